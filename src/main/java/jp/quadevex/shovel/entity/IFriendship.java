package jp.quadevex.shovel.entity;

/**
 * @see jp.quadevex.shovel.entity.Friendship
 */
public interface IFriendship {

    /**
     * ユーザー識別子を返します。
     */
    public long getActiveId();

    /**
     * ユーザー識別子を設定します。
     *
     * @param userId ユーザー識別子。
     */
    void setActiveId(long userId);

    /**
     * フレンド登録を承諾した場合は<code>true</code>。
     */
    boolean isAccept();
    /**
     * フレンド登録を承諾した場合は<code>true</code>を設定します。
     */
    void setAccept(boolean accepted);

    /**
     * 登録した時刻を返します。
     *
     * @return 登録した時刻。
     */
    public long getCreatedTime();

    /**
     * 登録した時刻を設定します。
     *
     * @param createdTime 登録した時刻。
     */
    void setCreatedTime(long createdTime);

    /**
     * フレンド登録識別子を返します。
     */
    public long getFriendshipId();
    /**
     * フレンド登録識別子を設定します。
     */
    void setFriendshipId(long friendshipId);

    /**
     * フレンド登録をした場合は<code>true</code>。
     */
    boolean isNotify();
    /**
     * フレンド登録をした場合は<code>true</code>を設定します。
     */
    void setNotify(boolean notify);

    /**
     * ユーザー識別子を返します。
     */
    public long getPassiveId();
    /**
     * ユーザー識別子を設定します。
     */
    void setPassiveId(long friendId);

    /**
     * 退会した時刻を返します。
     *
     * @return 退会した時刻。
     */
    public long getRemovedTime();

    /**
     * 退会した時刻を設定します。
     *
     * @param removedTime 退会した時刻。
     */
    void setRemovedTime(long removedTime);

    /**
     * 関連するフレンド登録を返します。
     */
    public IFriendship getFriend();

    /**
     * 関連するフレンド登録を設定します。
     */
    void setFriend(IFriendship friend);

    /**
     * 関連するフレンド登録を返します。
     */
    public IFriendship getFollower();

    /**
     * 関連するフレンド登録を設定します。
     */
    void setFollower(IFriendship follower);
    
    /**
     * 一方のユーザーを返します。
     * @return 一方のユーザー。
     */
    IUser getActive();

    /**
     * 一方のユーザーを設定します。
     * @param active 一方のユーザー。
     */
    void setActive(IUser active);

    /**
     * 他方のユーザーを返します。
     * @return 他方のユーザー。
     */
    IUser getPassive();

    /**
     * 他方のユーザーを設定します。
     * @param passive 他方のユーザー。
     */
    void setPassive(IUser passive);
}
