/*
 * Reads and writes users through the IUserDao component, which every method that touches the store
 * fetches through getUserDao on each call instead of keeping it in a field. Lookups and counter
 * updates pass straight through to the DAO and return what it returns. The create and update
 * methods first make sure no other user holds the foreign key, then stamp the time before storing.
 * createTemporaryUser builds new users from the container's IUser component with default view
 * lines and replies type, and createUser fills them in.
 */
package jp.quadevex.shovel.logic.impl;

import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.dao.IUserDao;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IDirectoryLogic;
import jp.quadevex.shovel.util.ShovelUtil;

import org.seasar.framework.container.S2Container;

/**
 * Directory機能の処理を行うクラスです。
 */
public class DirectoryLogicImpl implements IDirectoryLogic {

	/**
	 * Must be set before any method runs: the DAO and new users are fetched from it on each call.
	 */
	S2Container container_;

	public IUser getUser(long userId) {
		return getUserDao().find(userId);
	}

	public IUser getUserByForeignKey(String userKey) {
		return getUserDao().findByForeignKey(userKey);
	}

	/**
	 * With email the key is read as an e-mail address, otherwise as a foreign key.
	 */
	public IUser getUserByForeignKeyOrEmail(String userKey, boolean email) {
		// For example, ("a@b", true) looks the key up as an e-mail address and ("abc", false) as a
		// foreign key; the key is passed on unchanged.
		if (email) {
			return getUserDao().findByEmail(userKey);
		}
		return getUserDao().findByForeignKey(userKey);
	}

	public IUser getUserByDevice(String type, String address) {
		return getUserDao().findByDevice(type, address);
	}

	public IUser[] getUsers(SortType sortType, SortOrderType sortOrderType,
			int offset, int limit) {
		return getUserDao().findAll(sortType, sortOrderType, offset, limit);
	}

	public IUser[] getUsers(long[] ids) {
		return getUserDao().findAllByIds(ids);
	}

	public IUser[] getUsers(String[] userKeys) {
		return getUserDao().findAllByForeignKeys(userKeys);
	}

	/**
	 * Matches part of the foreign key or of the display name; a null or empty query matches
	 * every live user.
	 */
	public IUser[] searchUsers(String query, int offset, int limit) {
		// When the query is null or empty, "%" alone is used as both patterns. Otherwise, a query
		// such as "ab" becomes "%" + escape("ab") + "%", and the same pattern goes to both the
		// foreign-key and display-name arguments of search.
		String pattern = "%";
		if (query != null && query.length() > 0) {
			pattern = "%" + ShovelUtil.escape(query) + "%";
		}
		return getUserDao().search(pattern, pattern, offset, limit);
	}

	/**
	 * The only caller passes (false, 0, n), so the first two are not applied.
	 */
	public IUser[] getRandUsers(boolean enabledRepliedOnly, int statusUserId,
			int count) {
		return getUserDao().findAllRand(count);
	}

	/**
	 * Stores a new user and returns it with its userId; templateView is stored as defaultDesign.
	 * A foreign key already taken throws ApplicationException.
	 */
	public IUser createUser(String displayName, String foreignKey, String password,
			String email, long profileImageId, String location, String timeZoneId,
			String description, long creatorId, boolean templateView)
			throws ApplicationException {
		IUserDao dao = getUserDao();
		// Checked before the user is built, so a taken foreign key throws before anything is
		// inserted.
		if (dao.findByForeignKey(foreignKey) != null) {
			// Through ErrorCodes, the empty code gives the bundle "application" and the key 0, the
			// same as checkForeignKey below.
			throw new ApplicationException("");
		}
		// Starts from createTemporaryUser, so the new user gets viewLines 20 and
		// RepliesType.ALWAYS, which no parameter here overrides.
		IUser user = createTemporaryUser();
		user.setDisplayName(displayName);
		user.setForeignKey(foreignKey);
		user.setPassword(password);
		user.setEmail(email);
		user.setProfileImageId(profileImageId);
		user.setLocation(location);
		user.setTimeZoneId(timeZoneId);
		user.setDescription(description);
		user.setDefaultDesign(templateView);
		// One timestamp serves as both the created and the modified time, so they are equal on a
		// new user, and the creator is also recorded as the modifier.
		long now = System.currentTimeMillis();
		user.setCreatedTime(now);
		user.setModifiedTime(now);
		user.setCreatorId(creatorId);
		user.setModifierId(creatorId);
		dao.insert(user);
		return user;
	}

	/**
	 * A new user object with the defaults, not stored.
	 */
	public IUser createTemporaryUser() {
		// Looked up by interface type, so the concrete class is the one the container registers
		// for IUser.
		IUser user = (IUser) getContainer().getComponent(IUser.class);
		user.setViewLines(20);
		user.setRepliesType(RepliesType.ALWAYS);
		return user;
	}

	/**
	 * Keyed by a status id rather than by a user, unlike the other counter methods; the int is
	 * whatever the DAO update returns.
	 */
	public int decrementFavoritesAll(long statusId) {
		return getUserDao().updateDecrementFavoritesAll(statusId);
	}

	/**
	 * Each counter method has a long overload and a String overload, which differ only in the DAO
	 * method they call: by user id or by foreign key.
	 */
	public int decrementFavorites(long userId) {
		return getUserDao().updateDecrementFavorites(userId);
	}

	public int decrementFavorites(String foreignKey) {
		return getUserDao().updateDecrementFavoritesByForeignKey(foreignKey);
	}

