/*
 * Reads users through one shared SELECT that left-joins the device and both images, and changes
 * them through narrow UPDATE statements. Each of the counters favorites, givenFavorites, statuses
 * and directMessages has an increment and a guarded decrement, addressed by userId or by
 * foreignKey. The other updates each write a fixed set of columns and leave the rest alone, except
 * update, which writes every stored property.
 */
package jp.quadevex.shovel.dao;

import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.entity.impl.UserImpl;

import org.seasar.dao.annotation.tiger.Sql;

/**
 * users テーブルの DAO です。
 * Single look-ups return removed users too; lists return live users (remove=false) only.
 */
public interface IUserDao {

	/**
	 * S2Dao maps the rows of this DAO onto UserImpl through this constant.
	 */
	public static final Class BEAN = UserImpl.class;

	/**
	 * A user with the fields of its device and of its profile and background images.
	 */
	public static final String SELECT = "SELECT u.*,"
			+ " d.deviceId, d.address, d.type, d.availability,"
			+ " p.name AS profileImageName, p.mime AS profileImageMime,"
			+ " p.size AS profileImageSize, p.width AS profileImageWidth,"
			+ " p.height AS profileImageHeight, p.charset AS profileImageCharset,"
			+ " p.createdTime AS profileImageCreatedTime,"
			+ " b.name AS backgroundImageName, b.mime AS backgroundImageMime,"
			+ " b.size AS backgroundImageSize, b.width AS backgroundImageWidth,"
			+ " b.height AS backgroundImageHeight, b.charset AS backgroundImageCharset,"
			+ " b.createdTime AS backgroundImageCreatedTime"
			+ " FROM users u"
			+ " LEFT JOIN devices d ON d.userId=u.userId"
			+ " LEFT JOIN serverfiles p ON p.serverFileId=u.profileImageId"
			+ " LEFT JOIN serverfiles b ON b.serverFileId=u.backgroundImageId";

	/**
	 * All three joins are LEFT JOINs, so a user without a device or images is still found, with
	 * those columns null.
	 */
	@Sql(SELECT + " WHERE u.userId=?")
	IUser find(long userId);

	@Sql(SELECT + " WHERE u.foreignKey=?")
	IUser findByForeignKey(String foreignKey);

	@Sql(SELECT + " WHERE u.email=?")
	IUser findByEmail(String email);

	/**
	 * The WHERE on d cancels the outer join, so only users with a device row of this type and
	 * address match.
	 */
	@Sql(SELECT + " WHERE d.type=? AND d.address=?")
	IUser findByDevice(String type, String address);

	/**
	 * The sort column and direction are the texts of the first two arguments.
	 */
	@Sql(SELECT + " WHERE u.remove=false ORDER BY /*$1*/ /*$2*/ LIMIT ?,?")
	IUser[] findAll(SortType sortType, SortOrderType sortOrderType, int offset, int limit);

	/**
	 * The result is ordered by userId, not by argument order, and ids of removed or unknown users
	 * are absent, so the array may be shorter than userIds.
	 */
	@Sql(SELECT + " WHERE u.remove=false AND u.userId IN ? ORDER BY u.userId")
	IUser[] findAllByIds(long[] userIds);

	/**
	 * Follows the same ordering and dropping rules as findAllByIds, but keyed by foreignKey.
	 */
	@Sql(SELECT + " WHERE u.remove=false AND u.foreignKey IN ? ORDER BY u.userId")
	IUser[] findAllByForeignKeys(String[] foreignKeys);

	/**
	 * Both patterns are LIKE patterns, already escaped.
	 */
	@Sql(SELECT + " WHERE u.remove=false AND (u.foreignKey LIKE ? OR u.displayName LIKE ?)"
			+ " ORDER BY u.userId LIMIT ?,?")
	IUser[] search(String foreignKey, String displayName, int offset, int limit);

	/**
	 * RAND() reorders the live users on every call, so repeated calls give different samples of at
	 * most limit users.
	 */
	@Sql(SELECT + " WHERE u.remove=false ORDER BY RAND() LIMIT ?")
	IUser[] findAllRand(int limit);

	/**
	 * The generated userId is written back into the object.
	 */
	int insert(IUser user);

	/**
	 * Increments have no guard, so they return 0 only when no row has that userId.
	 */
	@Sql("UPDATE users SET favorites=favorites+1 WHERE userId=?")
	int updateIncrementFavorites(long userId);

	@Sql("UPDATE users SET favorites=favorites+1 WHERE foreignKey=?")
	int updateIncrementFavoritesByForeignKey(String foreignKey);

	/**
	 * The favorites>0 condition keeps the counter from going below zero: at 0 the row is not
	 * matched and the call returns 0. Every other decrement follows the same rule.
	 */
	@Sql("UPDATE users SET favorites=favorites-1 WHERE userId=? AND favorites>0")
	int updateDecrementFavorites(long userId);

