/*
 * Service layer that turns user-facing requests into calls on IShovelLogic for statuses, direct
 * messages, friendships, favorites, devices and dedicated clients, using IDirectoryService to
 * resolve users by foreign key or id and to find the login user. Paged reads pass their page size
 * through correctLimit, and status reads store their results in a per-instance map that getStatus
 * consults before going back to the logic layer. The prepareForView overloads batch-load the
 * referenced users in one getUsers call and attach users, favorites and clients to the entities,
 * and outputFeed renders prepared statuses or direct messages as a feed through Rome.
 * Collaborators arrive through setters, and whether a mobile phone is detected decides whether
 * directory counters are adjusted around writes.
 */
package jp.quadevex.shovel.service.impl;

import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndContentImpl;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndEntryImpl;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.feed.synd.SyndFeedImpl;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedOutput;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.quadevex.shovel.AvailabilityType;
import jp.quadevex.shovel.DeviceType;
import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.ICommonConst;
import jp.quadevex.shovel.SearchFriendsType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.StatusType;
import jp.quadevex.shovel.ViewType;
import jp.quadevex.shovel.entity.IDedicatedClient;
import jp.quadevex.shovel.entity.IDevice;
import jp.quadevex.shovel.entity.IDirectMessage;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IStatusWrapper;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IMobilePhoneLogic;
import jp.quadevex.shovel.logic.IShovelLogic;
import jp.quadevex.shovel.mobilephone.IMobilePhone;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IServerFileService;
import jp.quadevex.shovel.service.IShovelService;

import org.apache.commons.lang.ArrayUtils;
import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.seasar.framework.container.S2Container;

public class ShovelServiceImpl implements IShovelService {

  /**
   * Status cache keyed by status id, filled by cacheStatus, read by fetchStatus, and emptied
   * within this class only by purgeStatuses.
   */
  Map<Long, IStatus> statusMap_ = new HashMap<Long, IStatus>();

  /**
   * Created lazily by getMobilePhone; it stays null while no phone is detected, so detection is
   * retried on each call.
   */
  IMobilePhone mobilePhone_;

  IDirectoryService directoryService_;

  IServerFileService serverFileService_;

  /**
   * Like response_, filled on first use by getRequest from the container and reused afterwards by
   * this instance.
   */
  HttpServletRequest request_;

  HttpServletResponse response_;

  S2Container container_;

  IShovelLogic shovelLogic_;

  IMobilePhoneLogic mobileLogic_;

  /**
   * Null is ignored, so a lookup that found nothing can be passed straight in; a later status with
   * the same id replaces the earlier entry.
   */
  void cacheStatus(IStatus status) {
    if (status != null) {
      statusMap_.put(status.getStatusId(), status);
    }
  }

  /**
   * The enhanced for loop throws NullPointerException on a null array, so callers must pass an
   * array; null elements are skipped by cacheStatus.
   */
  void cacheStatuses(IStatus[] statuses) {
    for (IStatus status : statuses) {
      cacheStatus(status);
    }
  }

  void purgeStatuses() {
    statusMap_.clear();
  }

  /**
   * Returns null for an id never cached or already purged, which getStatus treats as a cache miss.
   */
  IStatus fetchStatus(long statusId) {
    return statusMap_.get(statusId);
  }

  /**
   * Paged reads call this first, so page * limit and the lookahead row are computed from the
   * corrected size.
   */
  int correctLimit(int limit) {
    // Without a limit, the login user's view lines are used;
    // in every case the limit is at most 20.
    final IUser user = getDirectoryService().getLoginUser();
    if(user != null && limit <= 0) {
      limit = user.getViewLines();
    }
    // Catches what the first step left non-positive (no login user, or view lines of 0 or less) as
    // well as anything above ICommonConst.LIMIT and replaces both with LIMIT; e.g. limit -1 with
    // no login user returns LIMIT, and a positive limit above LIMIT is cut down to it.
    if(limit <= 0 || limit > ICommonConst.LIMIT) {
      limit = ICommonConst.LIMIT;
    }

    return limit;
  }

  @Override
  public IStatus[] getFavorites(String foreignKey, int page, int limit)
      throws ApplicationException {

    // The foreign key names the user whose favorites are listed, not necessarily the login user;
    // an unknown key raises ApplicationException before any query.
    final IUser user = getDirectoryService().getUser(foreignKey);
    if (user == null) {
      throw new ApplicationException("");
    }

    limit = correctLimit(limit);
    // Offset is page * limit using the corrected limit, and one extra row is requested: page 2
    // with a corrected limit of 10 starts at row 20 and asks for 11 rows. The extra element lets a
    // caller tell whether another page exists; prepareForView with truncate trims it away.
    final IStatus[] statuses = getShovelLogic().getFavorites(user.getUserId(),
        page * limit, limit + 1);

    cacheStatuses(statuses);
    return statuses;
  }

  @Override
  public IStatus[] getReplies(String foreignKey, int page, int limit)
      throws ApplicationException {

    // Checked first because compareTo on a null key below would throw NullPointerException.
    if (foreignKey == null) {
      throw new ApplicationException("");
    }

    IUser user = getDirectoryService().getLoginUser();
    // When the key is the login user's own, the login user object is reused instead of a second
    // directory lookup; compareTo returning 0 means the two strings are equal.
    if (user != null && foreignKey.compareTo(user.getForeignKey()) == 0) {
      // log-inユーザと同じ場合は、セッションに格納されているユーザ情報をそのまま使う。
    } else {
      user = getDirectoryService().getUser(foreignKey);
    }
    if (user == null) {
      throw new ApplicationException("");
    }

    limit = correctLimit(limit);

    final IStatus[] statuses = getShovelLogic().getReplies(user.getUserId(),
        page * limit, limit + 1);

    cacheStatuses(statuses);
    return statuses;
  }

  @Override
  public IStatus getRecent() {

    final IUser user = getDirectoryService().getLoginUser();
    // Requires a login user, whose id comes straight from the directory service.
    final IStatus status = getShovelLogic().getRecent(user.getUserId());

    cacheStatus(status);
    return status;
  }

  @Override
  public IStatus getRecent(String foreignKey) throws ApplicationException {

    final IUser user = getDirectoryService().getUser(foreignKey);
    if (user == null) {
      throw new ApplicationException("");
    }

    final IStatus status = getShovelLogic().getRecent(user.getUserId());

    cacheStatus(status);
    return status;
  }

  @Override
  public IStatus getRecent(long userId) throws ApplicationException {

    // The id is passed through without checking that the user exists; a null result is returned as
    // is and nothing is cached.
    final IStatus status = getShovelLogic().getRecent(userId);

    cacheStatus(status);
    return status;
  }

  @Override
  public IStatus getStatus(long statusId) {
    // Cache first: a hit skips the logic layer entirely and returns the object as it was first
    // loaded in this instance; only a miss queries and caches.
    IStatus status = fetchStatus(statusId);
    if (status == null) {
      status = getShovelLogic().getStatus(statusId);
      cacheStatus(status);
    }
    return status;
  }

  @Override
  public IStatus[] getRecents(long[] userIds) {

    final IStatus[] statuses = getShovelLogic().getRecents(userIds);

    cacheStatuses(statuses);
    return statuses;
  }

  @Override
  public IStatus[] getStatuses(int page, int limit) {
    limit = correctLimit(limit);
    // Same paging as getFavorites: offset page * limit and limit + 1 rows.
    final IStatus[] statuses = getShovelLogic()
        .getStatuses(page * limit, limit+1);

    cacheStatuses(statuses);
    return statuses;
  }

