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
	 * @param name デバイス名
	 * @param id デバイスID
	 * @return ユーザ
	 */
	IUser getUserByDevice(String name, String id);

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
	 * @param users 検索文字列
	 * @param currPage 現在のページ
	 * @param rowCount 行数
	 * @return ユーザ
	 */
	IUser[] searchUsers(String users, int currPage, int rowCount);
	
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
	 * @param foreignKey 外部サービスID
	 * @param userName ユーザ名
	 * @param email メールアドレス
	 * @param profileName プロフィール名
	 * @param pictureId 画像ID
	 * @param location プロフィール所在地
	 * @param website プロフィールURL
	 * @param freeText プロフィール自由記入欄
	 * @param imageSize 画像サイズ
	 * @param irregular 非正規ユーザ
	 * @return ユーザ
	 */
	IUser createUser(String foreignKey, String userName, String email,
			String profileName, long pictureId, String location, String website, String freeText, long imageSize,
			boolean irregular) throws ApplicationException;
	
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
	 * @param userId ユーザ外部サービスID
	 */
	int decrementFavorites(String userId);
	
	/**
	 * 与えたお気に入り数を１つ減らします。
	 * @param userId ユーザID
	 */
	int decrementGivenFavorites(long userId);
	
	/**
	 * 外部サービスIDでユーザの与えたお気に入り数を１つ減らします。
	 * @param userId ユーザ外部サービスID
	 */
	int decrementGivenFavorites(String userId);
	
	/**
	 * ステータス数を１つ減らします。
	 * @param userId ユーザID
	 */
	int decrementStatuses(long userId);

	/**
	 * ステータス数を１つ減らします。
	 * @param userId ユーザ外部サービスID
	 */
	int decrementStatuses(String userId);
	
	/**
	 * ダイレクトメッセージの数を１つ減らします。
	 * @param foreignKey ユーザID
	 */
	int decrementDirectMessages(long foreignKey);
	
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
	 * @param userId ユーザ外部サービスID
	 */
	int incrementFavorites(String userId);
	
	/**
	 * 与えたお気に入り数を1つ増やします。
	 * @param userId ユーザID
	 */
	int incrementGivenFavorites(long userId);
	
	/**
	 * 外部サービスIDでユーザの与えたお気に入り数を1つ増やします。
	 * @param userId ユーザ外部サービスID
	 */
	int incrementGivenFavorites(String userId);
	
	/**
	 * ステータス数を１つ増やします。
	 * @param userId ユーザID
	 */
	int incrementStatuses(long userId);

	/**
	 * ステータス数を１つ増やします。
	 * @param userId ユーザ外部サービスID
	 */
	int incrementStatuses(String userId);
	
	/**
	 * ダイレクトメッセージの数を１つ増やします。
	 * @param foreignKey ユーザID
	 */
	int incrementDirectMessages(long foreignKey);
	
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
	int updateNotices(long userId, RepliesType repliesType, boolean followRequest, boolean favorite, boolean delivery, boolean followed, String googleTalk, String yahooMessenger);
	
	/**
	 * Takes an array of numeric keys, unlike the String external-service IDs used by
	 * getUserByForeignKey and the String overloads; several users are handled in one call.
	 */
	int updateRemove(long[] foreignKeys);
	
}
