/*
 * Implements the user directory over IDirectoryLogic. It looks that logic, the current request and
 * session, and the Growl logic up in the singleton S2Container on each call. Each user loaded by
 * id or screen name goes into two maps on this object, so later lookups skip the logic layer. The
 * logged-in user is found by a foreign key held in the session attribute login, or in a field
 * after a one-shot login. getLoginUser, and through it correctLimit, createUser, updatePicture and
 * updateNotices, depends on that state.
 */
package jp.quadevex.shovel.service.impl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.quadevex.shovel.GrowlType;
import jp.quadevex.shovel.ICommonConst;
import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.entity.IGrowlPacket;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.interceptor.CsrfInterceptor;
import jp.quadevex.shovel.logic.IDirectoryLogic;
import jp.quadevex.shovel.logic.IGrowlLogic;
import jp.quadevex.shovel.service.IDirectoryService;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

public class DirectoryServiceImpl implements IDirectoryService {

	/**
	 * Both maps hold the same IUser objects, so a change made through one reference, as
	 * updatePassword makes, shows in the other.
	 */
	Map<Long, IUser> userMapByPK_ = new HashMap<Long, IUser>();
	Map<String, IUser> userMapByFK_ = new HashMap<String, IUser>();
	// foreign key of a user logged in without a session
	String once_ = null;

	/**
	 * Adds a user only when its id is not yet cached, so the first loaded copy stays and a null
	 * from the logic layer is ignored.
	 */
	void cacheUser(IUser user) {
		if (user != null && fetchUser(user.getUserId()) == null) {
			this.userMapByPK_.put(user.getUserId(), user);
			this.userMapByFK_.put(user.getForeignKey(), user);
		}
	}

	void cacheUsers(IUser[] users) {
		for (IUser user : users) {
			this.cacheUser(user);
		}
	}

	void purgeAllUser() {
		this.userMapByPK_.clear();
		this.userMapByFK_.clear();
	}

	/**
	 * The user is read before removal because its foreign key is needed to clear the second map;
	 * an uncached id leaves both maps as they were.
	 */
	void purgeUser(long userId) {
		IUser user = this.userMapByPK_.get(userId);
		userMapByPK_.remove(userId);
		if (user != null) {
			String screenName = user.getForeignKey();

			this.userMapByFK_.remove(screenName);
		}
	}

	IUser fetchUser(long userId) {
		return this.userMapByPK_.get(userId);
	}

	IUser fetchUser(String screenName) {
		return this.userMapByFK_.get(screenName);
	}

	/**
	 * A non-positive limit falls back to the logged-in user's view lines. Anything still
	 * non-positive, or above ICommonConst.LIMIT, then becomes LIMIT. For example, 0 with no login
	 * gives LIMIT.
	 */
	int correctLimit(int limit) {
		IUser user = this.getLoginUser();

		if (user != null && limit <= 0) {
			limit = user.getViewLines();
		}

		if (limit <= 0 || limit > ICommonConst.LIMIT) {
			limit = ICommonConst.LIMIT;
		}

		return limit;
	}

	@Override
	public IUser createUser(String name, String screenName, String password,
			String email, IServerFile picture, String location,
			String timeZoneId, String description, boolean templateView,
			boolean cache) throws ApplicationException {

		// With cache set, an existing screen name, cached or loaded, aborts creation with
		// ApplicationException.
		if ( cache ) {
			IUser user = this.getUser(screenName);
			if (user != null) {
				throw new ApplicationException("");
			}
		}

		long pictureId = 0;
		if (picture != null) {
			pictureId = picture.getServerFileId();
		}
		// The creator id is taken from the logged-in user, so a login must exist before this call;
		// a missing picture is sent as id 0.
		long createdId = this.getLoginUser().getUserId();

		return this.getDirectoryLogic().createUser(name, screenName,
				password, email, pictureId, location, timeZoneId, description,
				createdId, templateView);
	}

	@Override
	public IUser createTemporaryUser() {
		return this.getDirectoryLogic().createTemporaryUser();
	}

	@Override
	public IUser login(String loginId, String password, boolean once) {
		IUser user = null;

		if (loginId != null && loginId.length() > 0) {
			user = this.getUser(loginId);

			if (user != null && user.isRemove() == false) {
				// A null password is compared as empty, so getBytes never runs on null.
				if (password == null) {
					password = "";
				}

				// Compared in constant time, so the time taken tells nothing of the password.
				if (MessageDigest.isEqual(password.getBytes(StandardCharsets.UTF_8),
						user.getPassword().getBytes(StandardCharsets.UTF_8))) {
					// A one-shot login only sets once_ and leaves the session untouched;
					// getLoginUser checks that field before the session.
					if (once) {
						this.once_ = user.getForeignKey();
					} else {
						// The redirect target is read before invalidate, because invalidating
						// drops every attribute. getSession then makes a new session, and the
						// login key and the saved target are written into it.
						String redirectUrl = (String) this.getSession()
								.getAttribute("loginRedirectUrl");

						this.getSession().invalidate();
						this.getSession().setAttribute("login",
								user.getForeignKey());
						this.getSession().setAttribute("loginRedirectUrl",
								redirectUrl);
					}
					// Reached in both modes, so every password match sets the CSRF ticket.
					CsrfInterceptor.setCsrfTicket(user);
				} else {
					// A wrong password yields null even though the user exists.
					user = null;
				}
			}
		}

		return user;
	}

