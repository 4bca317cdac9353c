package jp.quadevex.shovel.entity;

/**
 * @see jp.quadevex.shovel.entity.Favorite
 */
public interface IFavorite {

	/**
	 * お気に入りを設定した時刻を返します。
	 * @return お気に入りを設定した時刻。
	 */
	long getCreatedTime();
	/**
	 * お気に入りを設定した時刻を設定します。
	 * @param createdTime お気に入りを設定した時刻。
	 */
	void setCreatedTime(long createdTime);
	/**
	 * お気に入り識別子を返します。
	 * @return お気に入り識別子。
	 */
	long getFavoriteId();
	/**
	 * お気に入り識別子を設定します。
	 * @param favoriteId お気に入り識別子。
	 */
	void setFavoriteId(long favoriteId);
	/**
	 * ステータス識別子を返します。
	 * @return ステータス識別子。
	 */
	long getStatusId();
	/**
	 * ステータス識別子を設定します。
	 * @param statusId ステータス識別子。
	 */
	void setStatusId(long statusId);
	/**
	 * ユーザー識別子を返します。
	 * @return ユーザー識別子。
	 */
	long getUserId();
	/**
	 * ユーザー識別子を設定します。
	 * @param userId ユーザー識別子。
	 */
	void setUserId(long userId);
	/**
	 * ユーザーを返します。
	 * @return ユーザー。
	 */
	IUser getUser();

	/**
	 * ユーザーを設定します。
	 * @param user ユーザー。
	 */
	void setUser(IUser user);
}
