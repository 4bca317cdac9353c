package jp.quadevex.shovel.logic;

import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.entity.IDedicatedClient;
import jp.quadevex.shovel.entity.IDevice;
import jp.quadevex.shovel.entity.IDirectMessage;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IStatusWrapper;
import jp.quadevex.shovel.exception.ApplicationException;

/**
 * Logic for statuses, direct messages, friendships, favorites, devices and dedicated clients. List
 * methods page either by offset and rowCount or by a plain limit.
 */
public interface IShovelLogic {

	/**
	 * ステータスを取得します。
	 * @param id ステータスID
	 * @return ステータス
	 */
	IStatus getStatus(long id);
	
	/**
	 * Single-user form of getRecents; it returns one IStatus, not an array.
	 */
	IStatus getRecent(long userId);
	
	/**
	 * Returns IStatus, unlike getFavorites(long[], long), which returns IFavorite records.
	 * Overload choice decides the element type.
	 */
	IStatus[] getFavorites(long userId, int offset, int rowCount);
	
	/**
	 * 最新のステータス一覧を取得します。
	 * @param offset 開始位置
	 * @param rowCount 行数
	 * @return ステータス一覧
	 */
	IStatus[] getStatuses(int offset, int rowCount);
	
	/**
	 * ステータス一覧を取得します。
	 * @param userId ユーザID
	 * @param withFriends フレンドのステータスも取得するか(true)
	 * @param repliesType 返信タイプ
	 * @param offset 開始位置
	 * @param rowCount 行数
	 * @return ステータス一覧
	 */
	IStatus[] getStatuses(long userId, boolean withFriends, RepliesType repliesType, int offset, int rowCount);
	
	/**
	 * ステータス一覧を取得します。
	 * @param userId ユーザID
	 * @param withFriends フレンドのステータスも取得するか(true)
	 * @param repliesType 返信タイプ
	 * @param since この日時以降
	 * @param limit 取得数
	 * @return ステータス一覧
	 */
	IStatus[] getStatuses(long userId, boolean withFriends, RepliesType repliesType, String since, int limit) throws ApplicationException;

	/**
	 * 最新のステータス一覧を複数ユーザから取得します。
	 * @param userIds ユーザID
	 * @return ステータス
	 */
	IStatus[] getRecents(long[] userIds);
	
	/**
	 * ステータス一覧を取得します。
	 * @param sinceId このID以降
	 * @param limit 取得数
	 * @return ステータス
	 */
	IStatus[] getStatuses(long sinceId, int limit);
	
	/**
	 * ステータス一覧を取得します。
	 * @param sortType ソート種別
	 * @param orderType ソート順
	 * @param limit 取得数
	 * @return ステータス
	 */
	IStatus[] getStatuses(SortType sortType, SortOrderType orderType, int limit);
	
	/**
	 * ステータス一覧を取得します。
	 * @param since この日時以降
	 * @param useRemoved 削除済みも取得するか(true)
	 * @param limit 取得数
	 * @return ステータス
	 */
	IStatus[] getStatuses(String since, boolean useRemoved, int limit) throws ApplicationException;

	/**
	 * 返信ステータス一覧を取得します。
	 * @param userId ユーザID
	 * @param offset 開始位置
	 * @param limit 行数
	 * @return ステータス
	 */
	IStatus[] getReplies(long userId, int offset, int limit);

	/**
	 * 本文を解析します。
	 * @param body 本文
	 * @return 解析した本文
	 */
	IStatusWrapper parseStatus(String body);
	
	/**
	 * ステータスを新規登録します。
	 * @param content ステータス本文
	 * @param location 場所
	 * @param application アプリケーション
	 * @param referenceSenderId 返信先ユーザ
	 * @param open 公開返信か
	 * @param senderId 送信ユーザ
	 * @param delayCommit コミットを遅らせるか
	 * @return ステータス
	 */
	IStatus updateStatus(String content, String location, String application, long referenceSenderId,
			boolean open, long senderId, boolean delayCommit) throws ApplicationException;

	/**
	 * 与えたお気に入り数を１つ減らします。
	 */
	int decrementGivenFavorites(long statusId);
	
	/**
	 * ステータスの参照を解除します。
	 * @param statusId ステータスID
	 */
	int clearStatusReference(long statusId);

	/**
	 * ステータス情報を追加します。
	 * @param content 本文
	 * @param location 場所
	 * @param application アプリケーション
	 * @param referenceSenderId 返信先ユーザ
	 * @param open 公開返信か
	 * @param senderId 送信ユーザ
	 * @throws ApplicationException 
	 */
	void receiveStatus(String content, String location, String application, long referenceSenderId,
			boolean open, long senderId) throws ApplicationException;
	
	/**
	 * ステータス情報を削除します。
	 * @param id ステータスID
	 * @param delayCommit コミットを遅らせるか
	 */
	int destroyStatus(long id, boolean delayCommit) throws ApplicationException;
	
