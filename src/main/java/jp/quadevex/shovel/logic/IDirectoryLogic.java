package jp.quadevex.shovel.logic;

import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;

/**
 * Directory機能の処理インタフェースです。
 */
public interface IDirectoryLogic {

	/**
	 * ユーザ情報を取得します。
	 * @param userId ユーザID
	 * @return ユーザ
	 */
	IUser getUser(long userId);
	
	/**
	 * 外部サービスIDからユーザ情報を取得します。
	 * @param userKey ユーザ外部サービスID
	 * @return ユーザ
	 */
	IUser getUserByForeignKey(String userKey);
	
	/**
	 * 外部サービスIDまたはメールアドレスからユーザ情報を取得します。
	 * @param userKey ユーザ外部サービスID/メールアドレス
	 * @param email メールアドレス指定
	 * @return ユーザ
	 */
	IUser getUserByForeignKeyOrEmail(String userKey, boolean email);

	/**
	 * デバイス情報からユーザ情報を取得します。
	 * @param type デバイスの種類
	 * @param address デバイスの送信先アドレス
	 * @return ユーザ
	 */
	IUser getUserByDevice(String type, String address);

	/**
	 * ユーザ情報一覧を取得します。
	 * @param sortType ソート種別
	 * @param sortOrderType ソート順
	 * @param offset オフセット
	 * @param limit 上限
	 * @return ユーザ
	 */
	IUser[] getUsers(SortType sortType, SortOrderType sortOrderType, int offset, int limit);
	
	/**
	 * ユーザ情報の一覧を取得します。
	 * @param ids ユーザID
	 * @return ユーザ
	 */
	IUser[] getUsers(long[] ids);
	
	/**
	 * ユーザ情報の一覧を取得します。
	 * @param userKeys　ユーザ外部サービスID
	 * @return ユーザ
	 */
	IUser[] getUsers(String[] userKeys);
	
	/**
	 * ユーザ情報を検索します。
	 * @param query 検索文字列
	 * @param offset 開始位置
	 * @param rowCount 行数
	 * @return ユーザ
	 */
	IUser[] searchUsers(String query, int offset, int rowCount);
	
	/**
	 * ランダムなユーザ情報を取得します。
	 * @param enabledRepliedOnly 返信可能なユーザのみ
	 * @param statusUserId ユーザID
	 * @param count 取得数
	 * @return ユーザ
	 */
	IUser[] getRandUsers(boolean enabledRepliedOnly, int statusUserId, int count);

	/**
	 * ユーザを新規登録します。
	 * @param displayName 表示名
	 * @param foreignKey 外部サービスID
	 * @param password パスワード
	 * @param email メールアドレス
	 * @param pictureId 画像ID
	 * @param location プロフィール所在地
	 * @param timeZoneId タイムゾーンID
	 * @param freeText プロフィール自由記入欄
	 * @param creatorId 作成者ユーザID
	 * @param templateView デフォルトデザイン
	 * @return ユーザ
	 */
	IUser createUser(String displayName, String foreignKey, String password,
			String email, long pictureId, String location, String timeZoneId, String freeText, long creatorId,
			boolean templateView) throws ApplicationException;
	
	/**
	 * 仮ユーザを新規登録します。
	 * @return ユーザ
	 */
	IUser createTemporaryUser();
	
	/**
	 * お気に入りされた数を１つ減らします。
	 * @param statusId ステータスID
	 */
	int decrementFavoritesAll(long statusId);
	
	/**
	 * ユーザのお気に入りされた数を１つ減らします。
	 * @param userId ユーザID
	 */
	int decrementFavorites(long userId);

	/**
	 * 外部サービスIDでユーザのお気に入りされた数を１つ減らします。
	 * @param foreignKey ユーザ外部サービスID
	 */
	int decrementFavorites(String foreignKey);
	
	/**
	 * 与えたお気に入り数を１つ減らします。
	 * @param userId ユーザID
	 */
	int decrementGivenFavorites(long userId);
	
	/**
	 * 外部サービスIDでユーザの与えたお気に入り数を１つ減らします。
	 * @param foreignKey ユーザ外部サービスID
	 */
	int decrementGivenFavorites(String foreignKey);
	
	/**
	 * ステータス数を１つ減らします。
	 * @param userId ユーザID
	 */
	int decrementStatuses(long userId);

	/**
	 * ステータス数を１つ減らします。
	 * @param foreignKey ユーザ外部サービスID
	 */
	int decrementStatuses(String foreignKey);
	
	/**
	 * ダイレクトメッセージの数を１つ減らします。
	 * @param userId ユーザID
	 */
	int decrementDirectMessages(long userId);
	
	/**
	 * ダイレクトメッセージの数を１つ減らします。
	 * @param foreignKey ユーザ外部サービスID
	 */
	int decrementDirectMessages(String foreignKey);
	
	/**
	 * ユーザのお気に入りされた数を１つ増やします。
	 * @param userId ユーザID
	 */
	int incrementFavorites(long userId);
	
	/**
	 * 外部サービスIDでユーザのお気に入りされた数を１つ増やします。
	 * @param foreignKey ユーザ外部サービスID
	 */
	int incrementFavorites(String foreignKey);
	
	/**
	 * 与えたお気に入り数を1つ増やします。
	 * @param userId ユーザID
	 */
	int incrementGivenFavorites(long userId);
	
	/**
	 * 外部サービスIDでユーザの与えたお気に入り数を1つ増やします。
	 * @param foreignKey ユーザ外部サービスID
	 */
	int incrementGivenFavorites(String foreignKey);
	
	/**
	 * ステータス数を１つ増やします。
	 * @param userId ユーザID
	 */
	int incrementStatuses(long userId);

	/**
	 * ステータス数を１つ増やします。
	 * @param foreignKey ユーザ外部サービスID
	 */
	int incrementStatuses(String foreignKey);
	
	/**
	 * ダイレクトメッセージの数を１つ増やします。
	 * @param userId ユーザID
	 */
	int incrementDirectMessages(long userId);
	
	/**
	 * ダイレクトメッセージの数を１つ増やします。
	 * @param foreignKey ユーザ外部サービスID
	 */
	int incrementDirectMessages(String foreignKey);
	
	/**
	 * ユーザ情報を変更します。
	 * @param user ユーザ
	 */
	int updateUser(IUser user) throws ApplicationException;
	
	/**
	 * A separate update entry point from updateUser with the same IUser argument, int result and
	 * ApplicationException, so callers must pick this one explicitly.
	 */
	int updateUserFromImportCsv(IUser user) throws ApplicationException;
	
	/**
	 * A further update entry point taking the whole IUser; like updateUser it returns an int and
	 * may throw ApplicationException.
	 */
	int updateUserFromSettings(IUser user) throws ApplicationException;
	
	/**
	 * パスワードを変更します。
	 * @param userId ユーザID
	 * @param password パスワード
	 */
	int updatePassword(long userId, String password);
	
	/**
	 * pictureId has the same long type as the pictureId passed to createUser; only the one user
	 * given by userId is changed.
	 */
	int updatePicture(long userId, long pictureId);
	
	/**
	 * Writes every notice setting in one call: the RepliesType, four boolean switches and two
	 * account strings, so all must be supplied even when only one changes.
	 */
	int updateNotices(long userId, RepliesType repliesType, boolean newFriends, boolean reply, boolean recipientDirectMessage, boolean growl, String growlHost, String growlPassword);
	
	/**
	 * Takes an array of numeric keys, unlike the String external-service IDs used by
	 * getUserByForeignKey and the String overloads; several users are handled in one call.
	 */
	int updateRemove(long[] userIds);
	
}