	@Override
	public void logout() {
		this.getSession().invalidate();
	}

	@Override
	public IUser getLoginUser() {

		String foreignKey = this.once_;

		// once_ wins over the session; a missing or empty key makes getUser return null.
		if ( foreignKey == null ) {
			foreignKey = (String)this.getSession().getAttribute("login");
		}

		IUser user = this.getUser(foreignKey);

		// A removed user counts as not logged in, and the request attribute is then left unset.
		if ( user != null && user.isRemove() ) {
			return null;
		}

		this.getRequest().setAttribute("loginUser", user);

		return user;
	}

	@Override
	public IUser getUser(long userId) {
		// Cache first, then the logic layer; because cacheUser skips null, an unknown id goes to
		// the logic layer on every call.
		IUser user = this.fetchUser(userId);
		if (user == null) {
			user = this.getDirectoryLogic().getUser(userId);
			this.cacheUser(user);
		}

		return user;
	}

	@Override
	public IUser getUser(String screenName) {

		// A null or empty name returns null without any lookup.
		if (screenName != null && screenName.length() > 0) {
			IUser user = this.fetchUser(screenName);
			if (user == null) {
				user = this.getDirectoryLogic().getUserByForeignKey(screenName);
				this.cacheUser(user);
			}

			return user;
		}

		return null;
	}

	@Override
	public IUser getUser(String screenName, boolean email) {

		IUser user = null;

		if (screenName != null && screenName.length() > 0) {
			// The cache is keyed by foreign key. A cached match returns whatever the email flag
			// is, and a string that matched only through email misses the cache each time.
			user = this.fetchUser(screenName);
			if (user == null) {
				user = this.getDirectoryLogic().getUserByForeignKeyOrEmail(screenName, email);
				this.cacheUser(user);
			}

			return user;
		}

		return user;
	}


	@Override
	public IUser[] getUsers(SortType sortType, SortOrderType sortOrderType,
			int pages) {
		IUser user = this.getLoginUser();
		// The logic is asked for offset pages*limit and limit+1 rows, one past the page. For
		// example, pages 2 and limit 10 give offset 20 and up to 11 rows.
		int limit = 10;
		if (user != null) {
			limit = user.getViewLines();
		}
		IUser[] users = this.getDirectoryLogic().getUsers(sortType,
				sortOrderType, pages * limit, limit + 1);
		this.cacheUsers(users);

		return users;
	}

	@Override
	public IUser[] getUsers(long[] userIds) {
		IUser[] users = this.getDirectoryLogic().getUsers(userIds);
		this.cacheUsers(users);

		return users;
	}

	@Override
	public IUser[] getUsers(String[] screenNames) {
		IUser[] users = this.getDirectoryLogic().getUsers(screenNames);
		this.cacheUsers(users);

		return users;
	}

	@Override
	public IUser[] searchUsers(String query, int pages, int rpp) {
		// Unlike getUsers above, the size goes through correctLimit. With a corrected rpp of 20
		// and pages 3, the offset is 60 and 21 rows are requested.
		rpp = this.correctLimit(rpp);

		IUser[] users = this.getDirectoryLogic().searchUsers(query,
				pages * rpp, rpp + 1);
		this.cacheUsers(users);

		return users;
	}

	@Override
	public IUser[] getRandUsers() {
		IUser[] users = this.getDirectoryLogic().getRandUsers(false, 0, 10);
		this.cacheUsers(users);

		return users;
	}

	@Override
	public int removeUser(long removeId) throws ApplicationException {
		// Single removal reuses the batch path with a one-element array.
		return this.removeUsers(new long[] { removeId });
	}

	@Override
	public int removeUsers(long[] removeIds) {
		return this.getDirectoryLogic().updateRemove(removeIds);
	}

	@Override
	public int updateUser(IUser user) throws ApplicationException {
		return this.getDirectoryLogic().updateUser(user);
	}

	@Override
	public int updateUserFromImportCsv(IUser user) throws ApplicationException {
		return this.getDirectoryLogic().updateUserFromImportCsv(user);
	}