  @Override
  public IStatus[] getStatuses(String since, boolean useRemoved, int limit)
      throws ApplicationException {
    limit = correctLimit(limit);
    // The corrected limit is passed unchanged here, with no lookahead row.
    final IStatus[] statuses = getShovelLogic().getStatuses(since, useRemoved, limit);

    final List<IStatus> lists = new ArrayList<IStatus>();
    // With useRemoved the logic result may include removed statuses; only live ones are cached, so
    // a later getStatus on a removed id goes back to the logic layer, while the returned array
    // still contains every status, removed ones included.
    if (useRemoved) {
      for (IStatus status : statuses) {
        if (!status.isRemove()) {
          lists.add(status);
        }
      }

      final IStatus[] cacheStatuses = lists.toArray(new IStatus[lists.size()]);
      cacheStatuses(cacheStatuses);
    } else {
      cacheStatuses(statuses);
    }

    return statuses;
  }

  @Override
  public IStatus[] getStatuses(long sinceId, int limit) {
    limit = correctLimit(limit);
    // The sinceId variant requests exactly limit rows, with no lookahead row.
    final IStatus[] statuses = getShovelLogic()
        .getStatuses(sinceId, limit);

    cacheStatuses(statuses);
    return statuses;
  }

  @Override
  public IStatus[] getStatuses(SortType sortType, SortOrderType sortOrderType,
      int limit) {

    limit = correctLimit(limit);
    final IStatus[] statuses = getShovelLogic()
        .getStatuses(sortType, sortOrderType, limit);

    cacheStatuses(statuses);
    return statuses;
  }

  @Override
  public IStatus[] getStatuses(String foreignKey, boolean withFriends,
      String since, int limit) throws ApplicationException {

    if (foreignKey == null) {
      throw new ApplicationException("");
    }

    limit = correctLimit(limit);

    IUser user = getDirectoryService().getLoginUser();
    if (user != null && foreignKey.compareTo(user.getForeignKey()) == 0) {
      // log-inユーザと同じ場合は、セッションに格納されているユーザ情報をそのまま使う。
    } else {
      user = getDirectoryService().getUser(foreignKey);
    }
    if (user == null) {
      throw new ApplicationException("");
    }

    // The user's replies type is handed to the logic layer along with withFriends; the corrected
    // limit is passed with no lookahead row.
    final IStatus[] statuses = getShovelLogic().getStatuses(user.getUserId(),
        withFriends, user.getRepliesType(), since, limit);

    cacheStatuses(statuses);
    return statuses;
  }

  @Override
  public IStatus[] getStatuses(String foreignKey, boolean withFriends,
      int page, int limit, final int correctedOffset, final int correctedLimit)
      throws ApplicationException {

    if (foreignKey == null) {
      throw new ApplicationException("");
    }

    // correctLimit runs before the adjustments below, so the final row count can exceed
    // ICommonConst.LIMIT.
    limit = correctLimit(limit);

    // Example: page 2, corrected limit 10, correctedOffset 1 and correctedLimit 1 give offset 21
    // and 11 rows; the offset is computed with the limit before correctedLimit is added.
    final int offset = page * limit + correctedOffset;
    limit += correctedLimit;

    IUser user = getDirectoryService().getLoginUser();
    if (user != null && foreignKey.compareTo(user.getForeignKey()) == 0) {
      // log-inユーザと同じ場合は、セッションに格納されているユーザ情報をそのまま使う。
    } else {
      user = getDirectoryService().getUser(foreignKey);
    }
    if (user == null) {
      throw new ApplicationException("");
    }

    final IStatus[] statuses = getShovelLogic().getStatuses(user.getUserId(),
        withFriends, user.getRepliesType(), offset, limit);

    cacheStatuses(statuses);
    return statuses;
  }

  @Override
  public int destroyStatus(long statusId) throws ApplicationException {

    // A login user is required; only the sender of a status may delete it.
    final IUser user = getDirectoryService().getLoginUser();

    // getStatus may answer from the cache, so a status loaded earlier in this instance is checked
    // without a fresh query.
    final IStatus status = getStatus(statusId);
    if (status == null) {
      throw new ApplicationException("");
    }

    // A sender mismatch raises ApplicationException before any counter or row is changed.
    if (user.getUserId() != status.getSenderId()) {
      throw new ApplicationException("");
    }

    // Off the mobile path, the sender's status count and the favorite counts for this status are
    // decremented and references to it are cleared, all before the delete; the mobile flag is also
    // passed to destroyStatus.
    if (!isMobilePhone()) {
      getDirectoryService().decrementStatuses(user.getUserId());
      getDirectoryService().decrementFavoritesAll(statusId);

      getShovelLogic().clearStatusReference(statusId);
    }

    final int result =
        getShovelLogic().destroyStatus(statusId, isMobilePhone());
    // A non-positive row count from the logic layer raises ApplicationException after the steps
    // above have run.
    if (result <= 0) {
      throw new ApplicationException("");
    }
    return result;
  }

  @Override
  public IStatusWrapper updateStatus(String text, String source)
      throws ApplicationException {

    final IDirectoryService directoryService = getDirectoryService();

    // On a mobile phone the raw text is stored without parseStatus: fixed source, reference sender
    // 0, open false and the last flag true. The method then returns null, so callers must accept a
    // null wrapper.
    if (isMobilePhone()) {
      final IUser sender = directoryService.getLoginUser();
      getShovelLogic().updateStatus(text, sender.getLocation(), "mobile web",
          0, false, sender.getUserId(), true);

      return null;
    }

    // parseStatus classifies the text; the wrapper's status type selects the branch below and its
    // foreign key names the other user involved, if any.
    IStatusWrapper statusWrapper = getShovelLogic().parseStatus(text);

    final String foreignKey = statusWrapper.getForeignKey();

    IFriendship friend;
    switch (statusWrapper.getStatusType()) {
    case STATUS:
      // Stays 0 when the text names no user or names an unknown one, so a reference to a missing
      // user does not stop the post.
      long referenceSenderId = 0;
      if (foreignKey != null) {
        final IUser referenceSender = directoryService.getUser(foreignKey);
        if(referenceSender != null) {
          referenceSenderId = referenceSender.getUserId();
        }
      }

      final IUser sender = directoryService.getLoginUser();
      // Off the mobile path the sender's status counter is incremented before the status is
      // written.
      directoryService.incrementStatuses(sender.getUserId());
      final IStatus status = getShovelLogic().updateStatus(text,
          sender.getLocation(), source, referenceSenderId,
          statusWrapper.isOpen(), sender.getUserId(), false);
      statusWrapper.setStatus(status);
      break;

    case DIRECT_MESSAGE:
      // The direct message carries the wrapper's parsed text, which replaces the raw input text.
      text = statusWrapper.getText();
      final IDirectMessage directMessage = createDirectMessage(foreignKey, text,
          source);
      statusWrapper.setDirectMessage(directMessage);
      break;

    case FAVORITE:
      // createFavorite(String) favorites the named user's most recent status and may return null
      // when nothing is favorited.
      final IFavorite favorite = createFavorite(foreignKey);
      statusWrapper.setFavorite(favorite);
      break;

    case FOLLOW:
      // createFriendship throws ApplicationException when the named user is missing or removed,
      // before the second lookup below runs.
      friend = createFriendship(foreignKey);

      // 承認可の場合はステータスタイプを変更
      final IUser passive = directoryService.getUser(foreignKey);
      // Following a protected user without acceptance yields a pending request, so the wrapper is
      // relabelled FRIEND_REQUEST for the caller.
      if (passive.isProtect() && !friend.isAccept()) {
        statusWrapper.setStatusType(StatusType.FRIEND_REQUEST);
      }

      statusWrapper.setFriend(friend);
      break;

    case LEAVE:
      // destroyFriendship throws ApplicationException when the named user does not exist.
      friend = destroyFriendship(foreignKey);
      statusWrapper.setFriend(friend);
      break;

    // NOTIFY_ON, NOTIFY_OFF, SLEEP and WAKE change state but set nothing on the wrapper; SLEEP and
    // WAKE switch the login user's device availability.
    case NOTIFY_ON:
      updateNotification(foreignKey, true);
      break;

    case NOTIFY_OFF:
      updateNotification(foreignKey, false);
      break;

    case SLEEP:
      updateDevice(AvailabilityType.OFF);
      break;

    case WAKE:
      updateDevice(AvailabilityType.ON);
      break;

    // Any other type parsed from the text is rejected.
    default:
      throw new ApplicationException("");
    }

    return statusWrapper;
  }

