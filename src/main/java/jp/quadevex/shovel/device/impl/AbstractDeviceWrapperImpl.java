/*
 * Base for device connections that turn incoming text into service actions and fan out outgoing
 * statuses. Incoming text goes through receiveMessage, which maps the sender address to a user and
 * handles the release key for inactive devices. It then parses the text and acts on the status
 * type: posting, direct messages, favorites, follow changes or on/off switching, each answered
 * with sendMessage. Outgoing statuses go through sendMessage(IStatus), which formats the body and
 * sends it either to a referenced receiver or page by page to followers on the same device type.
 * Subclasses supply login, logout and delivery to one user, and the logic components come from the
 * S2Container, so setContainer must be called before connecting or handling messages.
 */
package jp.quadevex.shovel.device.impl;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import jp.quadevex.shovel.AvailabilityType;
import jp.quadevex.shovel.device.IAbstractDeviceWrapper;
import jp.quadevex.shovel.entity.IDevice;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IStatusWrapper;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IDirectoryLogic;
import jp.quadevex.shovel.logic.IShovelLogic;
import jp.quadevex.shovel.thread.MessengerMain;

import org.apache.commons.lang.ArrayUtils;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.log.Logger;

public abstract class AbstractDeviceWrapperImpl
	implements IAbstractDeviceWrapper
{
	static Logger logger = Logger.getLogger(AbstractDeviceWrapperImpl.class);

	String displayName_;

	/**
	 * MessageFormat pattern where argument 0 is the sender's foreign key and argument 1 the status
	 * body, so sender "abc" with body "hi" gives "abc: hi".
	 */
	static final String bodyFormat_ = "{0}: {1}";

	/**
	 * Source of the logic components and the messenger; it is set by setContainer and read on each
	 * getter call, not cached.
	 */
	S2Container container_;

	@Override
	public String getDisplayName()
	{
		return displayName_;
	}

	@Override
	public void setDisplayName(String displayName)
	{
		displayName_ = displayName;
	}

	/**
	 * Whether sendMessage(IStatus) also delivers the sender's own status back to the sender's
	 * device; it returns true here, and subclasses in this package can override it.
	 */
	boolean isRepeat()
	{
		return true;
	}

	/**
	 * Delivers body to one user over this device; how it is carried is up to the subclass.
	 */
	abstract void sendMessage(IUser user, String body)
		throws ApplicationException;

	/**
	 * Sends a reply to the sender first, then to the receiver. The friendship is looked up with
	 * the receiver's id first and the sender's second, the active-then-passive order used in
	 * updateFriendshipNotify.
	 */
	void replyMessage(IUser sender, IUser receiver, String body)
		throws ApplicationException
	{
		sendMessage(sender, body);
		IFriendship follower = getShovelLogic().getFriendship(
			receiver.getUserId(), sender.getUserId());
		// A protected sender reaches the receiver only through an existing accepted friendship; a
		// missing one counts as not accepted.
		if (sender.isProtect() && (follower == null || follower.isAccept() == false)) {
			return;
		}
		sendMessage(receiver, body);
	}

	/**
	 * Handles one text received from address on this device type; an address with no known user is
	 * dropped without a reply.
	 */
	void receiveMessage(String address, String body)
		throws ApplicationException
	{
		IDirectoryLogic directoryLogic = getDirectoryLogic();
		IUser user = directoryLogic.getUserByDevice(getDeviceType(), address);
		if (user == null) {
			return;
		}

		IDevice device = user.getDevice();
		// an inactivated device is switched on once the release key is received
		if (device.getAvailabilityType().isInactivation()) {
			String releaseKey = user.getReleaseKey();
			// The match is exact and case sensitive; any other text leaves the device inactive and
			// is not processed further.
			if (releaseKey.compareTo(body) == 0) {
				device.setAvailabilityType(AvailabilityType.ON);
				getShovelLogic().updateDevice(device);
				StringBuilder message = new StringBuilder();
				message.append("アカウントを確認しました。\n");
				message.append("デバイスに通知を開始します。\n");
				message.append("通知を止めたいときは\"off\"を送ってください。\n");
				message.append("詳細については\"help\"を送ってください。");
				sendMessage(user, message.toString());
			}
			return;
		}

		IShovelLogic shovelLogic = getShovelLogic();
		IStatusWrapper statusWrapper = shovelLogic.parseStatus(body);
		// While the device is off, only a wake command gets through; statuses and other commands
		// are ignored without a reply.
		if (device.getAvailabilityType().isOff() &&
			statusWrapper.getStatusType().isWake() == false) {
			return;
		}

		String foreignKey = statusWrapper.getForeignKey();
		long senderId;
		StringBuilder message;
		IUser active;
		IUser passive;
		// Every branch except STATUS ends by sending a confirmation to the sender's device.
		switch (statusWrapper.getStatusType()) {
		case STATUS:
			// The counter and senderId are taken for the poster before user may be replaced by the
			// referenced user, so the stored status keeps the poster as sender.
			directoryLogic.incrementStatus(user.getForeignKey());
			senderId = user.getUserId();
			boolean open = statusWrapper.isOpen();
			long referenceSenderId = 0;
			// A status naming another user is stored with that user as the referenced sender. 0
			// means no referenced user, or a name of no user.
			if (foreignKey != null) {
				user = directoryLogic.getUserByForeignKey(foreignKey);
				if (user != null) {
					referenceSenderId = user.getUserId();
				}
			}
			shovelLogic.receiveStatus(
				body, "im", referenceSenderId, open, senderId);
			break;
		case DIRECT_MESSAGE:
			senderId = user.getUserId();
			// user stays the sender, so the confirmation below is sent to the sender's device.
			IUser receiver = directoryLogic.getUserByForeignKey(foreignKey);
			// An unknown recipient aborts the command before any counter or message is stored.
			if (receiver == null) {
				throw new ApplicationException("");
			}
			long receiverId = receiver.getUserId();
			String text = statusWrapper.getText();
			directoryLogic.incrementDirectMessages(foreignKey);
			shovelLogic.createDirectMessage(
				text, "im", senderId, receiverId);
			message = new StringBuilder();
			message.append(foreignKey);
			message.append("にダイレクトメッセージを送りました。");
			sendMessage(user, message.toString());
			break;
		case FAVORITE:
			// login keeps the sender because user is replaced by the owner of the status being
			// favorited.
			IUser login = user;
			user = directoryLogic.getUserByForeignKey(foreignKey);
			if (user == null) {
				throw new ApplicationException("");
			}
			// Only the named user's most recent status can be favorited; if there is none, the
			// sender is told there are no posts yet.
			IStatus status = shovelLogic.getRecent(user.getUserId());
			message = new StringBuilder();
			if (status == null) {
				message.append("まだ");
				message.append(foreignKey);
				message.append("の投稿がありません。");
			} else {
				long statusId = status.getStatusId();
				IFavorite favorite = shovelLogic.getFavorite(
					statusId, login.getUserId());
				// A favorite the sender already holds is not counted again. Favoriting one's own
				// status raises the sender's favorite count and the status count, but not the
				// owner's given-favorites count.
				if (favorite == null) {
					directoryLogic.incrementFavorites(login.getForeignKey());
					if (status.getSenderId() != login.getUserId()) {
						directoryLogic.incrementGivenFavorites(
							status.getSenderId());
					}
					shovelLogic.incrementGivenFavorites(statusId);
					shovelLogic.createFavorite(statusId, login.getUserId());
					message.append("「");
					message.append(foreignKey);
					message.append(":");
					message.append(status.getBody());
					message.append("」\n");
					message.append("をお気に入りに登録しました。");
				} else {
					message.append("お気に入りに登録ずみです。");
				}
			}
			sendMessage(login, message.toString());
			break;
		case FOLLOW:
			active = user;
			passive = directoryLogic.getUserByForeignKey(foreignKey);
			IFriendship friend = createFriendship(active, passive);
			message = new StringBuilder();
			message.append(foreignKey);
			// The reply reports a request when the target is protected and the friendship is not
			// accepted, and otherwise reports that the follow took effect.
			if (passive.isProtect() && friend.isAccept() == false) {
				message.append("にフォローのお願いをしました。");
			} else {
				message.append("をフォローしました。");
			}
			sendMessage(user, message.toString());
			break;
		case LEAVE:
			active = user;
			passive = directoryLogic.getUserByForeignKey(foreignKey);
			destroyFriendship(active, passive);
			message = new StringBuilder();
			message.append(foreignKey);
			message.append("のフォローを停止しました。");
			sendMessage(user, message.toString());
			break;
		case NOTIFY_ON:
			active = user;
			passive = directoryLogic.getUserByForeignKey(foreignKey);
			// Throws ApplicationException when the named user is unknown or not followed.
			updateFriendshipNotify(user, passive, true);
			message = new StringBuilder();
			message.append(foreignKey);
			message.append("の更新の通知を再開します。");
			sendMessage(user, message.toString());
			break;
		case NOTIFY_OFF:
			active = user;
			passive = directoryLogic.getUserByForeignKey(foreignKey);
			updateFriendshipNotify(user, passive, false);
			message = new StringBuilder();
			message.append(foreignKey);
			message.append("の更新の通知を停止します。");
			sendMessage(user, message.toString());
			break;
		case SLEEP:
			// This is undone by a WAKE command, the only type let through while the device is off.
			device.setAvailabilityType(AvailabilityType.OFF);
			getShovelLogic().updateDevice(device);
			message = new StringBuilder();
			message.append("デバイスへの通知を停止します。\n");
			message.append("通知を再開したいときは\"on\"を送ってください。");
			sendMessage(user, message.toString());
			break;
		case WAKE:
			device.setAvailabilityType(AvailabilityType.ON);
			getShovelLogic().updateDevice(device);
			message = new StringBuilder();
			message.append("デバイスへの通知を再開します。\n");
			message.append("通知を停止したいときは\"off\"を送ってください。");
			sendMessage(user, message.toString());
			break;
		}
	}

	/**
	 * Sets whether active is notified of passive's updates. The friendship must already exist and
	 * the update must change exactly one row, or an ApplicationException is thrown. The returned
	 * friendship is the one read before the update, and its notify value is not set here.
	 */
	IFriendship updateFriendshipNotify(
		IUser active, IUser passive, boolean notify)
		throws ApplicationException
	{
		if (passive == null) {
			throw new ApplicationException("");
		}
		IFriendship friend = getShovelLogic().getFriendship(
			active.getUserId(), passive.getUserId());
		if (friend == null) {
			throw new ApplicationException("");
		}

		int result = getShovelLogic().updateFriendshipNotify(
			active.getUserId(), passive.getForeignKey(), notify);
		if (result != 1) {
			throw new ApplicationException("");
		}

		return friend;
	}

	/**
	 * Makes active follow passive, reusing an earlier record if one exists. Of the records
	 * getRequests returns for the pair, the one whose passive id is passive's is active's own
	 * follow (friend), and any other is passive's follow of active (follower). The follow is
	 * accepted at once only when the follower record exists and its removed time is 0.
	 */
	IFriendship createFriendship(IUser active, IUser passive)
		throws ApplicationException
	{
		if (passive == null) {
			throw new ApplicationException("");
		}

		long activeId = active.getUserId();
		long passiveId = passive.getUserId();
		// A user cannot follow themselves.
		if (activeId == passiveId) {
			throw new ApplicationException("");
		}

		IFriendship[] friendships =
			getShovelLogic().getRequests(passiveId, activeId);
		if (friendships == null) {
			throw new ApplicationException("");
		}

		IFriendship friend = null;
		IFriendship follower = null;
		for (IFriendship tmp : friendships) {
			if (tmp.getPassiveId() == passiveId) {
				friend = tmp;
			} else {
				follower = tmp;
			}
		}

		long time = Calendar.getInstance().getTimeInMillis();
		boolean accept = false;
		if (follower != null && follower.getRemovedTime() == 0) {
			accept = true;
			if (active.isProtect() && follower == null) {
				follower =
					getShovelLogic().createFriendship(
						active.getUserId(), passive.getUserId(), accept, time);
				if (follower == null) {
					throw new ApplicationException("");
				}
			}
		}

		// With no earlier record, a new one is created with the computed accept flag and the
		// current time.
		if (friend == null) {
			friend =
				getShovelLogic().createFriendship(
					active.getUserId(), passive.getUserId(), accept, time);
			if (friend == null) {
				throw new ApplicationException("");
			}
		} else {
			long[] friendshipIds;
			// An earlier record is revived with notify on and removed time cleared. When passive
			// still follows active, passive's record is updated together with it, so the expected
			// row count becomes 2 instead of 1.
			if (follower != null && follower.getRemovedTime() == 0) {
				friendshipIds = new long[] {
					friend.getFriendshipId(),
					follower.getFriendshipId()
				};
			} else {
				friendshipIds = new long[] { friend.getFriendshipId() };
			}
			int result = getShovelLogic().updateFriendships(
				friendshipIds, accept, time, true, 0);
			if (result != friendshipIds.length) {
				throw new ApplicationException("");
			}

			// The local copy is brought in line with the rows just written, so the caller sees the
			// new accept state.
			friend.setAccept(accept);
			friend.setCreatedTime(time);
			friend.setNotify(true);
			friend.setRemovedTime(0);
		}

		return friend;
	}

	/**
	 * Stops active following passive. At most two records may exist for the pair, and active's own
	 * follow must be among them. When active is protected and passive follows back, both records
	 * are marked removed with accept and notify off in one update. Otherwise active's record is
	 * cleared and marked removed now, and passive's record, if any, loses its accept flag.
	 */
	IFriendship destroyFriendship(IUser active, IUser passive)
		throws ApplicationException
	{
		if (passive == null) {
			throw new ApplicationException("");
		}

		long activeId = active.getUserId();
		long passiveId = passive.getUserId();
		IFriendship[] friendships =
			getShovelLogic().getRequests(passiveId, activeId);
		if (friendships == null || friendships.length > 2) {
			throw new ApplicationException("");
		}

		IFriendship friend = null;
		IFriendship follower = null;
		for (IFriendship tmp : friendships) {
			if (tmp.getPassiveId() == passiveId) {
				friend = tmp;
			} else {
				follower = tmp;
			}
		}
		if (friend == null) {
			throw new ApplicationException("");
		}

		long time = Calendar.getInstance().getTimeInMillis();
		int result;
		if (follower != null && active.isProtect()) {
			long[] friendshipIds =
				new long[] { friend.getFriendshipId(), follower.getFriendshipId() };
			result = getShovelLogic().updateFriendships(
				friendshipIds, false, 0, false, time);
		} else {
			friend.setAccept(false);
			friend.setCreatedTime(0);
			friend.setNotify(false);
			friend.setRemovedTime(time);
			result = getShovelLogic().updateFriendship(friend);
			if (follower != null) {
				follower.setAccept(false);
				result += getShovelLogic().updateFriendship(follower);
			}
		}

		// The summed row count must equal the number of records found, for example 2 when both
		// records were updated.
		if (result != friendships.length) {
			throw new ApplicationException("");
		}

		return friend;
	}

	/**
	 * Device type used to select followers in sendMessage(IStatus); here it is simply
	 * getDeviceType().
	 */
	String getDeviceTypeWrapper()
	{
		return getDeviceType();
	}

	/**
	 * Delivers a posted status. A status whose referenced user exists goes only to the sender and
	 * that user, through replyMessage. Any other status goes to the sender's own device when
	 * isRepeat() holds and that device is of this type and ON, and to followers on this device
	 * type, 50 per page.
	 */
	void sendMessage(IStatus status)
		throws ApplicationException
	{
		long senderId = status.getSenderId();
		long receiverId = status.getReferenceSenderId();
		IUser sender = getDirectoryLogic().getUser(senderId);
		Object[] args = {
			sender.getForeignKey(),
			status.getBody()
		};
		MessageFormat formatter = new MessageFormat(bodyFormat_);
		String body = formatter.format(args);

		IUser receiver = getDirectoryLogic().getUser(receiverId);
		// A found receiver means the status is a reply, so followers get nothing.
		if (receiver != null) {
			replyMessage(sender, receiver, body);
			return;
		}

		Set<Long> userIdSet = new HashSet<Long>();
		if (isRepeat()) {
			IDevice device = sender.getDevice();
			// The type match ignores case.
			if (getDeviceType().compareToIgnoreCase(device.getType()) == 0 &&
				device.getAvailabilityType() == AvailabilityType.ON) {
				userIdSet.add(senderId);
			}
		}

		int offset = 0;
		// Paging example: 120 followers give fetches of 51, 51 and 20 records at offsets 0, 50 and
		// 100, and the first two are trimmed to 50.
		int limit = 50;
		boolean nextPage;
		do {
			nextPage = false;
			// one extra record is fetched to detect whether a next page exists
			IFriendship[] follows =
				getShovelLogic().getFollowers(
					senderId, getDeviceTypeWrapper(), offset, limit + 1);
			if (follows != null && follows.length > 0) {
				nextPage = (follows.length > limit);
				if (nextPage) {
					offset += limit;
					follows = (IFriendship[]) ArrayUtils.subarray(follows, 0, limit);
				}

				for (IFriendship follow : follows) {
					long userId = follow.getActiveId();
					userIdSet.add(userId);
				}
			}
			userIdSet.remove(0L);

			long[] userIds =
				ArrayUtils.toPrimitive(
					userIdSet.toArray(new Long[userIdSet.size()]));
			IUser[] users = getDirectoryLogic().getUsers(userIds);
			// An empty lookup ends delivery even when further pages remain.
			if (users == null || users.length <= 0) {
				break;
			}
			for (IUser user : users) {
				sendMessage(user, body);
			}
			// users already sent to are not sent to again on the next page
			userIdSet.clear();
		} while (nextPage);
	}

	abstract void login()
		throws ApplicationException;

	abstract void logout();

	/**
	 * Logs in first, then hands this wrapper to the messenger from the container and starts it; a
	 * login failure throws before the messenger starts.
	 */
	@Override
	public void connect()
		throws ApplicationException
	{
		login();

		MessengerMain main = getMessengerMain();
		main.setMessengerWrapper(this);
		main.start();
	}

	@Override
	public void disconnect()
	{
		// Only logs out; nothing here stops the messenger started by connect.
		logout();
	}

	public void setContainer(
		S2Container container)
	{
		container_ = container;
	}

	S2Container getContainer()
	{
		return container_;
	}

	/**
	 * Looked up from the container on every call; the same holds for the two getters below.
	 */
	IDirectoryLogic getDirectoryLogic()
	{
		return (IDirectoryLogic) getContainer().getComponent(
			IDirectoryLogic.class);
	}

	IShovelLogic getShovelLogic()
	{
		return (IShovelLogic) getContainer().getComponent(IShovelLogic.class);
	}

	MessengerMain getMessengerMain()
	{
		return (MessengerMain) getContainer().getComponent(MessengerMain.class);
	}
}
