/*
 * Declares the user directory: creating accounts, logging in and out, finding users by numeric id
 * or screen name, paged, searched and random listings, updates and removals, and per-user
 * counters. DirectoryServiceImpl below implements it. It caches every user it loads and passes
 * storage work to IDirectoryLogic. It finds the logged-in user through the HTTP session or through
 * a one-shot login kept on the service object.
 */
package jp.quadevex.shovel.service;

import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;

public interface IDirectoryService {

	public IUser createUser(String name, String screenName, String password,
			String email, IServerFile picture, String location,
			String timeZoneId, String description, boolean templateView,
			boolean cache) throws ApplicationException;

	public IUser createTemporaryUser();

	/**
	 * In DirectoryServiceImpl, once true keeps the login on the service object instead of the
	 * session, and a wrong password yields null.
	 */
	public IUser login(String loginId, String password, boolean once);

	public void logout();

	public IUser getLoginUser();

	public IUser getUser(long userId);

	public IUser getUser(String screenName);

	/**
	 * The boolean reaches IDirectoryLogic.getUserByForeignKeyOrEmail, which decides whether the
	 * string may also match an email.
	 */
	public IUser getUser(String screenName, boolean email);

	/**
	 * pages is a zero-based page number; the page size comes from the logged-in user's view lines,
	 * or 10 without one.
	 */
	public IUser[] getUsers(SortType sortType, SortOrderType sortOrderType,
			int pages);

	public IUser[] getUsers(long[] userIds);

	public IUser[] getUsers(String[] screenNames);

	public IUser[] searchUsers(String query, int pages, int rpp);

	public IUser[] getRandUsers();

	public int removeUser(long userId) throws ApplicationException;

	public int removeUsers(long[] userIds);

	public int updateUser(IUser user) throws ApplicationException;

	public int updateUserFromImportCsv(IUser user) throws ApplicationException;

	public int updateUserFromSettings(IUser user) throws ApplicationException;

	/**
	 * Growl settings are stored for the logged-in user, so the call needs a login.
	 */
	public int updateNotices(RepliesType replies, boolean newFriends,
			boolean newMentions, boolean newMessages, boolean usingGrowl,
			String growlHosts, String growlPassword) throws ApplicationException;

	public int updatePassword(IUser user, String newPassword);

	public int updatePicture(long pictureId);

	/**
	 * Each counter has an id form and a screen-name form, and both reach the logic layer
	 * unchanged.
	 */
	public int incrementFavorites(long userId);

	public int incrementFavorites(String screenName);

	public int incrementGivenFavorites(long userId);

	public int incrementGivenFavorites(String screenName);

	public int incrementStatuses(long userId);

	public int incrementStatuses(String screenName);

	public int incrementDirectMessages(long userId);

	public int incrementDirectMessages(String screenName);

	public int decrementFavoritesAll(long statusId);

	public int decrementFavorites(long userId);

	public int decrementFavorites(String screenName);

	public int decrementGivenFavorites(long userId);

	public int decrementGivenFavorites(String screenName);

	public int decrementStatuses(long userId);

	public int decrementStatuses(String screenName);

	public int decrementDirectMessages(long userId);

	public int decrementDirectMessages(String screenName);
}
