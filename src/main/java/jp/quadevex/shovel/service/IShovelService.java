/*
 * Declares the main service for statuses, direct messages, friendships and requests, favorites,
 * devices and dedicated clients, and for preparing those entities for display or feed output.
 * Listings mostly come in overloads that page by page number with a per-page count, by a numeric
 * since id, or by a since string. Of those, only the since-string forms declare
 * ApplicationException. It also exposes the directory and server-file services, and it has setters
 * through which an S2Container, the two logic objects and those services are supplied.
 */
package jp.quadevex.shovel.service;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.AvailabilityType;
import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.SearchFriendsType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.ViewType;
import jp.quadevex.shovel.entity.IDedicatedClient;
import jp.quadevex.shovel.entity.IDevice;
import jp.quadevex.shovel.entity.IDirectMessage;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IStatusWrapper;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IMobilePhoneLogic;
import jp.quadevex.shovel.logic.IShovelLogic;
import jp.quadevex.shovel.mobilephone.IMobilePhone;

import org.seasar.framework.container.S2Container;

public interface IShovelService {

	public IStatus getStatus(long statusId);

	/**
	 * The no-argument getRecent declares no exception, while the forms keyed by screen name or by
	 * user id declare ApplicationException.
	 */
	public IStatus getRecent();

	public IStatus getRecent(String screenName) throws ApplicationException;

	public IStatus getRecent(long userId) throws ApplicationException;

	public IStatus[] getRecents(long[] userIds);

	/**
	 * Four listing styles follow: page number with count, since id with count, since string with a
	 * useRemoved flag and count, and a sort key with order and count.
	 */
	public IStatus[] getStatuses(int pages, int rpp);

	public IStatus[] getStatuses(long sinceId, int rpp);

	public IStatus[] getStatuses(String since, boolean useRemoved, int rpp)
			throws ApplicationException;

	public IStatus[] getStatuses(SortType sortType, SortOrderType sortOrderType,
			int rpp);

	/**
	 * Receives the raw pages and rpp pair and also a corrected offset and limit as separate
	 * arguments, so a caller supplies both.
	 */
	public IStatus[] getStatuses(String screenName, boolean withFriends,
			int pages, int rpp, int correctedOffset, int correctedLimit)
			throws ApplicationException;

	public IStatus[] getStatuses(String screenName, boolean withFriends,
			String since, int limit) throws ApplicationException;

	public IStatus[] getReplies(String screenName, int pages, int rpp)
			throws ApplicationException;

	public IStatus[] getFavorites(String screenName, int pages, int rpp)
			throws ApplicationException;

	/**
	 * updateStatus is the only method here that returns an IStatusWrapper instead of a plain
	 * IStatus.
	 */
	public IStatusWrapper updateStatus(String text, String source)
			throws ApplicationException;

	public int destroyStatus(long statusId) throws ApplicationException;

	/**
	 * The status form of truncate takes an offset and a limit, while the user and friendship forms
	 * further down take only a limit.
	 */
	public IStatus[] truncate(IStatus[] statuses, int offset, int limit);

	/**
	 * Of the prepareForView overloads, only this single-status one declares ApplicationException
	 * and returns nothing; the array forms return arrays.
	 */
	public void prepareForView(IStatus status) throws ApplicationException;

	public IStatus[] prepareForView(IStatus[] statuses, int rpp,
			boolean truncate);

	/**
	 * outputFeed is overloaded on the entity array, statuses or direct messages, with the same
	 * format, view and user arguments.
	 */
	public void outputFeed(FormatType format, ViewType view, IUser user,
			IStatus[] statuses) throws ApplicationException;

	public void outputFeed(FormatType format, ViewType view, IUser user,
			IDirectMessage[] messages) throws ApplicationException;

	public IDirectMessage getDirectMessage(long messageId);

	public IDirectMessage[] getDirectMessages(boolean sent,
			int pages, int rpp);

	public IDirectMessage[] getDirectMessages(boolean sent,
			long sinceId, int rpp);

	public IDirectMessage[] getDirectMessages(boolean sent,
			String since, int rpp) throws ApplicationException;

	/**
	 * A direct message is addressed either by a foreign-key string or by a numeric user id.
	 */
	public IDirectMessage createDirectMessage(String foreignKey, String text,
			String source) throws ApplicationException;

	public IDirectMessage createDirectMessage(long userId, String text,
			String source) throws ApplicationException;

	public IDirectMessage destroyDirectMessage(long messageId)
			throws ApplicationException;