	@Override
	public int updateUserFromSettings(IUser user) throws ApplicationException {
		return this.getDirectoryLogic().updateUserFromSettings(user);
	}

	@Override
	public int updatePassword(IUser user, String newPassword) {
		// A null user means the logged-in user. The password is also set on the object so that a
		// cached copy matches the stored value in later login comparisons.
		if (user == null) {
			user = this.getLoginUser();
		}
		user.setPassword(newPassword);

		return this.getDirectoryLogic().updatePassword(user.getUserId(),
				newPassword);
	}

	@Override
	public int updatePicture(long pictureId) {
		IUser user = this.getLoginUser();

		return this.getDirectoryLogic().updatePicture(user.getUserId(),
				pictureId);
	}

	@Override
	public int updateNotices(RepliesType replies, boolean newFriends,
			boolean newMentions, boolean newMessages, boolean usingGrowl,
			String growlHosts, String growlPassword)
			throws ApplicationException {

		// With Growl on, a registration packet naming two notification types goes to growlHosts
		// before the settings are stored.
		if (usingGrowl) {
			IGrowlPacket packet = this
					.getGrowlLogic()
					.createPacket("Shovel", GrowlType.REGISTRATION, growlPassword);

			packet.addNotification("Updated Status", true);
			packet.addNotification("Received Direct Message", true);

			this.getGrowlLogic().sendPacket(growlHosts, packet);
		}

		IUser user = this.getLoginUser();
		return this.getDirectoryLogic().updateNotices(user.getUserId(),
				replies, newFriends, newMentions, newMessages, usingGrowl,
				growlHosts, growlPassword);
	}

	/**
	 * These counters pass their key straight to the logic layer and leave cached IUser objects
	 * unchanged.
	 */
	@Override
	public int incrementFavorites(long userId) {
		return this.getDirectoryLogic().incrementFavorites(userId);
	}

	@Override
	public int incrementFavorites(String screenName) {
		return this.getDirectoryLogic().incrementFavorites(screenName);
	}

	@Override
	public int incrementGivenFavorites(long userId) {
		return this.getDirectoryLogic().incrementGivenFavorites(userId);
	}

	@Override
	public int incrementGivenFavorites(String screenName) {
		return this.getDirectoryLogic().incrementGivenFavorites(screenName);
	}

	@Override
	public int incrementDirectMessages(long userId) {
		return this.getDirectoryLogic().incrementDirectMessages(userId);
	}

	@Override
	public int incrementDirectMessages(String screenName) {
		return this.getDirectoryLogic().incrementDirectMessages(screenName);
	}

	@Override
	public int incrementStatuses(long userId) {
		return this.getDirectoryLogic().incrementStatuses(userId);
	}

	@Override
	public int incrementStatuses(String screenName) {
		return this.getDirectoryLogic().incrementStatuses(screenName);
	}

	@Override
	public int decrementFavoritesAll(long statusId) {
		return this.getDirectoryLogic().decrementFavoritesAll(statusId);
	}

	@Override
	public int decrementFavorites(long userId) {
		return this.getDirectoryLogic().decrementFavorites(userId);
	}

	@Override
	public int decrementFavorites(String screenName) {
		return this.getDirectoryLogic().decrementFavorites(screenName);
	}

	@Override
	public int decrementGivenFavorites(long userId) {
		return this.getDirectoryLogic().decrementGivenFavorites(userId);
	}

	@Override
	public int decrementGivenFavorites(String screenName) {
		return this.getDirectoryLogic().decrementGivenFavorites(screenName);
	}

	@Override
	public int decrementDirectMessages(long userId) {
		return this.getDirectoryLogic().decrementDirectMessages(userId);
	}

	@Override
	public int decrementDirectMessages(String screenName) {
		return this.getDirectoryLogic().decrementDirectMessages(screenName);
	}

	@Override
	public int decrementStatuses(long userId) {
		return this.getDirectoryLogic().decrementStatuses(userId);
	}

	@Override
	public int decrementStatuses(String screenName) {
		return this.getDirectoryLogic().decrementStatuses(screenName);
	}

	/**
	 * Collaborators are fetched from the container on each call instead of being kept in fields.
	 */
	S2Container getContainer() {
		return SingletonS2ContainerFactory.getContainer();
	}

	HttpSession getSession() {
		// getSession(true) creates a session when none exists, so callers never get null.
		return this.getRequest().getSession(true);
	}

	HttpServletRequest getRequest() {
		return (HttpServletRequest) this.getContainer().getComponent("request");
	}

	IDirectoryLogic getDirectoryLogic() {
		return (IDirectoryLogic) this.getContainer().getComponent(
				IDirectoryLogic.class);
	}

	IGrowlLogic getGrowlLogic() {
		return (IGrowlLogic) this.getContainer().getComponent(
				IGrowlLogic.class);
	}
}