  //
  // truncate
  //

  @Override
  public IStatus[] truncate(IStatus[] statuses, int offset, int limit) {

    // correctLimit runs first, so a limit of 0 means the login user's view lines rather than an
    // empty result.
    limit = correctLimit(limit);

    // ArrayUtils.subarray clamps the end index to the array length: offset 0 and limit 10 keep the
    // first 10 of 11 entries, and keep all 5 of 5 entries.
    statuses = (IStatus[]) ArrayUtils.subarray(statuses, offset,
        offset + limit);

    return statuses;
  }

  @Override
  public IUser[] truncate(IUser[] users, int limit) {

    limit = correctLimit(limit);

    // Copies only when the array is longer than the corrected limit; otherwise the same array is
    // returned.
    if(users.length > limit) {
      users = (IUser[]) ArrayUtils.subarray(users, 0, limit);
    }

    return users;
  }

  @Override
  public IFriendship[] truncate(IFriendship[] friends, int limit) {

    limit = correctLimit(limit);

    if(friends.length > limit) {
      friends = (IFriendship[]) ArrayUtils.subarray(friends, 0, limit);
    }

    return friends;
  }

  //
  // prepareForView
  //

  @Override
  public void prepareForView(IStatus status) throws ApplicationException {

    // Single-status counterpart of the batch overload below: one client lookup, one favorites
    // query and one getUsers call for this status.
    if (status == null) {
      throw new ApplicationException("");
    }

    // dedicated client
    final String source = status.getSource();
    // The status's source text is the key for the dedicated client; the result is set even when it
    // is null.
    final IDedicatedClient client = getClient(source);
    status.setDedicatedClient(client);

    // personal favorite
    if (getDirectoryService().getLoginUser() != null) {
      final IFavorite favorite = getFavorite(status.getStatusId());
      status.setFavorite(favorite);
    }

    // other favorite
    final Set<Long> userIdSet = new HashSet<Long>();
    // The set removes duplicates, so a sender replying to themself contributes one id.
    userIdSet.add(status.getReferenceSenderId());
    userIdSet.add(status.getSenderId());
    // Favorites are fetched before the users so that their user ids can join the single getUsers
    // call; 13 is passed as the limit.
    final IFavorite[] otherFavorites =
        getFavoritesByStatus(status.getStatusId(), 13);
    if (otherFavorites != null || otherFavorites.length <= 0) {
      status.setOtherFavorites(otherFavorites);
    }

    // set users
    for (IFavorite favorite : otherFavorites) {
      userIdSet.add(favorite.getUserId());
    }
    // One batch lookup covers the sender, the reference sender and every favoriting user.
    final Long[] userIds = userIdSet.toArray(new Long[userIdSet.size()]);
    final IUser[] users = getDirectoryService().getUsers(
        ArrayUtils.toPrimitive(userIds));

    // create map
    final Map<Long, IUser> userMap = new HashMap<Long, IUser>();
    // Each returned user's profile image is prepared once here, even when that user appears in
    // several roles.
    for (IUser user : users) {
      final IServerFile serverFile = user.getProfileImage();
      if (serverFile != null) {
        serverFile.prepareForView();
      }

      userMap.put(user.getUserId(), user);
    }

    // set other favorite users
    for (IFavorite favorite : otherFavorites) {
      // A user missing from the getUsers result leaves a null user on the favorite.
      favorite.setUser(userMap.get(favorite.getUserId()));
    }

    // reference status
    long userId = status.getReferenceSenderId();
    // A status without a reference still looks up its reference id, and gets whatever getUsers
    // returned for it, possibly null.
    status.setReferenceSender(userMap.get(userId));

    // status
    userId = status.getSenderId();
    status.setSender(userMap.get(userId));
  }

  @Override
  public IStatus[] prepareForView(IStatus[] statuses, int limit,
      boolean truncate) {

    // The length test uses the raw limit but truncate applies correctLimit, so a limit of 0 trims
    // any non-empty array to the login user's view lines.
    if (truncate && statuses.length > limit) {
      statuses = truncate(statuses, 0, limit);
    }

    // Empty input yields a fresh empty array rather than null.
    if (statuses == null || statuses.length <= 0) {

      return new IStatus[0];
    }

    final Set<Long> userIdSet = new HashSet<Long>();
    final Set<String> sourceSet = new HashSet<String>();
    // One pass collects every user id and source text and records the status ids in input order
    // for the batch queries below.
    final long[] statusIds = new long[statuses.length]; {
      int i = 0;
      for (IStatus status : statuses) {
        userIdSet.add(status.getReferenceSenderId());
        userIdSet.add(status.getSenderId());
        sourceSet.add(status.getSource());
        statusIds[i++] = status.getStatusId();
      }
    }

    // other favorite
    final Map<Long, List<IFavorite>> otherFavoriteListMap =
        new HashMap<Long, List<IFavorite>>();
    // Favorites for all statuses come in one query (13 passed as the limit), are grouped under
    // their status id, and add their user ids to the set, so a single getUsers call covers
    // senders, reference senders and favoriting users.
    final IFavorite[] otherFavorites =
        getFavoritesByStatuses(statusIds, 13);
    for (IFavorite favorite : otherFavorites) {
      final long statusId = favorite.getStatusId();
      List<IFavorite> favoriteList = otherFavoriteListMap.get(statusId);
      if (favoriteList == null) {
        favoriteList = new ArrayList<IFavorite>();
        otherFavoriteListMap.put(statusId, favoriteList);
      }

      favoriteList.add(favorite);

      userIdSet.add(favorite.getUserId());
    }

    // set users
    final Long[] userIds = userIdSet.toArray(new Long[userIdSet.size()]);
    final IUser[] users = getDirectoryService().getUsers(
        ArrayUtils.toPrimitive(userIds));

    // create map
    final Map<Long, IUser> userMap = new HashMap<Long, IUser>();
    for (IUser user : users) {
      final IServerFile serverFile = user.getProfileImage();
      if (serverFile != null) {
        serverFile.prepareForView();
      }

      userMap.put(user.getUserId(), user);
    }

    // Favorites receive their user only after the map is built; ids absent from getUsers give
    // null.
    for (IFavorite favorite : otherFavorites) {
      favorite.setUser(userMap.get(favorite.getUserId()));
    }

    // get favorite
    final Map<Long, IFavorite> favoriteMap = new HashMap<Long, IFavorite>();
    IUser user;

    final IDirectoryService directoryService = getDirectoryService();
    // Only with a login user are their own favorites fetched; otherwise favoriteMap stays empty
    // and each status's favorite is set to null below.
    user = directoryService.getLoginUser();
    if (user != null) {
      final IFavorite[] myFavorites = getFavorites(statusIds);
      for (IFavorite favorite : myFavorites) {
        favoriteMap.put(favorite.getStatusId(), favorite);
      }
    }

    // set dedicated client
    final String[] keys = sourceSet.toArray(new String[sourceSet.size()]);
    // Clients are looked up once per distinct source and matched back by client.getText(); a
    // source with no client leaves the status's client unchanged.
    final IDedicatedClient[] clients = getClients(keys);

    final Map<String, IDedicatedClient> clientMap =
        new HashMap<String, IDedicatedClient>();
    for (IDedicatedClient client : clients) {
      clientMap.put(client.getText(), client);
    }

    for (IStatus status : statuses) {

      // dedicated client
      final String source = status.getSource();
      final IDedicatedClient client = clientMap.get(source);
      if (client != null) {
        status.setDedicatedClient(client);
      }

      // reference status
      long userId = status.getReferenceSenderId();
      status.setReferenceSender(userMap.get(userId));

      // status
      userId = status.getSenderId();
      status.setSender(userMap.get(userId));

      // set personal favorite
      final long statusId = status.getStatusId();
      // Set for each status, so one the login user has not favorited gets null, replacing any
      // earlier value.
      status.setFavorite(favoriteMap.get(statusId));

      // set other favorite
      final List<IFavorite> favoriteList = otherFavoriteListMap.get(statusId);
      // Statuses that no one else favorited keep their previous otherFavorites value.
      if (favoriteList != null) {
        status.setOtherFavorites(favoriteList.toArray(
            new IFavorite[favoriteList.size()]));
      }
    }

    return statuses;
  }

