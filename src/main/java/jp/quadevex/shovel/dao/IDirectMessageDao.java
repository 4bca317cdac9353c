package jp.quadevex.shovel.dao;

import jp.quadevex.shovel.entity.IDirectMessage;
import jp.quadevex.shovel.entity.impl.DirectMessageImpl;

import org.seasar.dao.annotation.tiger.Sql;

/**
 * Rows of the "direct_messages" table. Each side removes a message on its own: sent holds the
 * sender's removal time, inbox the recipient's (0 while kept).
 */
public interface IDirectMessageDao {

    public static final Class BEAN = DirectMessageImpl.class;

    /**
     * The messages the user sent and kept (sent is true), or received and kept (sent is false),
     * in the derived table p.
     */
    String BOX = "SELECT m.* FROM direct_messages AS m, (SELECT ? AS userId, ? AS sent) AS p"
            + " WHERE IF(p.sent, m.senderId=p.userId AND m.sent=0, m.recipientId=p.userId AND m.inbox=0)";

    @Sql("SELECT * FROM direct_messages WHERE directMessageId=?")
    IDirectMessage find(long directMessageId);

    @Sql(BOX + " ORDER BY m.directMessageId DESC LIMIT ?,?")
    IDirectMessage[] findAll(long userId, boolean sent, int offset, int limit);

    @Sql(BOX + " AND m.directMessageId>? ORDER BY m.directMessageId DESC LIMIT ?")
    IDirectMessage[] findAllSinceId(long userId, boolean sent, long sinceId, int limit);

    @Sql(BOX + " AND m.sentTime>? ORDER BY m.directMessageId DESC LIMIT ?")
    IDirectMessage[] findAllSinceTime(long userId, boolean sent, long sentTime, int limit);

    /**
     * Writes the new directMessageId back into directMessage.
     */
    int insert(IDirectMessage directMessage);

    /**
     * Removes the message from the sender's side (sent is true) or the recipient's.
     */
    @Sql("UPDATE direct_messages AS m, (SELECT ? AS directMessageId, ? AS sent, ? AS removedTime) AS p"
            + " SET m.sent=IF(p.sent, p.removedTime, m.sent), m.inbox=IF(p.sent, m.inbox, p.removedTime)"
            + " WHERE m.directMessageId=p.directMessageId")
    int updateRemovedTime(long directMessageId, boolean sent, long removedTime);
}
