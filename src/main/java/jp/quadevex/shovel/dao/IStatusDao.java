package jp.quadevex.shovel.dao;

import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.impl.StatusImpl;

import org.seasar.dao.annotation.tiger.Sql;

/**
 * Rows of the "statuses" table. A live status has removedTime 0; lists come newest first and page
 * with (offset, limit).
 */
public interface IStatusDao {

    public static final Class BEAN = StatusImpl.class;

    /**
     * A public status is live and its sender is neither protected nor removed.
     */
    String PUBLIC_SENDERS = "senderId IN (SELECT userId FROM users WHERE protect=false AND remove=false)";

    /**
     * Users that userId of the derived table p follows: live rows, accepted unless the followed
     * user is public.
     */
    String FOLLOWING = "(SELECT f.passiveId FROM friendships AS f, users AS u"
            + " WHERE f.activeId=p.userId AND f.passiveId=u.userId AND f.removedTime=0"
            + " AND u.remove=false AND (f.accept=true OR u.protect=false))";

    /**
     * The friends timeline of p.userId: its own statuses and those of the users it follows. An
     * @reply to someone else (not open) shows with ALWAYS; with FRIENDS only when p.userId follows
     * its addressee; with NONE never.
     */
    String WITH_FRIENDS = "SELECT s.* FROM statuses AS s, (SELECT ? AS userId, ? AS repliesType) AS p"
            + " WHERE s.removedTime=0 AND (s.senderId=p.userId OR s.senderId IN " + FOLLOWING + ")"
            + " AND (s.referenceSenderId=0 OR s.open=true OR s.senderId=p.userId"
            + " OR s.referenceSenderId=p.userId OR p.repliesType='ALWAYS'"
            + " OR (p.repliesType='FRIENDS' AND s.referenceSenderId IN " + FOLLOWING + "))";

    /**
     * Removed statuses included.
     */
    @Sql("SELECT * FROM statuses WHERE statusId=?")
    IStatus find(long statusId);

    /**
     * The sender's latest live status, or null.
     */
    @Sql("SELECT * FROM statuses WHERE senderId=? AND removedTime=0 ORDER BY statusId DESC LIMIT 1")
    IStatus findRecent(long senderId);

    /**
     * The latest live status of each of the senders.
     */
    @Sql("SELECT * FROM statuses WHERE statusId IN (SELECT MAX(statusId) FROM statuses"
            + " WHERE senderId IN ? AND removedTime=0 GROUP BY senderId)"
            + " ORDER BY statusId DESC LIMIT ?,?")
    IStatus[] findAllRecent(long[] senderIds, int offset, int limit);

    /**
     * Live statuses with the given ids, or, when statusIds is null, the public timeline.
     */
    @Sql("SELECT * FROM statuses WHERE removedTime=0 AND COALESCE(statusId IN ?, " + PUBLIC_SENDERS + ")"
            + " ORDER BY /*$2*/ /*$3*/ LIMIT ?,?")
    IStatus[] findAll(long[] statusIds, SortType sortType, SortOrderType sortOrderType, int offset,
            int limit);

    /**
     * The public timeline after sinceId.
     */
    @Sql("SELECT * FROM statuses WHERE statusId>? AND removedTime=0 AND " + PUBLIC_SENDERS
            + " ORDER BY statusId DESC LIMIT ?")
    IStatus[] findAllBySinceId(long sinceId, int limit);

    /**
     * The public timeline sent after sentTime; with useRemoved, removed statuses too.
     */
    @Sql("SELECT * FROM statuses WHERE sentTime>? AND (?=true OR removedTime=0) AND " + PUBLIC_SENDERS
            + " ORDER BY statusId DESC LIMIT ?")
    IStatus[] findAllBySinceTime(long sentTime, boolean useRemoved, int limit);

    @Sql(WITH_FRIENDS + " ORDER BY s.statusId DESC LIMIT ?,?")
    IStatus[] findAllWithFriends(long userId, RepliesType repliesType, int offset, int limit);

    @Sql(WITH_FRIENDS + " AND s.sentTime>? ORDER BY s.statusId DESC LIMIT ?")
    IStatus[] findAllWithFriendsSinceTime(long userId, RepliesType repliesType, long sentTime,
            int limit);

    /**
     * The sender's live statuses.
     */
    @Sql("SELECT * FROM statuses WHERE senderId=? AND removedTime=0 ORDER BY statusId DESC LIMIT ?,?")
    IStatus[] findAllSingle(long senderId, int offset, int limit);

    @Sql("SELECT * FROM statuses WHERE senderId=? AND sentTime>? AND removedTime=0"
            + " ORDER BY statusId DESC LIMIT ?")
    IStatus[] findAllSingleSinceTime(long senderId, long sentTime, int limit);

    /**
     * Live @replies to the user.
     */
    @Sql("SELECT * FROM statuses WHERE referenceSenderId=? AND removedTime=0"
            + " ORDER BY statusId DESC LIMIT ?,?")
    IStatus[] findAllReply(long userId, int offset, int limit);

    /**
     * Live statuses the user has favorited, latest favorite first.
     */
    @Sql("SELECT s.* FROM statuses AS s, favorites AS f WHERE f.userId=? AND f.statusId=s.statusId"
            + " AND s.removedTime=0 ORDER BY f.favoriteId DESC LIMIT ?,?")
    IStatus[] findAllFavorite(long userId, int offset, int limit);

    /**
     * Writes the new statusId back into status.
     */
    int insert(IStatus status);

    @Sql("UPDATE statuses AS s, (SELECT ? AS statusId, ? AS removedTime) AS p"
            + " SET s.removedTime=p.removedTime WHERE s.statusId=p.statusId")
    int updateRemovedTime(long statusId, long removedTime);

    /**
     * Clears the reference of the replies to referenceId.
     */
    @Sql("UPDATE statuses SET referenceId=0 WHERE referenceId=?")
    int updateReference(long referenceId);

    @Sql("UPDATE statuses SET givenFavorites=givenFavorites+1 WHERE statusId=?")
    int updateIncrementGivenFavorites(long statusId);

    @Sql("UPDATE statuses SET givenFavorites=givenFavorites-1 WHERE statusId=?")
    int updateDecrementGivenFavorites(long statusId);
}