  @Override
  public void outputFeed(FormatType formatType, ViewType viewType,
      IUser user, IStatus[] statuses) throws ApplicationException{

    // Request and response are taken from the container on every call here, whereas the
    // direct-message overload uses the cached getRequest and getResponse.
    final HttpServletRequest request =
        (HttpServletRequest) getContainer().getComponent("request");
    final HttpServletResponse response =
        (HttpServletResponse) getContainer().getComponent("response");

    // Struts keeps MessageResources under Globals.MESSAGES_KEY; titles, descriptions and links are
    // built from message keys that include viewType.getId().
    final MessageResources resources =
        (MessageResources) request.getAttribute(Globals.MESSAGES_KEY);

    String displayName = null;
    String foreignKey = null;
    if (user != null) {
      displayName = user.getDisplayName();
      foreignKey = user.getForeignKey();
    }

    // title
    Object[] args = new Object[] {displayName,
        formatType.getId()};
    // The title arguments are the display name and the format id; the display name is null when no
    // user is given.
    String title = resources.getMessage("feed." + viewType.getId() + ".title", args);

    // link
    String server = request.getServerName();
    // Port 80 is left out of the server string and any other port is appended, so a request on
    // port 8080 yields host:8080.
    if (request.getServerPort() != 80) {
      server += ":" + String.valueOf(request.getServerPort());
    }
    // The feed link is read from a request attribute that must already be set; it is not built
    // here.
    String link = (String)request.getAttribute("request-url");

    // description
    args = new Object[] {
        resources.getMessage("product.name"),
        displayName,
        foreignKey};
    String description = resources.getMessage("feed." + viewType.getId() + ".description", args);

    final SyndFeed feed = new SyndFeedImpl();
    feed.setTitle(title);
    feed.setLink(link);
    feed.setDescription(description);

    // entry
    final List<SyndEntry> entries = new ArrayList<SyndEntry>();
    // Each status must already carry its sender, as prepareForView attaches; entries keep the
    // array order.
    for (IStatus s : statuses) {

      final IUser sender = s.getSender();

      // title
      args = new Object[] {
          sender.getForeignKey(), s.getBody()};
      // The entry title is formatted from the sender's key and the body, and the same string
      // becomes the HTML description below.
      title = resources.getMessage("feed.statuses.entry.description", args);

      // link
      args = new Object[] {
          server,
          sender.getForeignKey(),
          s.getStatusId()};
      // The entry link is formatted from the server string, the sender's key and the status id.
      link = resources.getMessage("feed.statuses.entry.link", args);

      // updated
      final Calendar calendar = Calendar.getInstance();
      // Sent time is taken as epoch milliseconds and used as both the published and the updated
      // date.
      calendar.setTimeInMillis(s.getSentTime());
      final Date publishedDate = calendar.getTime();

      final SyndEntry entry = new SyndEntryImpl();
      entry.setTitle(title);
      entry.setLink(link);
      entry.setPublishedDate(publishedDate);
      entry.setUpdatedDate(publishedDate);

      final SyndContent html = new SyndContentImpl();
      html.setType("html");
      html.setValue(title);
      entry.setDescription(html);

      entries.add(entry);
    }
    feed.setEntries(entries);

    try {
      // Rome
      feed.setFeedType(formatType.getFeedType());

      final String mimeType = formatType.getMimeType();
      // The content type, with UTF-8 appended, is set before getWriter is called, as the servlet
      // API requires for the writer to use that charset.
      response.setContentType(mimeType + "; charset=UTF-8");
      final SyndFeedOutput output = new SyndFeedOutput();
      output.output(feed, response.getWriter());

    } catch (FeedException e) {
      // Rome and I/O failures are wrapped in ApplicationException with the original exception as
      // the cause.
      throw (ApplicationException) new ApplicationException("").initCause(e);
    } catch (IOException e) {
      throw (ApplicationException) new ApplicationException("").initCause(e);
    }
  }

  //
  // Direct Message
  //

  @Override
  public IDirectMessage createDirectMessage(String foreignKey, String text, String source)
      throws ApplicationException {
    // A direct message needs an existing recipient who follows the login user.
    final IDirectoryService directoryService = getDirectoryService();

    final IUser recipient = directoryService.getUser(foreignKey);
    if (recipient == null) {
      throw new ApplicationException("");
    }

    // 送信先ユーザとの関係データを取得する
    // ここでは、送信先ユーザ→送信元ユーザのデータになる
    final IFriendship follower = getFollower(foreignKey);
    // フォローしてないものには送れない
    if (follower == null) {
      // getFollower also returns null when no one is logged in, so both a non-following recipient
      // and a missing login end here.
      throw new ApplicationException("");
    }

    final IUser sender = directoryService.getLoginUser();
    // The recipient's counter is incremented whatever the mobile flag, and before the message is
    // created.
    directoryService.incrementDirectMessages(recipient.getUserId());

    return getShovelLogic().createDirectMessage(text, source,
        sender.getUserId(), recipient.getUserId(), isMobilePhone());
  }

  @Override
  public IDirectMessage createDirectMessage(long userId, String text, String source)
      throws ApplicationException {
    final IDirectoryService directoryService = getDirectoryService();

    final IUser recipient = directoryService.getUser(userId);
    if(recipient == null) {
      throw new ApplicationException("");
    }

    // Resolves the id to a foreign key and reuses the key-based method, which looks the recipient
    // up a second time.
    return createDirectMessage(recipient.getForeignKey(), text, source);
  }

  @Override
  public IDirectMessage destroyDirectMessage(long directMessageId)
      throws ApplicationException {

    // The message is loaded before the permission check and returned after deletion, so the caller
    // still gets its content.
    final IDirectMessage directMessage = getShovelLogic().getDirectMessage(directMessageId);

    final IDirectoryService directoryService = getDirectoryService();

    final IUser user = directoryService.getLoginUser();

    // Tells the logic layer which side deletes: a recipient delete sets it false, a sender delete
    // leaves it true.
    boolean sent = true;
    // When the login user is both sender and recipient this branch wins; only the recipient's
    // counter is decremented, and only off the mobile path.
    if (directMessage.getRecipientId() == user.getUserId()) {
      if (!isMobilePhone()) {
        directoryService.decrementDirectMessages(user.getUserId());
      }

      sent = false;

    } else if (directMessage.getSenderId() != user.getUserId()) {
      // A login user who is neither recipient nor sender may not delete the message.
      throw new ApplicationException("");
    }
    // A non-positive row count from the logic layer raises ApplicationException.
    final int result = getShovelLogic().destroyDirectMessage(directMessageId, sent, isMobilePhone());
    if (result <= 0) {
      throw new ApplicationException("");
    }
    return directMessage;
  }

  @Override
  public IDirectMessage getDirectMessage(long directMessageId) {

    return getShovelLogic().getDirectMessage(directMessageId);
  }

  /**
   * Unlike correctLimit, this defaults to 10 and takes positive view lines without capping them at
   * ICommonConst.LIMIT; view lines of 50 keep up to 50 messages.
   */
  IDirectMessage[] truncate(IDirectMessage[] directMessages) {

    final IUser login = getDirectoryService().getLoginUser();

    int limit = 10;
    if(login != null && login.getViewLines() > 0) {
      limit = login.getViewLines();
    }

    if(directMessages.length > limit) {
      directMessages = (IDirectMessage[]) ArrayUtils.subarray(directMessages, 0, limit);
    }

    return directMessages;
  }