	public int decrementGivenFavorites(long userId) {
		return getUserDao().updateDecrementGivenFavorites(userId);
	}

	public int decrementGivenFavorites(String foreignKey) {
		return getUserDao().updateDecrementGivenFavoritesByForeignKey(foreignKey);
	}

	public int decrementStatuses(long userId) {
		return getUserDao().updateDecrementStatuses(userId);
	}

	public int decrementStatuses(String foreignKey) {
		return getUserDao().updateDecrementStatusesByForeignKey(foreignKey);
	}

	public int decrementDirectMessages(long userId) {
		return getUserDao().updateDecrementDirectMessages(userId);
	}

	public int decrementDirectMessages(String foreignKey) {
		return getUserDao().updateDecrementDirectMessagesByForeignKey(foreignKey);
	}

	public int incrementFavorites(long userId) {
		return getUserDao().updateIncrementFavorites(userId);
	}

	public int incrementFavorites(String foreignKey) {
		return getUserDao().updateIncrementFavoritesByForeignKey(foreignKey);
	}

	public int incrementGivenFavorites(long userId) {
		return getUserDao().updateIncrementGivenFavorites(userId);
	}

	public int incrementGivenFavorites(String foreignKey) {
		return getUserDao().updateIncrementGivenFavoritesByForeignKey(foreignKey);
	}

	public int incrementStatuses(long userId) {
		return getUserDao().updateIncrementStatuses(userId);
	}

	public int incrementStatuses(String foreignKey) {
		return getUserDao().updateIncrementStatusesByForeignKey(foreignKey);
	}

	public int incrementDirectMessages(long userId) {
		return getUserDao().updateIncrementDirectMessages(userId);
	}

	public int incrementDirectMessages(String foreignKey) {
		return getUserDao().updateIncrementDirectMessagesByForeignKey(foreignKey);
	}

	/**
	 * An administrator's update: every stored setting of the account except the counters, the
	 * creation fields and the remove flag.
	 */
	public int updateUser(IUser user) throws ApplicationException {
		// The foreign key is checked before the modified time is set, so a rejected update leaves
		// the object's modified time unchanged.
		checkForeignKey(user);
		user.setModifiedTime(System.currentTimeMillis());
		return getUserDao().update(user);
	}

	/**
	 * Stores the fields that an imported CSV line carries.
	 */
	public int updateUserFromImportCsv(IUser user) throws ApplicationException {
		checkForeignKey(user);
		user.setModifiedTime(System.currentTimeMillis());
		// The arguments follow the parameter order of updateImportCsv, with the user id last,
		// after the modified time and modifier id.
		return getUserDao().updateImportCsv(user.getDisplayName(), user.getForeignKey(),
				user.getPassword(), user.getEmail(), user.getLocation(),
				user.getDescription(), user.getTimeZoneId(), user.isProtect(),
				user.getModifiedTime(), user.getModifierId(), user.getUserId());
	}

	/**
	 * Stores the fields of the settings page.
	 */
	public int updateUserFromSettings(IUser user) throws ApplicationException {
		checkForeignKey(user);
		user.setModifiedTime(System.currentTimeMillis());
		// Unlike the CSV import, this stores the view lines but not the password.
		return getUserDao().updateSettings(user.getDisplayName(), user.getForeignKey(),
				user.getEmail(), user.getLocation(), user.getDescription(),
				user.getTimeZoneId(), user.isProtect(), user.getViewLines(),
				user.getModifiedTime(), user.getModifierId(), user.getUserId());
	}

	/**
	 * Throws ApplicationException when another user has the user's foreign key.
	 */
	void checkForeignKey(IUser user) throws ApplicationException {
		IUser other = getUserDao().findByForeignKey(user.getForeignKey());
		// Comparing ids lets a user keep its own foreign key. For example, user 5 saving "abc"
		// finds user 5 and passes, while user 7 saving "abc" throws; a key that no one holds also
		// passes.
		if (other != null && other.getUserId() != user.getUserId()) {
			throw new ApplicationException("");
		}
	}

	public int updatePassword(long userId, String password) {
		// Passes the current time in milliseconds along with the new value. None of the
		// single-field updates below call checkForeignKey.
		return getUserDao().updatePassword(password, System.currentTimeMillis(), userId);
	}

	public int updatePicture(long userId, long pictureId) {
		return getUserDao().updateProfileImageId(pictureId, System.currentTimeMillis(), userId);
	}

	public int updateNotices(long userId, RepliesType repliesType,
			boolean newFriends, boolean reply, boolean recipientDirectMessage,
			boolean growl, String growlHost, String growlPassword) {
		// repliesType is stored through getValue(), so a null repliesType throws a
		// NullPointerException before the DAO is called.
		return getUserDao().updateNotices(repliesType.getValue(), newFriends, reply,
				recipientDirectMessage, growl, growlHost, growlPassword,
				System.currentTimeMillis(), userId);
	}

	public int updateRemove(long[] userIds) {
		// Removes every given id in one DAO call with one shared timestamp.
		return getUserDao().updateRemove(System.currentTimeMillis(), userIds);
	}

	public void setContainer(S2Container container) {
		container_ = container;
	}

	S2Container getContainer() {
		return container_;
	}

	IUserDao getUserDao() {
		// Looked up on every call rather than cached, so the DAO is whatever the container
		// supplies at that moment.
		return (IUserDao) getContainer().getComponent(IUserDao.class);
	}
}
