package jp.quadevex.shovel.dao;

import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.impl.FriendshipImpl;

import org.seasar.dao.annotation.tiger.Sql;

/**
 * Rows of the "friendships" table: activeId follows passiveId. A follow counts while its row is
 * live (removedTime 0) and, toward a protected user, accepted; an unaccepted live row toward a
 * protected user is a request. Users flagged removed are left out of lists and counts.
 */
public interface IFriendshipDao {

    public static final Class BEAN = FriendshipImpl.class;

    /**
     * The followers of passiveId: a follows u.
     */
    String FOLLOWERS = "SELECT f.* FROM friendships AS f, users AS a, users AS u"
            + " WHERE f.passiveId=? AND f.activeId=a.userId AND f.passiveId=u.userId"
            + " AND f.removedTime=0 AND a.remove=false AND (f.accept=true OR u.protect=false)";

    /**
     * The live row from activeId to passiveId, accepted or not, or null: a left row counts as none.
     */
    @Sql("SELECT * FROM friendships WHERE activeId=? AND passiveId=? AND removedTime=0"
            + " ORDER BY friendshipId DESC LIMIT 1")
    IFriendship find(long activeId, long passiveId);

    @Sql("SELECT f.* FROM friendships AS f, users AS u WHERE f.activeId=? AND f.passiveId=u.userId"
            + " AND u.foreignKey=? AND f.removedTime=0 ORDER BY f.friendshipId DESC LIMIT 1")
    IFriendship findByPassiveForeignKey(long activeId, String passiveForeignKey);

    @Sql("SELECT f.* FROM friendships AS f, users AS u WHERE f.activeId=u.userId AND u.foreignKey=?"
            + " AND f.passiveId=? AND f.removedTime=0 ORDER BY f.friendshipId DESC LIMIT 1")
    IFriendship findByActiveForeignKey(String activeForeignKey, long passiveId);

    /**
     * The rows between the two users in both directions and any state.
     */
    @Sql("SELECT f.* FROM friendships AS f, (SELECT ? AS userId, ? AS otherId) AS p"
            + " WHERE (f.activeId=p.userId AND f.passiveId=p.otherId)"
            + " OR (f.activeId=p.otherId AND f.passiveId=p.userId) ORDER BY f.friendshipId DESC")
    IFriendship[] find2WayRequests(long userId, long otherId);

    @Sql("SELECT f.* FROM friendships AS f, users AS u, (SELECT ? AS foreignKey, ? AS otherId) AS p"
            + " WHERE u.foreignKey=p.foreignKey AND ((f.activeId=u.userId AND f.passiveId=p.otherId)"
            + " OR (f.activeId=p.otherId AND f.passiveId=u.userId)) ORDER BY f.friendshipId DESC")
    IFriendship[] find2WayRequestsByForeignKey(String foreignKey, long otherId);

    /**
     * The follows of activeId.
     */
    @Sql("SELECT f.* FROM friendships AS f, users AS u WHERE f.activeId=? AND f.passiveId=u.userId"
            + " AND f.removedTime=0 AND u.remove=false AND (f.accept=true OR u.protect=false)"
            + " ORDER BY f.friendshipId DESC LIMIT ?,?")
    IFriendship[] findAllFriends(long activeId, int offset, int limit);

    /**
     * The live rows from activeId to those of passiveIds, accepted or not.
     */
    @Sql("SELECT * FROM friendships WHERE activeId=? AND passiveId IN ? AND removedTime=0"
            + " ORDER BY friendshipId DESC LIMIT ?,?")
    IFriendship[] findAllFriendsBy(long activeId, long[] passiveIds, int offset, int limit);

    @Sql(FOLLOWERS + " ORDER BY f.friendshipId DESC LIMIT ?,?")
    IFriendship[] findAllFollowers(long passiveId, int offset, int limit);

    /**
     * The live rows from those of activeIds to passiveId, accepted or not.
     */
    @Sql("SELECT * FROM friendships WHERE passiveId=? AND activeId IN ? AND removedTime=0"
            + " ORDER BY friendshipId DESC LIMIT ?,?")
    IFriendship[] findAllFollowersBy(long passiveId, long[] activeIds, int offset, int limit);

    /**
     * The followers with notify on who take Growl notices.
     */
    @Sql(FOLLOWERS + " AND f.notify=true AND a.growl=true ORDER BY f.friendshipId DESC LIMIT ?,?")
    IFriendship[] findAllFollowersByGrowl(long passiveId, int offset, int limit);