  @Override
  public IDirectMessage[] getDirectMessages(boolean sent, int page, int limit) {

    IUser user = getDirectoryService().getLoginUser();

    limit = correctLimit(limit);

    // Requires a login user; offset page * limit with one lookahead row, as for statuses.
    return getShovelLogic().getDirectMessages(user.getUserId(), sent, page * limit, limit + 1);
  }

  @Override
  public IDirectMessage[] getDirectMessages(boolean sent, long sinceId, int limit) {

    IUser user = getDirectoryService().getLoginUser();

    limit = correctLimit(limit);

    // The sinceId and since variants request exactly limit rows, with no lookahead row.
    return getShovelLogic().getDirectMessages(user.getUserId(), sent, sinceId, limit);
  }

  @Override
  public IDirectMessage[] getDirectMessages(boolean sent, String since, int limit)
      throws ApplicationException{

    IUser user = getDirectoryService().getLoginUser();

    limit = correctLimit(limit);

    return getShovelLogic().getDirectMessages(user.getUserId(), sent, since, limit);
  }

  @Override
  public IDirectMessage[] prepareForView(IDirectMessage[] directMessages,
      boolean truncate) {

    // Truncation follows the view-lines rule of truncate(IDirectMessage[]), not the limit used
    // when fetching.
    if (truncate) {
      directMessages = truncate(directMessages);
    }

    // Null or empty input yields an empty array.
    if (directMessages != null && directMessages.length > 0) {
      // set users
      final Set<Long> userIdSet = new HashSet<Long>();
      for (IDirectMessage directMessage : directMessages) {
        userIdSet.add(directMessage.getSenderId());
        userIdSet.add(directMessage.getRecipientId());
      }

      final Long[] userIds = userIdSet.toArray(new Long[userIdSet.size()]);
      // One batch lookup covers every sender and recipient.
      final IUser[] users = getDirectoryService().getUsers(
          ArrayUtils.toPrimitive(userIds));

      // create map
      final Map<Long, IUser> userMap = new HashMap<Long, IUser>();
      for (IUser user : users) {
        final IServerFile serverFile = user.getProfileImage();
        if (serverFile != null) {
          serverFile.prepareForView();
        }

        userMap.put(user.getUserId(), user);
      }

      // Ids missing from the getUsers result leave a null sender or recipient.
      for (IDirectMessage directMessage : directMessages) {
        long userId = directMessage.getSenderId();
        directMessage.setSender(userMap.get(userId));

        userId = directMessage.getRecipientId();
        directMessage.setRecipient(userMap.get(userId));
      }

    } else {
      return new IDirectMessage[0];
    }

    return directMessages;
  }

  @Override
  public void outputFeed(FormatType formatType, ViewType viewType, IUser user,
      IDirectMessage[] directMessages) throws ApplicationException {

    // This overload reuses the request and response cached by getRequest and getResponse.
    final HttpServletRequest request = getRequest();
    final HttpServletResponse response =getResponse();

    final MessageResources resources =
        (MessageResources) request.getAttribute(Globals.MESSAGES_KEY);

    Object[] args = null;

    // title
    args = new Object[] {user.getForeignKey()};
    // The title and the feed description both receive only the user's foreign key, so user must be
    // non-null here.
    String title = resources.getMessage("feed." + viewType.getId() + ".title", args);

    // link
    String server = request.getServerName();
    if (request.getServerPort() != 80) {
      server += ":" + String.valueOf(request.getServerPort());
    }
    String link = (String)request.getAttribute("request-url");

    // description
    String description = resources.getMessage("feed." + viewType.getId() + ".description", args);

    final SyndFeed feed = new SyndFeedImpl();
    feed.setTitle(title);
    feed.setLink(link);
    feed.setDescription(description);

    // entry
    final List<SyndEntry> entries = new ArrayList<SyndEntry>();

    // Each message must already carry its sender and recipient, as prepareForView attaches.
    for (IDirectMessage dm : directMessages) {

      final IUser sender = dm.getSender();
      final IUser recipient = dm.getRecipient();

      // title
      args = new Object[] {sender.getForeignKey(), recipient.getForeignKey()};
      title = resources.getMessage("feed." + viewType.getId() + ".entry.title", args);

      // description
      args = new Object[] {dm.getText()};
      description = resources.getMessage("feed." + viewType.getId() + ".entry.description", args);

      // link
      args = new Object[] {server, dm.getDirectMessageId()};
      // The entry link is formatted from the server string and the message id.
      link = resources.getMessage("feed." + viewType.getId() + ".entry.link", args);

      // description
      final SyndContent content = new SyndContentImpl();
      content.setValue(description);

      // updated
      final Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(dm.getSentTime());
      final Date publishedDate = calendar.getTime();

      final SyndEntry entry = new SyndEntryImpl();
      entry.setTitle(title);
      // RSS carries the text as the entry description, other formats put it in the contents list;
      // only the published date is set here.
      if (formatType.isRss()) {
        entry.setDescription(content);
      } else {
        final List<SyndContent> contents = new ArrayList<SyndContent>();
        contents.add(content);
        entry.setContents(contents);
      }
      entry.setPublishedDate(publishedDate);
      entry.setLink(link);

      entries.add(entry);
    }

    feed.setEntries(entries);

    try {
      // Rome
      feed.setFeedType(formatType.getFeedType());

      final String mimeType = formatType.getMimeType();
      response.setContentType(mimeType + "; charset=UTF-8");
      final SyndFeedOutput syndFeedOutput = new SyndFeedOutput();
      final Writer writer = response.getWriter();
      syndFeedOutput.output(feed, writer);

    } catch (FeedException e) {
      throw (ApplicationException) new ApplicationException("").initCause(e);
    } catch (IOException e) {
      throw (ApplicationException) new ApplicationException("").initCause(e);
    }
  }

  //
  // create/destroy friend
  //

  @Override
  public IFriendship[] getFriends(String foreignKey, int offset, int limit)
      throws ApplicationException {

    // An unknown key raises ApplicationException before any friendship query.
    final IUser user = getDirectoryService().getUser(foreignKey);
    if(user == null) {
      throw new ApplicationException("");
    }

    limit = correctLimit(limit);

    // The offset is passed as given, not multiplied by a page number, with one lookahead row.
    return getShovelLogic().getFriends(user.getUserId(), offset, limit + 1);
  }

  @Override
  public IFriendship[] getFriends(String foreignKey, boolean withFollower,
      int page, int limit) throws ApplicationException {

    limit = correctLimit(limit);

    // 対象ユーザと直接紐づくデータを取得(active)
    final IUser user = getDirectoryService().getUser(foreignKey);
    if (user == null) {
      throw new ApplicationException("");
    }
    // Friendships in which the target user is the active side, paged with one lookahead row.
    final IFriendship[] friends = getShovelLogic().getFriends(user.getUserId(),
        page * limit, limit + 1);

    // The annotation steps below run only for a non-empty page; null or empty results are returned
    // as they are.
    if (friends != null && friends.length > 0) {
      final Map<Long, IFriendship> friendMap =
          new HashMap<Long, IFriendship>();

      // 対象ユーザのフレンドのユーザID
      final long[] passiveIds = new long[friends.length]; {
        int i = 0;
        // Keyed by passive id, the user being followed, so rows returned below can be matched
        // back.
        for (IFriendship friendship : friends) {
          final long passiveId = friendship.getPassiveId();
          passiveIds[i++] = passiveId;

          friendMap.put(passiveId, friendship);
        }
      }

      // 対象ユーザ→フレンドのデータを取得
      final IFriendship[] mines = getShovelLogic().getFriends(user.getUserId(),
          passiveIds);
      // The target user's own rows toward the listed users are attached with setFriend to the
      // entry with the same passive id.
      for (IFriendship mine : mines) {
        final IFriendship peoples = friendMap.get(mine.getPassiveId());
        peoples.setFriend(mine);
      }

      // フレンド→対象ユーザのデータを取得
      if (withFollower) {
        // withFollower adds the reverse direction: rows in which a listed user follows the target,
        // matched by their active id and attached with setFollower.
        final IFriendship[] others = getShovelLogic().getFollowers(user.getUserId(),
            passiveIds);
        for (IFriendship other : others) {
          final IFriendship peoples = friendMap.get(other.getActiveId());
          peoples.setFollower(other);
        }
      }
    }

    return friends;
  }

