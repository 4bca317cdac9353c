/*
 * Builds hand-written SQL over the friendships and users tables for four paged friendship searches
 * and runs each through the entity manager inherited from AbstractDao. Every method follows one
 * path: add bind values to argList in exactly the order their ? placeholders appear, append an
 * optional keyword filter on c.foreignKey, then finish with ORDER BY friendshipId DESC and LIMIT
 * ?,? bound to offset and limit. Each result row is an accepted friendship (accept=true) whose own
 * removedTime is 0, and the user joined as c must have remove=false. Each keyword in the caller's
 * array is replaced in place by its ShovelUtil.escape result.
 */
package jp.quadevex.shovel.dao.impl;

import java.util.ArrayList;
import java.util.List;

import jp.quadevex.shovel.dao.IFriendshipCustomDao;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.util.ShovelUtil;

import org.seasar.dao.DaoMetaDataFactory;
import org.seasar.dao.impl.AbstractDao;

public class FriendshipCustomDaoImpl extends AbstractDao implements
        IFriendshipCustomDao {

    public FriendshipCustomDaoImpl(DaoMetaDataFactory daoMetaDataFactory) {
        super(daoMetaDataFactory);
    }

    /**
     * Lists the accepted, unremoved follows made by activeId, newest first, where neither the
     * following user (b) nor the followed user (c) is removed. Keywords narrow only the followed
     * user.
     */
    public IFriendship[] searchFollowing(long activeId, String[] keywords,
            int offset, int limit) {
        StringBuilder sqlBuilder = new StringBuilder();
        List<Object> argList = new ArrayList<Object>();

        // activeId goes in first because a.activeId=? is the only placeholder ahead of the keyword
        // conditions.
        argList.add(activeId);

        sqlBuilder.append("SELECT\n");
        sqlBuilder.append("    a.*\n");
        sqlBuilder.append("FROM\n");
        sqlBuilder.append("    friendships AS a,\n");
        sqlBuilder.append("    users AS b,\n");
        sqlBuilder.append("    users AS c\n");
        sqlBuilder.append("WHERE\n");
        sqlBuilder.append("    a.activeId=b.userId AND\n");
        sqlBuilder.append("    a.passiveId=c.userId AND\n");
        sqlBuilder.append("    a.accept=true AND\n");
        sqlBuilder.append("    a.activeId=? AND\n");
        sqlBuilder.append("    a.removedTime=0 AND\n");
        sqlBuilder.append("    b.remove=false AND\n");
        sqlBuilder.append("    c.remove=false");

        // Null or empty keywords skip the filter. Keywords are joined with AND, so a row must
        // match all of them: {k1, k2} gives c.foreignKey LIKE ? AND c.foreignKey LIKE ?, bound to
        // "%"+escape(k1)+"%" and "%"+escape(k2)+"%".
        if (keywords != null && keywords.length > 0) {
            sqlBuilder.append(" AND\n");

            for (int i = 0; i < keywords.length; i++) {
                sqlBuilder.append("    c.foreignKey LIKE ?");

                if (i + 1 < keywords.length) {
                    sqlBuilder.append(" AND");
                }

                sqlBuilder.append("\n");

                // Writes the escaped value back into the caller's array, so after the call the
                // caller holds escaped keywords.
                keywords[i] = ShovelUtil.escape(keywords[i]);

                // The % on both sides lets the keyword match anywhere inside foreignKey.
                argList.add("%" + keywords[i] + "%");
            }
        } else {
            // Terminates the last condition line so ORDER BY is not glued onto c.remove=false.
            sqlBuilder.append("\n");
        }

        sqlBuilder.append("ORDER BY\n");
        sqlBuilder.append("    a.friendshipId DESC\n");
        // LIMIT takes the offset first, then the row count: offset 20 with limit 10 returns rows
        // 21 to 30 of the ordered result.
        sqlBuilder.append("LIMIT ?,?");

        // offset and limit must be the last two values, matching the trailing LIMIT ?,?.
        argList.add(offset);
        argList.add(limit);

        Object[] args = argList.toArray(new Object[argList.size()]);

        return (IFriendship[]) getEntityManager().findArray(
                sqlBuilder.toString(), args);
    }

    /**
     * Lists userId's accepted, unremoved follows where the followed user follows back. The LEFT
     * JOIN finds the reverse row (b.activeId = a.passiveId, b.passiveId = a.activeId). Because
     * b.removedTime=0 sits in WHERE, rows with no reverse row have NULL b columns, fail that test
     * and drop out, so only mutual follows remain.
     */
    public IFriendship[] searchReciprocalFollow(long userId, String[] keywords,
            int offset, int limit) {
        StringBuilder sqlBuilder = new StringBuilder();
        List<Object> argList = new ArrayList<Object>();

        argList.add(userId);

        sqlBuilder.append("SELECT\n");
        sqlBuilder.append("    a.*\n");
        sqlBuilder.append("FROM\n");
        sqlBuilder
                .append("    (friendships AS a LEFT JOIN\n");
        sqlBuilder
                .append("     friendships AS b ON a.activeId=b.passiveId AND a.passiveId=b.activeId) INNER JOIN\n");
        sqlBuilder.append("    users AS c ON a.passiveId=c.userId\n");
        sqlBuilder.append("WHERE\n");
        sqlBuilder.append("    a.accept=true AND\n");
        sqlBuilder.append("    a.activeId=? AND\n");
        sqlBuilder.append("    a.removedTime=0 AND\n");
        sqlBuilder.append("    b.removedTime=0 AND\n");
        sqlBuilder.append("    c.remove=false");

        if (keywords != null && keywords.length > 0) {
            sqlBuilder.append(" AND\n");

            for (int i = 0; i < keywords.length; i++) {
                sqlBuilder.append("    c.foreignKey LIKE ?");

                if (i + 1 < keywords.length) {
                    sqlBuilder.append(" AND");
                }

                sqlBuilder.append("\n");

                keywords[i] = ShovelUtil.escape(keywords[i]);

                argList.add("%" + keywords[i] + "%");
            }
        } else {
            sqlBuilder.append("\n");
        }

        sqlBuilder.append("ORDER BY\n");
        sqlBuilder.append("    a.friendshipId DESC\n");
        sqlBuilder.append("LIMIT ?,?");

        argList.add(offset);
        argList.add(limit);

        Object[] args = argList.toArray(new Object[argList.size()]);

        return (IFriendship[]) getEntityManager().findArray(
                sqlBuilder.toString(), args);
    }

    /**
     * Lists activeId's one-way follows. The first SELECT keeps follows with no reverse row
     * (b.friendshipId IS NULL); the second keeps those whose reverse row has been removed
     * (b.removedTime>0). UNION ALL concatenates both, and the ORDER BY and LIMIT after the closing
     * parenthesis page the combined result.
     */
    public IFriendship[] searchFollowingOnly(long activeId, String[] keywords,
            int offset, int limit) {
        StringBuilder sqlBuilder = new StringBuilder();
        List<Object> argList = new ArrayList<Object>();

        argList.add(activeId);

        // Built once and appended to both halves of the UNION so they filter identically. Without
        // keywords it is "\n", which still ends each half's last line.
        String condition;

        if (keywords != null && keywords.length > 0) {
            StringBuilder conditionBuilder = new StringBuilder();
            conditionBuilder.append(" AND\n");

            for (int i = 0; i < keywords.length; i++) {
                conditionBuilder.append("    c.foreignKey LIKE ?");

                if (i + 1 < keywords.length) {
                    conditionBuilder.append(" AND");
                }

                conditionBuilder.append("\n");

                keywords[i] = ShovelUtil.escape(keywords[i]);

                argList.add("%" + keywords[i] + "%");
            }

            condition = conditionBuilder.toString();
        } else {
            condition = "\n";
        }

        sqlBuilder.append("(\n");
        sqlBuilder.append("SELECT\n");
        sqlBuilder.append("    a.*\n");
        sqlBuilder.append("FROM\n");
        sqlBuilder
                .append("    (friendships AS a LEFT JOIN\n");
        sqlBuilder
                .append("     friendships AS b ON a.activeId=b.passiveId AND a.passiveId=b.activeId) INNER JOIN\n");
        sqlBuilder.append("     users AS c ON a.passiveId=c.userId\n");
        sqlBuilder.append("WHERE\n");
        sqlBuilder.append("    a.accept=true AND\n");
        sqlBuilder.append("    a.activeId=? AND\n");
        sqlBuilder.append("    a.removedTime=0 AND\n");
        sqlBuilder.append("    b.friendshipId IS NULL AND\n");
        sqlBuilder.append("    c.remove=false");
        sqlBuilder.append(condition);

        sqlBuilder.append(") UNION ALL (\n");
        sqlBuilder.append("SELECT\n");
        sqlBuilder.append("    a.*\n");
        sqlBuilder.append("FROM\n");
        sqlBuilder
                .append("    (friendships AS a LEFT JOIN\n");
        sqlBuilder
                .append("     friendships AS b ON a.activeId=b.passiveId AND a.passiveId=b.activeId) INNER JOIN\n");
        sqlBuilder.append("     users AS c ON a.passiveId=c.userId\n");
        sqlBuilder.append("WHERE\n");
        sqlBuilder.append("    a.accept=true AND\n");
        sqlBuilder.append("    a.activeId=? AND\n");
        sqlBuilder.append("    a.removedTime=0 AND\n");
        sqlBuilder.append("    b.removedTime>0 AND\n");
        sqlBuilder.append("    c.remove=false");
        sqlBuilder.append(condition);

        // friendshipId is unqualified because the alias a is not visible outside the parenthesised
        // SELECTs; it names the column produced by a.*.
        sqlBuilder.append(") ORDER BY friendshipId DESC\n");
        sqlBuilder.append("LIMIT ?,?");

        // the second half of the UNION binds the same arguments again
        argList.addAll(argList.subList(0, argList.size()));
        // With two keywords the list is now activeId, k1, k2, activeId, k1, k2, then offset and
        // limit: eight values for eight placeholders.
        argList.add(offset);
        argList.add(limit);

        Object[] args = argList.toArray(new Object[argList.size()]);

        return (IFriendship[]) getEntityManager().findArray(
                sqlBuilder.toString(), args);
    }

    /**
     * Lists accepted, unremoved follows of passiveId that passiveId does not return, either
     * because no reverse row exists or because it was removed. Here c joins on a.activeId, so
     * keywords and the remove check apply to the follower rather than to passiveId.
     */
    public IFriendship[] searchFollowersOnly(long passiveId, String[] keywords,
            int offset, int limit) {
        StringBuilder sqlBuilder = new StringBuilder();
        List<Object> argList = new ArrayList<Object>();

        argList.add(passiveId);

        String condition;

        if (keywords != null && keywords.length > 0) {
            StringBuilder conditionBuilder = new StringBuilder();
            conditionBuilder.append(" AND\n");

            for (int i = 0; i < keywords.length; i++) {
                conditionBuilder.append("    c.foreignKey LIKE ?");

                if (i + 1 < keywords.length) {
                    conditionBuilder.append(" AND");
                }

                conditionBuilder.append("\n");

                keywords[i] = ShovelUtil.escape(keywords[i]);

                argList.add("%" + keywords[i] + "%");
            }

            condition = conditionBuilder.toString();
        } else {
            condition = "\n";
        }

        sqlBuilder.append("(\n");
        sqlBuilder.append("SELECT\n");
        sqlBuilder.append("    a.*\n");
        sqlBuilder.append("FROM\n");
        sqlBuilder
                .append("    (friendships AS a LEFT JOIN\n");
        sqlBuilder
                .append("     friendships AS b ON a.activeId=b.passiveId AND a.passiveId=b.activeId) INNER JOIN\n");
        sqlBuilder.append("     users AS c ON a.activeId=c.userId\n");
        sqlBuilder.append("WHERE\n");
        // a.passiveId=? is the only placeholder before the keyword condition, so passiveId stays
        // the first bind value of each half.
        sqlBuilder.append("    a.passiveId=? AND\n");
        sqlBuilder.append("    a.accept=true AND\n");
        sqlBuilder.append("    a.removedTime=0 AND\n");
        sqlBuilder.append("    b.friendshipId IS NULL AND\n");
        sqlBuilder.append("    c.remove=false");
        sqlBuilder.append(condition);

        sqlBuilder.append(") UNION ALL (\n");
        sqlBuilder.append("SELECT\n");
        sqlBuilder.append("    a.*\n");
        sqlBuilder.append("FROM\n");
        sqlBuilder
                .append("    (friendships AS a LEFT JOIN\n");
        sqlBuilder
                .append("     friendships AS b ON a.activeId=b.passiveId AND a.passiveId=b.activeId) INNER JOIN\n");
        sqlBuilder.append("     users AS c ON a.activeId=c.userId\n");
        sqlBuilder.append("WHERE\n");
        sqlBuilder.append("    a.passiveId=? AND\n");
        sqlBuilder.append("    a.accept=true AND\n");
        sqlBuilder.append("    a.removedTime=0 AND\n");
        sqlBuilder.append("    b.removedTime>0 AND\n");
        sqlBuilder.append("    c.remove=false");
        sqlBuilder.append(condition);

        sqlBuilder.append(") ORDER BY friendshipId DESC\n");
        sqlBuilder.append("LIMIT ?,?");

        // the second half of the UNION binds the same arguments again
        argList.addAll(argList.subList(0, argList.size()));
        // Same layout as in searchFollowingOnly: passiveId and the keywords twice, then offset and
        // limit.
        argList.add(offset);
        argList.add(limit);

        Object[] args = argList.toArray(new Object[argList.size()]);

        return (IFriendship[]) getEntityManager().findArray(
                sqlBuilder.toString(), args);
    }

}