	/**
	 * ダイレクトメッセージを取得します。
	 * @param id ダイレクトメッセージID
	 * @return ダイレクトメッセージ
	 */
	IDirectMessage getDirectMessage(long id);
	
	/**
	 * ダイレクトメッセージの一覧を取得します。
	 * @param userId ユーザID
	 * @param sent 送信済みか
	 * @param offset 開始位置
	 * @param rowCount 行数
	 * @return ダイレクトメッセージ
	 */
	IDirectMessage[] getDirectMessages(long userId, boolean sent, int offset, int rowCount);
	
	/**
	 * ダイレクトメッセージの一覧を取得します。
	 * @param userId ユーザID
	 * @param sent 送信済みか
	 * @param sinceId このID以降
	 * @param count 取得数
	 * @return ダイレクトメッセージ一覧
	 */
	IDirectMessage[] getDirectMessages(long userId, boolean sent, long sinceId, int count);
	
	/**
	 * ダイレクトメッセージの一覧を取得します。
	 * @param userId ユーザID
	 * @param sent 送信済みか
	 * @param since この日時以降
	 * @param count 取得数
	 * @return ダイレクトメッセージ一覧
	 */
	IDirectMessage[] getDirectMessages(long userId, boolean sent, String since, int count) throws ApplicationException;
	
	/**
	 * ダイレクトメッセージを作成します。
	 * @param message 本文
	 * @param application 送信元アプリケーション
	 * @param senderId 送信ユーザ
	 * @param recipientId 受信ユーザ
	 * @param delayCommit コミットを遅らせるか
	 * @return ダイレクトメッセージ
	 */
	IDirectMessage createDirectMessage(String message, String application, long senderId,
			long recipientId, boolean delayCommit) throws ApplicationException;
	
	/**
	 * ダイレクトメッセージを削除します。
	 * @param id ダイレクトメッセージID
	 */
	int destroyDirectMessage(long id, boolean sent, boolean delayCommit) throws ApplicationException;
	
	/**
	 * フレンドを取得します。
	 * @param userId ユーザID
	 * @param friendId フレンドID
	 */
	IFriendship getFriendship(long userId, long friendId);
	
	/**
	 * フレンドを取得します。
	 * @param userId ユーザID
	 * @param friendKey フレンドID
	 */
	IFriendship getFriendship(long userId, String friendKey);
	
	/**
	 * フレンドを取得します。
	 * @param userKey ユーザID
	 * @param friendId フレンドID
	 */
	IFriendship getFriendship(String userKey, long friendId);
	
	/**
	 * フレンドの一覧を取得します。
	 * @param userId ユーザID
	 * @param friendIds フレンドID一覧
	 */
	IFriendship[] getFriends(long userId, long[] friendIds);
	
	/**
	 * フレンドの一覧を取得します。
	 * @param userId ユーザID
	 * @param offset 開始位置
	 * @param rowCount 行数
	 */
	IFriendship[] getFriends(long userId, int offset, int rowCount);

	/**
	 * フォロワーの一覧を取得します。
	 * @param userId ユーザID
	 * @param offset 開始位置
	 * @param rowCount 行数
	 */
	IFriendship[] getFollowers(long userId, boolean growl, int offset, int rowCount);
	
	/**
	 * フォロワーの一覧を取得します。
	 * @param userId ユーザID
	 * @param deviceType デバイスの種類
	 * @param offset 開始位置
	 * @param rowCount 行数
	 */
	IFriendship[] getFollowers(long userId, String deviceType, int offset, int rowCount);
	
	/**
	 * フォロワーの一覧を取得します。
	 * @param userId ユーザID
	 * @param activeIds フォロワーID一覧
	 */
	IFriendship[] getFollowers(long userId, long[] activeIds);
	
	/**
	 * フレンドの一覧を検索します。
	 * @param userId ユーザID
	 * @param keywords キーワード
	 * @param offset 開始位置
	 * @param rowCount 行数
	 */
	IFriendship[] searchFollowing(long userId, String[] keywords, int offset, int rowCount);
	
	/**
	 * Same parameters as searchFollowing: a user, a keyword array and offset/rowCount paging.
	 */
	IFriendship[] searchReciprocalFollow(long userId, String[] keywords, int offset, int rowCount);
	
	/**
	 * Same parameters as searchFollowing; only the set of friendships searched differs by method.
	 */
	IFriendship[] searchFollowingOnly(long userId, String[] keywords, int offset, int rowCount);

	/**
	 * Same parameters as searchFollowing; the keywords are passed as an array, not a single
	 * string.
	 */
	IFriendship[] searchFollowersOnly(long userId, String[] keywords, int offset, int rowCount);

	/**
	 * フレンド申請の一覧を取得します。
	 * @param userId ユーザID
	 * @param offset 開始位置
	 * @param rowCount 行数
	 */
	IFriendship[] getRequests(long userId, int offset, int rowCount);
	