  @Override
  public IFriendship getFriend(String foreignKey)
      throws ApplicationException {

    // Without a login user there is no relationship to report, so null is returned rather than an
    // exception.
    final IUser active = getDirectoryService().getLoginUser();
    if (active == null) {

      return null;
    }

    // The login user is the active side and the named user the passive side.
    return getShovelLogic().getFriendship(active.getUserId(),
        foreignKey);
  }

  @Override
  public IFriendship getFriend(long passiveId) throws ApplicationException {

    final IUser active = getDirectoryService().getLoginUser();
    if (active == null) {

      return null;
    }

    return getShovelLogic().getFriendship(active.getUserId(), passiveId);
  }

  @Override
  public IFriendship getFollower(String foreignKey)
      throws ApplicationException {

    // ログインしてない場合はフォロワーなし
    final IUser passive = getDirectoryService().getLoginUser();
    // With no login user the result is null, which createDirectMessage treats the same as not
    // being followed.
    if (passive == null) {

      return null;
    }

    // The roles are reversed from getFriend: the named user is active and the login user passive.
    final IUser active = getDirectoryService().getUser(foreignKey);
    if (active == null) {
      // 存在しないユーザの場合はエラー
      throw new ApplicationException("");
    }

    // フォロー対象ユーザがログインユーザをフォローしているかを取得
    return getShovelLogic().getFriendship(active.getUserId(),
        passive.getUserId());
  }

  @Override
  public IFriendship[] getFriends(long[] passiveIds)
      throws ApplicationException {

    // Unlike getFriend, a missing login user is an error here.
    final IUser user = getDirectoryService().getLoginUser();
    if (user == null) {
      // ログインセッションが不正な場合
      throw new ApplicationException("");
    }

    return getShovelLogic().getFriends(user.getUserId(), passiveIds);
  }

  /**
   * フォロワーの一覧を取得する。
   * @param withFriends ログインユーザとの相互関係も取得する
   */
  @Override
  public IFriendship[] getFollowers(String foreignKey, boolean withFriends,
      int page, int limit) throws ApplicationException {

    final IUser user = getDirectoryService().getUser(foreignKey);
    if (user == null) {
      throw new ApplicationException("");
    }
    // Starts as the target's id for the followers query, then is reused to hold each follower's
    // active id.
    long passiveId = user.getUserId();

    limit = correctLimit(limit);

    // 対象ユーザのフォロワーを取得
    IUser mySelf = getDirectoryService().getLoginUser();
    // Followers of the target, paged with one lookahead row; the false flag is passed through as
    // given.
    final IFriendship[] followers = getShovelLogic().getFollowers(
        passiveId, false, page * limit, limit + 1);

    if (followers != null && followers.length > 0) {
      final Map<Long, IFriendship> followerMap =
          new HashMap<Long, IFriendship>();

      // 対象ユーザのフォロワーのユーザID
      final long[] passiveIds = new long[followers.length]; {
        int i = 0;
        for (IFriendship friendship : followers) {
          passiveId = friendship.getActiveId();
          passiveIds[i++] = passiveId;

          // Keyed by the follower's user id so the login user's rows can be matched by their
          // passive id.
          followerMap.put(passiveId, friendship);
        }
      }

      // withFriends attaches the login user's own friendships toward each listed follower, so it
      // needs a login user.
      if (withFriends) {
        // ログインユーザ→フォロワー をフォローしているか
        IFriendship[] mines = getShovelLogic().getFriends(mySelf.getUserId(),
            passiveIds);
        for (IFriendship mine : mines) {
          IFriendship peoples = followerMap.get(mine.getPassiveId());
          peoples.setFriend(mine);
        }
      }
    }

    return followers;
  }

  @Override
  public IFriendship[] searchFriends(long userId, String keywords,
      SearchFriendsType type, int page, int limit) {

    String[] parsedKeywords = null;
    // Split on single whitespace characters, so a leading space or several spaces in a row yield
    // empty strings in the array; a null or empty string passes null to the logic layer.
    if(keywords != null && keywords.length() > 0) {
      parsedKeywords = keywords.split("\\s");
    }

    // These searches use page * limit without a lookahead row.
    limit = correctLimit(limit);

    switch (type) {
    case RECIPROCAL_FOLLOW:

      return getShovelLogic().searchReciprocalFollow(userId, parsedKeywords,
          page * limit, limit);

    case FOLLOWING_ONLY:

      return getShovelLogic().searchFollowingOnly(userId, parsedKeywords,
          page * limit, limit);

    case FOLLOWERS_ONLY:

      return getShovelLogic().searchFollowersOnly(userId, parsedKeywords,
          page * limit, limit);

    // Any type other than the three above falls back to searchFollowing.
    default:

      return getShovelLogic().searchFollowing(userId, parsedKeywords,
          page * limit, limit);
    }
  }

  @Override
  public IFriendship[] getRequests(long activeId)
      throws ApplicationException {

    // Pending requests from activeId to the login user; a login user is required.
    final IUser passive = getDirectoryService().getLoginUser();

    return getShovelLogic().getRequests(activeId,
        passive.getUserId());
  }

  @Override
  public IFriendship[] getRequests(String foreignKey, int page, int limit)
      throws ApplicationException {

    IUser mySelf = getDirectoryService().getLoginUser();
    limit = correctLimit(limit);

    IUser passive = getDirectoryService().getUser(foreignKey);
    if (passive == null) {
      throw new ApplicationException("");
    }

    // Requests in which the named user is the passive side, paged with one lookahead row.
    return getShovelLogic().getRequests(
        passive.getUserId(), page * limit, limit + 1);
  }

  @Override
  public int countFriends(final String foreignKey) {

    // The user must exist, since the id is read without a null check.
    final IUser user = getDirectoryService().getUser(foreignKey);
    final long userId = user.getUserId();

    // Following is the sum of the public and protected friend counts.
    int friends =  getShovelLogic().countPublicFriends(userId);
    friends += getShovelLogic().countProtectFriends(userId);

    return friends;
  }

  @Override
  public int countFollows(final String foreignKey) {

    final IUser user = getDirectoryService().getUser(foreignKey);
    final long userId = user.getUserId();

    // 非公開ユーザかどうかで分ける
    int followers = 0;
    // Protected users count only accepted followers; other users count every row that refers to
    // them.
    if (user.isProtect()) {
      // 非公開ユーザの場合、承認済みのフォロワーのみ数える
      followers = getShovelLogic().countAcceptFollowers(userId);
    } else {
      // それ以外の場合、自分を参照するレコードがすべてフォロワーとなる
      followers = getShovelLogic().countAllFollowers(userId);
    }

    return followers;
  }

  @Override
  public int countRequests(final String foreignKey) {

    final IUser user =
        getDirectoryService().getUser(foreignKey);
    final long userId = user.getUserId();

    // Counts pending follow requests toward the named user.
    return getShovelLogic().countRequestFollowers(userId);
  }

  /**
   * Makes the active user follow the passive user.
   */
  IFriendship createFriendship(final IUser active, final IUser passive)
      throws ApplicationException {

    // Missing or removed users cannot be followed; the active user's protect flag and the mobile
    // flag go to the logic layer.
    if(passive == null || passive.isRemove()) {
      // 存在しない、または退会済みのユーザ
      throw new ApplicationException("");
    }

    return getShovelLogic().createFriendship(
        active.getUserId(), passive.getUserId(),
        active.isProtect(), isMobilePhone());
  }

  /**
   * @see #createFriendship(IUser, IUser)
   */
  @Override
  public IFriendship createFriendship(String passiveId)
      throws ApplicationException {

    final IDirectoryService directoryService = getDirectoryService();
    // The login user is always the one who follows; the argument names the user to follow.
    final IUser active = directoryService.getLoginUser();
    final IUser passive = directoryService.getUser(passiveId);

    return createFriendship(active, passive);
  }