    /**
     * The followers with notify on whose device of that type is ON.
     */
    @Sql("SELECT f.* FROM friendships AS f, users AS a, users AS u, devices AS d"
            + " WHERE f.passiveId=? AND f.activeId=a.userId AND f.passiveId=u.userId"
            + " AND f.removedTime=0 AND a.remove=false AND (f.accept=true OR u.protect=false)"
            + " AND f.notify=true AND d.userId=f.activeId AND d.type=? AND d.availability=1"
            + " ORDER BY f.friendshipId DESC LIMIT ?,?")
    IFriendship[] findAllFollowersByDevice(long passiveId, String deviceType, int offset, int limit);

    /**
     * The pending requests to passiveId.
     */
    @Sql("SELECT f.* FROM friendships AS f, users AS a, users AS u"
            + " WHERE f.passiveId=? AND f.activeId=a.userId AND f.passiveId=u.userId"
            + " AND f.accept=false AND f.removedTime=0 AND a.remove=false AND u.protect=true"
            + " ORDER BY f.friendshipId DESC LIMIT ?,?")
    IFriendship[] findAllRequests(long passiveId, int offset, int limit);

    /**
     * The follows of activeId toward public users.
     */
    @Sql("SELECT COUNT(*) FROM friendships AS f, users AS u WHERE f.activeId=? AND f.passiveId=u.userId"
            + " AND f.removedTime=0 AND u.remove=false AND u.protect=false")
    int countPublicFriends(long activeId);

    /**
     * The accepted follows of activeId toward protected users.
     */
    @Sql("SELECT COUNT(*) FROM friendships AS f, users AS u WHERE f.activeId=? AND f.passiveId=u.userId"
            + " AND f.removedTime=0 AND u.remove=false AND u.protect=true AND f.accept=true")
    int countProtectFriends(long activeId);

    /**
     * The live rows toward passiveId, accepted or not.
     */
    @Sql("SELECT COUNT(*) FROM friendships AS f, users AS a WHERE f.passiveId=? AND f.activeId=a.userId"
            + " AND f.removedTime=0 AND a.remove=false")
    int countAllFollowers(long passiveId);

    @Sql("SELECT COUNT(*) FROM friendships AS f, users AS a WHERE f.passiveId=? AND f.activeId=a.userId"
            + " AND f.removedTime=0 AND a.remove=false AND f.accept=true")
    int countAcceptFollowers(long passiveId);

    /**
     * The pending requests to passiveId.
     */
    @Sql("SELECT COUNT(*) FROM friendships AS f, users AS a, users AS u"
            + " WHERE f.passiveId=? AND f.activeId=a.userId AND f.passiveId=u.userId"
            + " AND f.accept=false AND f.removedTime=0 AND a.remove=false AND u.protect=true")
    int countRequestFollowers(long passiveId);

    /**
     * Writes the new friendshipId back into friendship.
     */
    int insert(IFriendship friendship);

    int update(IFriendship friendship);

    @Sql("UPDATE friendships AS f, (SELECT friendshipId FROM friendships WHERE friendshipId IN ?) AS i,"
            + " (SELECT ? AS accept, ? AS createdTime, ? AS notify, ? AS removedTime) AS p"
            + " SET f.accept=p.accept, f.createdTime=p.createdTime, f.notify=p.notify,"
            + " f.removedTime=p.removedTime WHERE f.friendshipId=i.friendshipId")
    int updateAll(long[] friendshipIds, boolean accept, long createdTime, boolean notify,
            long removedTime);

    /**
     * Sets notify on the live row from activeId to passiveId.
     */
    @Sql("UPDATE friendships AS f, (SELECT ? AS activeId, ? AS passiveId, ? AS notify) AS p"
            + " SET f.notify=p.notify WHERE f.activeId=p.activeId AND f.passiveId=p.passiveId"
            + " AND f.removedTime=0")
    int updateNotifyByUserId(long activeId, long passiveId, boolean notify);

    @Sql("UPDATE friendships AS f, users AS u, (SELECT ? AS activeId, ? AS foreignKey, ? AS notify) AS p"
            + " SET f.notify=p.notify WHERE f.activeId=p.activeId AND f.passiveId=u.userId"
            + " AND u.foreignKey=p.foreignKey AND f.removedTime=0")
    int updateNotifyByForeignKey(long activeId, String passiveForeignKey, boolean notify);
}
