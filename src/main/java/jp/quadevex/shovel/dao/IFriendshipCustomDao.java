package jp.quadevex.shovel.dao;

import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.impl.FriendshipImpl;

/**
 * Friendship searches by keywords on the other user's foreignKey; FriendshipCustomDaoImpl writes
 * their SQL. Null keywords mean no filter.
 */
public interface IFriendshipCustomDao {

    public static final Class BEAN = FriendshipImpl.class;

    IFriendship[] searchFollowing(long activeId, String[] keywords, int offset, int limit);

    IFriendship[] searchReciprocalFollow(long userId, String[] keywords, int offset, int limit);

    IFriendship[] searchFollowingOnly(long activeId, String[] keywords, int offset, int limit);

    IFriendship[] searchFollowersOnly(long passiveId, String[] keywords, int offset, int limit);
}