  /**
   * @see #createFriendship(IUser, IUser)
   */
  @Override
  public IFriendship createFriendship(long passiveId)
      throws ApplicationException {

    final IDirectoryService directoryService = getDirectoryService();
    final IUser active = directoryService.getLoginUser();
    final IUser passive = directoryService.getUser(passiveId);

    return createFriendship(active, passive);
  }

  /**
   * Accepts a pending follow request from the active user
   * to the protected passive user.
   */
  IFriendship acceptFriendship(final IUser active, final IUser passive)
      throws ApplicationException {

    // The requesting user must still exist.
    if (active == null) {
      // ユーザ削除されていないことが必要。
      throw new ApplicationException("");
    }

    // Only a protected login user may accept, matching updateStatus, where following a protected
    // user becomes FRIEND_REQUEST.
    if (!passive.isProtect()) {
      // 非公開ユーザからの承認のみ許可
      throw new ApplicationException("");
    }

    return getShovelLogic().acceptFriendship(
        active.getUserId(), passive.getUserId(), isMobilePhone());
  }

  /**
   * @see #acceptFriendship(IUser, IUser)
   */
  @Override
  public IFriendship acceptFriendship(String activeId)
      throws ApplicationException {

    // The argument names the requester (active side); the login user is the one accepting.
    final IUser active = getDirectoryService().getUser(activeId);
    final IUser passive = getDirectoryService().getLoginUser();

    return acceptFriendship(active, passive);
  }

  /**
   * @see #acceptFriendship(IUser, IUser)
   */
  @Override
  public IFriendship acceptFriendship(long activeId)
      throws ApplicationException {

    final IUser active = getDirectoryService().getUser(activeId);
    final IUser passive = getDirectoryService().getLoginUser();

    return acceptFriendship(active, passive);
  }

  @Override
  public IFriendship updateNotification(long passiveId, boolean notify)
      throws ApplicationException {

    // The login user is the active side; the flag is passed with their id and the given passive
    // id.
    final IUser active = getDirectoryService().getLoginUser();

    return getShovelLogic().updateNotification(active.getUserId(), passiveId,
        notify);
  }

  @Override
  public IFriendship updateNotification(String passiveId, boolean notify)
      throws ApplicationException {

    final IUser active = getDirectoryService().getLoginUser();

    return getShovelLogic().updateNotification(active.getUserId(), passiveId,
        notify);
  }

  /**
   * Makes the active user stop following the passive user.
   */
  IFriendship destroyFriendship(final IUser active, final IUser passive)
      throws ApplicationException {

    // Only existence of the target is checked, so a removed user can still be unfollowed.
    if(passive == null) {
      // 存在しないユーザ
      throw new ApplicationException("");
    }

    return getShovelLogic().destroyFriendship(
        active.getUserId(), passive.getUserId(),
        active.isProtect(), isMobilePhone());
  }

  /**
   * @see #destroyFriendship(IUser, IUser)
   */
  @Override
  public IFriendship destroyFriendship(long passiveId)
      throws ApplicationException {

    final IUser active = getDirectoryService().getLoginUser();
    final IUser passive = getDirectoryService().getUser(passiveId);

    return destroyFriendship(active, passive);
  }

  /**
   * @see #destroyFriendship(IUser, IUser)
   */
  @Override
  public IFriendship destroyFriendship(String passiveId)
      throws ApplicationException {

    final IUser active = getDirectoryService().getLoginUser();
    final IUser passive = getDirectoryService().getUser(passiveId);

    return destroyFriendship(active, passive);
  }

  /**
   * Denies the follow relationship between the active and passive user.
   */
  IFriendship denyFriendship(final IUser active, final IUser passive)
      throws ApplicationException {

    // Deny mirrors accept, with the requester named and the login user passive, but without the
    // protect check.
    if (active == null) {
      // ユーザ削除されていないことが必要。
      throw new ApplicationException("");
    }

    return getShovelLogic().denyFriendship(
        active.getUserId(), passive.getUserId(), isMobilePhone());
  }

  /**
   * @see #denyFriendship(IUser, IUser)
   */
  @Override
  public IFriendship denyFriendship(long activeId)
      throws ApplicationException {

    final IUser active = getDirectoryService().getUser(activeId);
    final IUser passive = getDirectoryService().getLoginUser();

    return denyFriendship(active, passive);
  }

  /**
   * @see #denyFriendship(IUser, IUser)
   */
  @Override
  public IFriendship denyFriendship(String activeId)
      throws ApplicationException {

    final IUser active = getDirectoryService().getUser(activeId);
    final IUser passive = getDirectoryService().getLoginUser();

    return denyFriendship(active, passive);
  }

  //
  // prepareForView
  //

  @Override
  public IFriendship[] prepareForView(IFriendship[] friendships, int limit,
      boolean truncate) {
    // Truncation goes through truncate(IFriendship[], int), so the limit is first corrected.
    if (truncate) {
      friendships = truncate(friendships, limit);
    }

    // Null or empty input yields null here, whereas the status, message and user overloads return
    // an empty array.
    if (friendships == null || friendships.length <= 0) {
      return null;
    }

    final Set<Long> userIdSet = new HashSet<Long>();
    for (IFriendship friendship : friendships) {
      userIdSet.add(friendship.getActiveId());
      userIdSet.add(friendship.getPassiveId());
    }

    // Distinct active and passive ids are unboxed for a single getUsers call.
    final long[] userIds = ArrayUtils.toPrimitive(userIdSet.toArray(new Long[userIdSet.size()]));
    final IUser[] users = getDirectoryService().getUsers(userIds);

    // create map
    final Map<Long, IUser> userMap = new HashMap<Long, IUser>();
    for (IUser user : users) {
      final IServerFile serverFile = user.getProfileImage();
      if (serverFile != null) {
        serverFile.prepareForView();
      }

      userMap.put(user.getUserId(), user);
    }

    // Both ends of each friendship are attached; ids missing from the result give null.
    for (IFriendship friendship : friendships) {
      long userId = friendship.getActiveId();
      friendship.setActive(userMap.get(userId));

      userId = friendship.getPassiveId();
      friendship.setPassive(userMap.get(userId));
    }

    return friendships;
  }

  //
  // favorite
  //

  @Override
  public IFavorite getFavorite(long statusId) {

    // The login user's favorite on one status, or null; a login user is required.
    final IDirectoryService directoryService = getDirectoryService();
    final IUser user = directoryService.getLoginUser();

    return getShovelLogic().getFavorite(statusId, user.getUserId());
  }

  @Override
  public IFavorite[] getFavorites(long[] statusIds) {

    final IDirectoryService directoryService = getDirectoryService();
    final IUser user = directoryService.getLoginUser();

    // The login user's favorites among statusIds; the batch prepareForView keys them by status id.
    return getShovelLogic().getFavorites(statusIds, user.getUserId());
  }

  @Override
  public IFavorite[] getFavoritesByStatus(long statusId, int limit) {
    return getShovelLogic().getFavoritesByStatus(statusId, limit);
  }

  @Override
  public IFavorite[] getFavoritesByStatuses(long[] statusIds, int limit) {
    return getShovelLogic().getFavoritesByStatuses(statusIds, limit);
  }

  /**
   * Favorites the most recent status of the given user.
   */
  @Override
  public IFavorite createFavorite(String foreignKey)
      throws ApplicationException {

    // Resolves the named user and favorites their latest status; null when they have none.
    final IStatus status = getRecent(foreignKey);
    if(status == null) {
      return null;
    }

    return createFavorite(status.getStatusId());
  }