	@Sql("UPDATE users SET favorites=favorites-1 WHERE foreignKey=? AND favorites>0")
	int updateDecrementFavoritesByForeignKey(String foreignKey);

	@Sql("UPDATE users SET givenFavorites=givenFavorites+1 WHERE userId=?")
	int updateIncrementGivenFavorites(long userId);

	@Sql("UPDATE users SET givenFavorites=givenFavorites+1 WHERE foreignKey=?")
	int updateIncrementGivenFavoritesByForeignKey(String foreignKey);

	@Sql("UPDATE users SET givenFavorites=givenFavorites-1 WHERE userId=? AND givenFavorites>0")
	int updateDecrementGivenFavorites(long userId);

	@Sql("UPDATE users SET givenFavorites=givenFavorites-1 WHERE foreignKey=? AND givenFavorites>0")
	int updateDecrementGivenFavoritesByForeignKey(String foreignKey);

	@Sql("UPDATE users SET statuses=statuses+1 WHERE userId=?")
	int updateIncrementStatuses(long userId);

	@Sql("UPDATE users SET statuses=statuses+1 WHERE foreignKey=?")
	int updateIncrementStatusesByForeignKey(String foreignKey);

	@Sql("UPDATE users SET statuses=statuses-1 WHERE userId=? AND statuses>0")
	int updateDecrementStatuses(long userId);

	@Sql("UPDATE users SET statuses=statuses-1 WHERE foreignKey=? AND statuses>0")
	int updateDecrementStatusesByForeignKey(String foreignKey);

	@Sql("UPDATE users SET directMessages=directMessages+1 WHERE userId=?")
	int updateIncrementDirectMessages(long userId);

	@Sql("UPDATE users SET directMessages=directMessages+1 WHERE foreignKey=?")
	int updateIncrementDirectMessagesByForeignKey(String foreignKey);

	@Sql("UPDATE users SET directMessages=directMessages-1 WHERE userId=? AND directMessages>0")
	int updateDecrementDirectMessages(long userId);

	@Sql("UPDATE users SET directMessages=directMessages-1 WHERE foreignKey=? AND directMessages>0")
	int updateDecrementDirectMessagesByForeignKey(String foreignKey);

	/**
	 * One favorite less for every user who favorited the status.
	 */
	@Sql("UPDATE users SET favorites=favorites-1 WHERE favorites>0"
			+ " AND userId IN (SELECT userId FROM favorites WHERE statusId=?)")
	int updateDecrementFavoritesAll(long statusId);

	/**
	 * Every stored property of the user, by userId.
	 */
	int update(IUser user);

	/**
	 * Writes the imported fields, including password and protect. viewLines, counters, images and
	 * notice settings keep their values, and userId, the last argument, selects the row.
	 */
	@Sql("UPDATE users SET displayName=?, foreignKey=?, password=?, email=?, location=?,"
			+ " description=?, timeZoneId=?, protect=?, modifiedTime=?, modifierId=?"
			+ " WHERE userId=?")
	int updateImportCsv(String displayName, String foreignKey, String password, String email,
			String location, String description, String timeZoneId, boolean protect,
			long modifiedTime, long modifierId, long userId);

	/**
	 * Unlike updateImportCsv, this leaves password alone and writes viewLines instead.
	 */
	@Sql("UPDATE users SET displayName=?, foreignKey=?, email=?, location=?, description=?,"
			+ " timeZoneId=?, protect=?, viewLines=?, modifiedTime=?, modifierId=?"
			+ " WHERE userId=?")
	int updateSettings(String displayName, String foreignKey, String email, String location,
			String description, String timeZoneId, boolean protect, int viewLines,
			long modifiedTime, long modifierId, long userId);

	@Sql("UPDATE users SET password=?, modifiedTime=? WHERE userId=?")
	int updatePassword(String password, long modifiedTime, long userId);

	/**
	 * Only the profile image reference changes, and find then reads the new serverfiles row
	 * through its join. backgroundImageId is not touched.
	 */
	@Sql("UPDATE users SET profileImageId=?, modifiedTime=? WHERE userId=?")
	int updateProfileImageId(long profileImageId, long modifiedTime, long userId);

	/**
	 * All notice settings are written together, so a caller must pass the current value of any
	 * setting it does not mean to change.
	 */
	@Sql("UPDATE users SET replies=?, newFriends=?, reply=?, recipientDirectMessage=?,"
			+ " growl=?, growlHost=?, growlPassword=?, modifiedTime=? WHERE userId=?")
	int updateNotices(int replies, boolean newFriends, boolean reply,
			boolean recipientDirectMessage, boolean growl, String growlHost,
			String growlPassword, long modifiedTime, long userId);

	/**
	 * Removal sets a flag and deletes nothing: the rows stay, every listed user gets the same
	 * modifiedTime, and the friendship and status queries that test remove stop counting them.
	 */
	@Sql("UPDATE users SET remove=true, modifiedTime=? WHERE userId IN ?")
	int updateRemove(long modifiedTime, long[] userIds);
}