	/**
	 * フレンド申請の一覧を取得します。
	 * @param userId ユーザID
	 * @param friendId フレンドID
	 */
	IFriendship[] getRequests(long userId, long friendId);
	
	/**
	 * String overload of getRequests(long, long); userId here is a String key, so it cannot be
	 * passed where a numeric ID is expected.
	 */
	IFriendship[] getRequests(String userId, long friendId);
	
	/**
	 * フレンド数をカウントします。
	 * @param userId ユーザID
	 */
	int countPublicFriends(long userId);
	
	/**
	 * フレンド数をカウントします。
	 * @param userId ユーザID
	 */
	int countProtectFriends(long userId);
	
	/**
	 * Companion to countAcceptFollowers and countRequestFollowers; all three take only the numeric
	 * user ID.
	 */
	int countAllFollowers(long userId);
	
	/**
	 * フォロワーをカウントします。
	 * @param userId ユーザID
	 */
	int countAcceptFollowers(long userId);
	
	/**
	 * Companion to countAcceptFollowers; the result is an int count.
	 */
	int countRequestFollowers(long userId);
	
	/**
	 * フレンドを作成します。
	 * @param userId ユーザID
	 * @param friendId フレンドID
	 * @param protect 非公開ユーザか
	 * @param delayCommit コミットを遅らせるか
	 */
	IFriendship createFriendship(long userId, long friendId, boolean protect, boolean delayCommit) throws ApplicationException;
	
	/**
	 * フレンドを削除します。
	 * @param userId ユーザID
	 * @param friendId フレンドID 
	 * @param protect 非公開ユーザか
	 * @param delayCommit コミットを遅らせるか
	 */
	IFriendship destroyFriendship(long userId, long friendId, boolean protect, boolean delayCommit) throws ApplicationException;
	
	/**
	 * フレンドの通知設定を変更します。
	 * @param userId ユーザID
	 * @param friendId フレンドID
	 * @param notify 通知
	 */
	IFriendship updateNotification(long userId, long friendId, boolean notify) throws ApplicationException;
	
	/**
	 * フレンドの通知設定を変更します。
	 * @param userId ユーザID
	 * @param friendId フレンドID
	 * @param notify 通知
	 */
	IFriendship updateNotification(long userId, String friendId, boolean notify) throws ApplicationException;
	
	/**
	 * Answers a pending request between userId and friendId; delayCommit has the same meaning as in
	 * createFriendship. May throw ApplicationException.
	 */
	IFriendship acceptFriendship(long userId, long friendId, boolean delayCommit) throws ApplicationException;
	
	/**
	 * Counterpart of acceptFriendship with the same parameters; returns the affected IFriendship.
	 */
	IFriendship denyFriendship(long userId, long friendId, boolean delayCommit) throws ApplicationException;

	/**
	 * お気に入りを取得します。
	 * @param statusId ステータスID
	 * @param userId ユーザID
	 */
	IFavorite getFavorite(long statusId, long userId);
	
	/**
	 * お気に入りの一覧を取得します。
	 * @param statusIds ステータスID一覧
	 * @param userId ユーザID
	 */
	IFavorite[] getFavorites(long[] statusIds, long userId);
	
	/**
	 * お気に入りの一覧を取得します。
	 * @param statusId ステータスID
	 * @param limit 取得数
	 */
	IFavorite[] getFavoritesByStatus(long statusId, int limit);
	
	/**
	 * お気に入りの一覧を取得します。
	 * @param statusIds ステータスID一覧
	 * @param limit 取得数
	 */
	IFavorite[] getFavoritesByStatuses(long[] statusIds, int limit);
	
	/**
	 * お気に入りを作成します。
	 * @param statusId ステータスID
	 * @param userId ユーザID
	 */
	IFavorite createFavorite(long statusId, long userId, boolean delayCommit) throws ApplicationException;
	
	/**
	 * お気に入りを削除します。
	 * @param statusId ステータスID
	 * @param userId ユーザID
	 */
	int destroyFavorite(long statusId, long userId, boolean delayCommit) throws ApplicationException;
	
	/**
	 * デバイスを生成します。
	 * @param device デバイス
	 * @return デバイス
	 */
	IDevice createDevice(IDevice device);
	
	/**
	 * デバイスを変更します。
	 * @param device デバイス
	 */
	int updateDevice(IDevice device);
	
	/**
	 * Registers a dedicated client from its name, url and version.
	 */
	IDedicatedClient createClient(String name, String url, String version);
	
	/**
	 * Writes back a changed client; returns an int from the update.
	 */
	int updateClient(IDedicatedClient client);
	
	/**
	 * Looks up one client by key, while getClients and removeClient take texts.
	 */
	IDedicatedClient getClient(String key);
	
	/**
	 * Several clients are fetched in one call from a text array.
	 */
	IDedicatedClient[] getClients(String[] texts);
	
	/**
	 * Takes a single String text; returns an int from the removal.
	 */
	int removeClient(String text);
}