  /**
   * @see #createFavorite(String)
   */
  @Override
  public IFavorite createFavorite(long statusId)
      throws ApplicationException {

    // An existing favorite returns null instead of creating a duplicate.
    if (getFavorite(statusId) != null) {
      return null;
    }

    // A missing or removed status also returns null, so null from this method covers three cases.
    final IStatus status = getStatus(statusId);
    if (status == null || status.isRemove()) {
      return null;
    }

    final IDirectoryService directoryService = getDirectoryService();
    final IUser user = directoryService.getLoginUser();

    // Off the mobile path the login user's favorites counter goes up, and so does the sender's
    // given-favorites counter unless the user favorites their own status.
    if (!isMobilePhone()) {
      directoryService.incrementFavorites(user.getUserId());

      if (status.getSenderId() != user.getUserId()) {
        directoryService.incrementGivenFavorites(status.getSenderId());
      }
    }

    return getShovelLogic().createFavorite(statusId, user.getUserId(), isMobilePhone());
  }

  /**
   * Removes a status from the login user's favorites.
   */
  @Override
  public int destroyFavorite(long statusId) throws ApplicationException {

    // Returns 0 rather than failing when there is no favorite to remove.
    if (getFavorite(statusId) == null) {

      return 0;
    }

    final IStatus status = getStatus(statusId);
    // A removed status returns 0 without touching counters or rows.
    if (status.isRemove()) {
      return 0;
    }

    final IDirectoryService directoryService = getDirectoryService();
    final IUser user = directoryService.getLoginUser();
    // Counters mirror createFavorite: the user's count and, for another sender's status, that
    // sender's given count go down, off the mobile path only.
    if (!isMobilePhone()) {
      directoryService.decrementFavorites(user.getUserId());

      if (status.getSenderId() != user.getUserId()) {
        directoryService.decrementGivenFavorites(status.getSenderId());
      }
    }

    // A non-positive row count raises ApplicationException after the counters above were adjusted.
    final int result = getShovelLogic().destroyFavorite(statusId, user.getUserId(),
        isMobilePhone());
    if(result <= 0) {
      throw new ApplicationException("");
    }

    return result;
  }

  //
  // DEVICE
  //

  @Override
  public IDevice createDevice(String deviceType, String address) {
    // The login user's own device object is edited in place, so the change is visible on that user
    // object.
    final IUser user = getDirectoryService().getLoginUser();
    final IDevice device = user.getDevice();
    device.setAddress(address);
    // A new or changed address starts INACTIVATION until activateDevice switches it ON.
    device.setAvailabilityType(AvailabilityType.INACTIVATION);
    device.setType(deviceType);
    device.setUserId(user.getUserId());

    // A positive device id means an existing row, which is updated; otherwise a new row is
    // inserted.
    if (device.getDeviceId() > 0) {
      getShovelLogic().updateDevice(device);
    } else {
      getShovelLogic().createDevice(device);
    }

    return device;
  }

  @Override
  public int activateDevice() {
    final IUser user = getDirectoryService().getLoginUser();
    final IDevice device = user.getDevice();
    device.setAvailabilityType(AvailabilityType.ON);

    return getShovelLogic().updateDevice(device);
  }

  @Override
  public int updateDevice(AvailabilityType availabilityType) {

    final IUser user = getDirectoryService().getLoginUser();

    final IDevice device = user.getDevice();
    // Used by the SLEEP and WAKE branches of updateStatus; returns the logic layer's update count.
    device.setAvailabilityType(availabilityType);

    return getShovelLogic().updateDevice(device);
  }

  @Override
  public int resetDevice() {
    final IUser user = getDirectoryService().getLoginUser();
    final IDevice device = user.getDevice();
    // Clears the address and type and goes back to INACTIVATION, reusing the update path rather
    // than deleting.
    device.setAddress("");
    device.setAvailabilityType(AvailabilityType.INACTIVATION);
    device.setDeviceType(DeviceType.UNKNOWN);

    return getShovelLogic().updateDevice(device);
  }

  //
  // DEDICATED CLIENT
  //

  @Override
  public IDedicatedClient createClient(String key, String url, String version) {
    // Client methods forward to the logic layer; the keys used by getClient and getClients are the
    // status source texts matched in prepareForView.
    return getShovelLogic().createClient(key, url, version);
  }

  @Override
  public int updateClient(IDedicatedClient client) {
    return getShovelLogic().updateClient(client);
  }

  @Override
  public IDedicatedClient getClient(String key) {
    return getShovelLogic().getClient(key);
  }

  @Override
  public IDedicatedClient[] getClients(String[] keys) {
    return getShovelLogic().getClients(keys);
  }

  @Override
  public int removeClient(String key) {
    return getShovelLogic().removeClient(key);
  }

  @Override
  public IUser[] prepareForView(IUser[] users, int limit) {
    // Always truncates through correctLimit, unlike the overloads that take a truncate flag.
    users = truncate(users, limit);

    if (users != null && users.length > 0) {

      for (IUser user : users) {
        final IServerFile profileImage = user.getProfileImage();
        if (profileImage != null) {
          profileImage.prepareForView();
        }

        final IServerFile backgroundImage = user.getBackgroundImage();
        if (backgroundImage != null) {
          backgroundImage.prepareForView();
        }
      }
    } else {
      // Null or empty input yields an empty array.
      return new IUser[0];
    }

    return users;
  }

  @Override
  public IUser prepareForView(IUser user) {

    if (user == null) {
      return null;
    }

    // count follow for view
    final String foreignKey = user.getForeignKey();

    // Each count looks the user up again by foreign key; followers come from countFollows and
    // following from countFriends.
    user.setFollowers(countFollows(foreignKey));
    user.setFollowing(countFriends(foreignKey));

    // set request counter
    user.setRequests(countRequests(foreignKey));

    // Both profile and background images are prepared when present.
    final IServerFile profileImage = user.getProfileImage();
    if (profileImage != null) {
      profileImage.prepareForView();
    }

    final IServerFile backgroundImage = user.getBackgroundImage();
    if (backgroundImage != null){
      backgroundImage.prepareForView();
    }

    return user;
  }

  @Override
  public IMobilePhone getMobilePhone() throws ApplicationException
  {
    // The result of createMobilePhone(null) is kept only when non-null, so on non-mobile requests
    // each isMobilePhone call asks the logic layer again.
    if(mobilePhone_ == null) {
      mobilePhone_ = getMobileLogic().createMobilePhone(null);
    }

    return mobilePhone_;
  }

  @Override
  public boolean isMobilePhone() throws ApplicationException
  {
    // Mobile detection means only that a phone object exists; many writes use it to skip directory
    // counters.
    return getMobilePhone() != null;
  }

  //
  // Setters and Getters
  //

  @Override
  public void setDirectoryService(IDirectoryService directoryService) {
    directoryService_ = directoryService;
  }

  @Override
  public IDirectoryService getDirectoryService() {
    return directoryService_;
  }

  @Override
  public void setServerFileService(IServerFileService serverFileService) {
    serverFileService_ = serverFileService;
  }

  @Override
  public IServerFileService getServerFileService() {
    return serverFileService_;
  }

  @Override
  public HttpServletRequest getRequest(){

    // Taken lazily from the container component named "request", so setContainer must have been
    // called first.
    if(request_ == null) {
      request_ = (HttpServletRequest) getContainer().getComponent("request");
    }

    return request_;
  }

  public HttpServletResponse getResponse(){

    if(response_ == null) {
      response_ = (HttpServletResponse) getContainer().getComponent("response");
    }

    return response_;
  }

  @Override
  public void setContainer(final S2Container container) {
    container_ = container;
  }

  S2Container getContainer() {
    return container_;
  }

  @Override
  public void setShovelLogic(IShovelLogic shovelLogic) {
    shovelLogic_ = shovelLogic;
  }

  /**
   * Nearly every method goes through this, so setShovelLogic must be called before any use.
   */
  IShovelLogic getShovelLogic() {
    return shovelLogic_;
  }

  @Override
  public void setMobileLogic(final IMobilePhoneLogic mobileLogic) {
    mobileLogic_ = mobileLogic;
  }

  @Override
  public IMobilePhoneLogic getMobileLogic() {
    return mobileLogic_;
  }
}