	public IDirectMessage[] prepareForView(IDirectMessage[] messages,
			boolean truncate);

	/**
	 * Friend lookups come in a screen-name form and, further down, a numeric passiveId form.
	 */
	public IFriendship getFriend(String screenName) throws ApplicationException;

	public IFriendship[] getFriends(String screenName, int offset,
			int rpp) throws ApplicationException;

	public IFriendship[] getFriends(String screenName, boolean withFollower,
			int pages, int rpp) throws ApplicationException;

	public IFriendship[] getFriends(long[] userIds)
			throws ApplicationException;

	public IFriendship getFollower(String screenName)
			throws ApplicationException;

	public IFriendship[] getFollowers(String screenName, boolean withFriends,
			int pages, int rpp) throws ApplicationException;

	public IFriendship[] searchFriends(long userId, String search,
			SearchFriendsType type, int pages, int rpp);

	public IFriendship[] getRequests(long userId)
			throws ApplicationException;

	public IFriendship[] getRequests(String screenName, int pages, int rpp)
			throws ApplicationException;

	public int countFriends(String screenName);

	public int countFollows(String screenName);

	/**
	 * createFriendship, updateNotification and destroyFriendship each name the other user as a
	 * string or a long and return an IFriendship.
	 */
	public IFriendship createFriendship(String toUser)
			throws ApplicationException;

	public IFriendship createFriendship(long toUserId)
			throws ApplicationException;

	public IFriendship updateNotification(long toUserId, boolean notification)
			throws ApplicationException;

	public IFriendship updateNotification(String toUser, boolean notification)
			throws ApplicationException;

	/**
	 * acceptFriendship and denyFriendship take an activeId as either a long or a string.
	 */
	public IFriendship acceptFriendship(long activeId)
			throws ApplicationException;

	public IFriendship acceptFriendship(String activeId)
			throws ApplicationException;

	public IFriendship denyFriendship(String activeId)
			throws ApplicationException;

	public IFriendship denyFriendship(long activeId)
			throws ApplicationException;

	public IFriendship destroyFriendship(String toUser)
			throws ApplicationException;

	public IFriendship destroyFriendship(long toUserId)
			throws ApplicationException;

	public IFriendship[] prepareForView(IFriendship[] friendships,
			int rpp, boolean truncate);

	public IFavorite[] getFavorites(long[] statusIds);

	public IFavorite createFavorite(String targetScreenName)
			throws ApplicationException;

	public IFavorite createFavorite(long statusId) throws ApplicationException;

	public int destroyFavorite(long statusId) throws ApplicationException;

	public IDevice createDevice(String deviceType, String address);

	public int activateDevice();

	public int updateDevice(AvailabilityType availability);

	public int resetDevice();

	public IDedicatedClient createClient(String key, String url,
			String version);

	public int updateClient(IDedicatedClient client);

	public IDedicatedClient getClient(String key);

	public int removeClient(String key);

	public IMobilePhone getMobilePhone() throws ApplicationException;

	public boolean isMobilePhone() throws ApplicationException;

	public IUser prepareForView(IUser user);

	public IUser[] prepareForView(IUser[] user, int rpp);

	/**
	 * The getters and setters here give access to the directory and server-file services;
	 * DirectoryServiceImpl in this document is one IDirectoryService.
	 */
	public IDirectoryService getDirectoryService();

	public IServerFileService getServerFileService();

	public IUser[] truncate(IUser[] users, int limit);

	public IFriendship[] truncate(IFriendship[] friends, int limit);

	public IFriendship getFriend(long passiveId) throws ApplicationException;

	public int countRequests(String foreignKey);

	public IFavorite getFavorite(long statusId);

	public IFavorite[] getFavoritesByStatus(long statusId, int limit);

	public IFavorite[] getFavoritesByStatuses(long[] statusIds, int limit);

	public IDedicatedClient[] getClients(String[] keys);

	public void setDirectoryService(IDirectoryService directoryService);

	public void setServerFileService(IServerFileService serverFileService);

	public HttpServletRequest getRequest();

	/**
	 * The collaborators come in from outside through these setters: an S2Container from the Seasar
	 * framework and the shovel and mobile-phone logic objects.
	 */
	public void setContainer(S2Container container);

	public void setShovelLogic(IShovelLogic shovelLogic);

	public void setMobileLogic(IMobilePhoneLogic mobileLogic);

	public IMobilePhoneLogic getMobileLogic();
}
