/*
 * Base class for device executors that push status updates out to a user's device and turn text
 * received from a device into actions. Subclasses supply the transport through sendMessage, login,
 * logout and the executor id. Both logic components are fetched from the S2 container on each
 * call, so setContainer must run before execute or receiveMessage. execute sends one uncommitted
 * status update either to a single referenced user or, page by page, to the sender's followers.
 * receiveMessage finds the user by device address, then activates the device, drops the text, or
 * acts on the parsed status type and replies with a confirmation.
 */
package jp.quadevex.shovel.device.impl;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import jp.quadevex.shovel.AvailabilityType;
import jp.quadevex.shovel.device.IDelayExecutor;
import jp.quadevex.shovel.device.IDelayExecutorContext;
import jp.quadevex.shovel.entity.IDevice;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IStatusWrapper;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IDirectoryLogic;
import jp.quadevex.shovel.logic.IShovelLogic;

import org.apache.commons.lang.ArrayUtils;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.log.Logger;

public abstract class AbstractDelayExecutorImpl implements IDelayExecutor {
	/**
	 * ロガー
	 */
	static Logger logger = Logger.getLogger(AbstractDelayExecutorImpl.class);

	/**
	 * プロパティです。
	 */
	Properties properties_;

	/**
	 * 本文のフォーマットです。
	 */
	static final String bodyFormat_ = "{0}: {1}";

	/**
	 * s2container
	 */
	S2Container container_;

	public String getDisplayName() {
		return properties_.getProperty("displayName");
	}

	public void setProperty(String key, String value) {
		// The properties object is created on the first setProperty call, so getDisplayName
		// depends on at least one property having been set.
		if (properties_ == null) {
			properties_ = new Properties();
		}

		properties_.put(key, value);
	}

	/**
	 * public投稿の場合の再送要否です。
	 *
	 * @return public投稿の場合の再送要否
	 */
	boolean isRepeat() {
		// A subclass returns false to keep a public post from being sent back to the sender's own
		// device; execute checks this before paging followers.
		return true;
	}

	/**
	 * デバイスにメッセージを送信します。
	 *
	 * @param receiver
	 *            受信ユーザ
	 * @param body
	 *            本文
	 * @exception ApplicationException
	 */
	abstract void sendMessage(IUser receiver, String body)
			throws ApplicationException;

	/**
	 * ユーザにメッセージを返信します。
	 *
	 * @param sender
	 *            送信ユーザ
	 * @param receiver
	 *            受信ユーザ
	 * @param body
	 *            本文
	 * @exception ApplicationException
	 */
	void replyMessage(IUser sender, IUser receiver, String body)
			throws ApplicationException {
		// 参照ユーザ宛の場合は、受信ユーザが送信ユーザをフォローしている場合だけ返信します。ただし、送信ユーザが非公開の場合はフォローが受理されていることが前提です。
		sendMessage(sender, body); // 送信ユーザにも送信
		// The receiver is passed first, matching the rule that the receiver must be the one
		// following the sender.
		IFriendship follower = getShovelLogic().getFriendship(
				receiver.getUserId(), sender.getUserId());
		// && binds tighter than ||, so this stops when there is no follow, or when the sender is
		// protected and the follow is not yet accepted.
		if (follower == null || sender.isProtect() && !follower.isAccept()) {
			return;
		}
		sendMessage(receiver, body);
	}

	/**
	 * WebサーバがIMなどを経由して受けたメッセージをShovelに中継します。
	 *
	 * @param address
	 *            送信元アドレス
	 * @param body
	 *            本文
	 * @exception ApplicationException
	 */
	void receiveMessage(String address, String body)
			throws ApplicationException {
		IDirectoryLogic directoryLogic = getDirectoryLogic();

		// The address is resolved under this executor's id, and an address with no user is ignored
		// with no reply.
		IUser loginUser = directoryLogic.getUserByDevice(getExecutorId(),
				address);
		if (loginUser == null) {
			return;
		}

		IDevice device = loginUser.getDevice();

		StringBuilder message = new StringBuilder();
		// While the device is inactivated, the release key is the only accepted input, and any
		// other text is dropped with no reply.
		if (device.getAvailabilityType().isInactivation()) {
			// 本文が解除キーと一致すればデバイスを有効にします。
			String releaseKey = loginUser.getReleaseKey();
			// The match is exact and case-sensitive; on a match the device is switched ON, stored,
			// and told how to stop or get help.
			if (releaseKey.compareTo(body) == 0) {
				device.setAvailabilityType(AvailabilityType.ON);
				getShovelLogic().updateDevice(device);

				message.append("アカウントを確認しました。\n");
				message.append("デバイスに通知を開始します。\n");
				message.append("通知を止めたいときは\"off\"を送ってください。\n");
				message.append("詳細については\"help\"を送ってください。");
				sendMessage(loginUser, message.toString());
			}
			return;
		}

		IShovelLogic shovelLogic = getShovelLogic();
		IStatusWrapper statusWrapper = shovelLogic.parseStatus(body);
		// An OFF device ignores everything except the wake command, so the user can turn
		// notifications back on but cannot post while off.
		if (device.getAvailabilityType().isOff()
				&& !statusWrapper.getStatusType().isWake()) {
			return;
		}

		IUser sender;
		IUser receiver;
		IUser active;
		IUser passive;
		String foreignKey = statusWrapper.getForeignKey();

		// Each case stores something and builds a reply in message, or sets message to null so no
		// reply is sent; cases that need a target user throw when the foreign key resolves to no
		// user.
		switch (statusWrapper.getStatusType()) {
		case STATUS:
			sender = loginUser;
			long referenceSenderId = 0;
			// Without a foreign key, or with one of no user, the status is stored with reference
			// sender id 0.
			if (foreignKey != null) {
				IUser referenceSender = directoryLogic
						.getUserByForeignKey(foreignKey);
				if (referenceSender != null) {
					referenceSenderId = referenceSender.getUserId();
				}
			}
			// The sender's status count is incremented before the status itself is stored.
			directoryLogic.incrementStatuses(sender.getUserId());
			shovelLogic.receiveStatus(statusWrapper.getText(),
					sender.getLocation(), "im", referenceSenderId, statusWrapper
							.isOpen(), sender.getUserId());
			message = null; // 返信はしない
			break;
		case DIRECT_MESSAGE:
			receiver = directoryLogic.getUserByForeignKey(foreignKey);
			if (receiver == null) {
				throw new ApplicationException("");
			}
			directoryLogic.incrementDirectMessages(receiver.getUserId());
			shovelLogic.createDirectMessage(statusWrapper.getText(), "im",
					loginUser.getUserId(), receiver.getUserId(), false);
			message.append(foreignKey);
			message.append("にダイレクトメッセージを送りました。");
			break;
		case FAVORITE:
			sender = directoryLogic.getUserByForeignKey(foreignKey);
			if (sender == null) {
				throw new ApplicationException("");
			}
			// Only the target user's most recent status can be favorited from a device.
			IStatus status = shovelLogic.getRecent(sender.getUserId());
			if (status == null) {
				message.append("まだ");
				message.append(foreignKey);
				message.append("の投稿がありません。");
			} else {
				long statusId = status.getStatusId();
				IFavorite favorite = shovelLogic.getFavorite(statusId,
						loginUser.getUserId());
				// A repeated favorite by the same user on the same status is only reported, and no
				// counter changes.
				if (favorite == null) {
					directoryLogic.incrementFavorites(loginUser.getUserId());

					if (status.getSenderId() != loginUser.getUserId()) { // 自分のステータスの場合は統計値を増やさない
						directoryLogic.incrementGivenFavorites(status
								.getSenderId());
					}
					shovelLogic
							.createFavorite(statusId, loginUser.getUserId(),
									false);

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
			break;
		case FOLLOW:
			active = loginUser;
			passive = directoryLogic.getUserByForeignKey(foreignKey);
			if (passive == null) {
				throw new ApplicationException("");
			}
			// The returned friendship decides the reply: a protected target whose follow is not
			// accepted yet gets a request message instead of a follow message.
			IFriendship friend = shovelLogic.createFriendship(active
					.getUserId(), passive.getUserId(), active.isProtect(),
					false);

			message.append(foreignKey);
			if (passive.isProtect() && !friend.isAccept()) {
				message.append("にフォローのお願いをしました。");
			} else {
				message.append("をフォローしました。");
			}
			break;
		case LEAVE:
			active = loginUser;
			passive = directoryLogic.getUserByForeignKey(foreignKey);
			if (passive == null) {
				throw new ApplicationException("");
			}
			getShovelLogic().destroyFriendship(active.getUserId(),
					passive.getUserId(), active.isProtect(), false);
			message.append(foreignKey);
			message.append("のフォローを停止しました。");
			break;
		case NOTIFY_ON:
			active = loginUser;
			passive = directoryLogic.getUserByForeignKey(foreignKey);
			if (passive == null) {
				throw new ApplicationException("");
			}
			getShovelLogic().updateNotification(active.getUserId(), passive
					.getUserId(), true);
			message.append(foreignKey);
			message.append("の更新の通知を再開します。");
			break;
		case NOTIFY_OFF:
			active = loginUser;
			passive = directoryLogic.getUserByForeignKey(foreignKey);
			if (passive == null) {
				throw new ApplicationException("");
			}
			getShovelLogic().updateNotification(active.getUserId(), passive
					.getUserId(), false);
			message.append(foreignKey);
			message.append("の更新の通知を停止します。");
			break;
		case SLEEP:
			device.setAvailabilityType(AvailabilityType.OFF);
			getShovelLogic().updateDevice(device);
			message.append("デバイスへの通知を停止します。\n");
			message.append("通知を再開したいときは\"on\"を送ってください。");
			break;
		case WAKE:
			device.setAvailabilityType(AvailabilityType.ON);
			getShovelLogic().updateDevice(device);
			message.append("デバイスへの通知を再開します。\n");
			message.append("通知を停止したいときは\"off\"を送ってください。");
			break;
		default:
			// Any other status type changes nothing and sends no reply.
			message = null;
			break;
		}

		if (message != null) {
			sendMessage(loginUser, message.toString());
		}
	}

	public void execute(IDelayExecutorContext context)
			throws ApplicationException {
		// Only an update-status execution that is not yet committed is handled, and only while
		// this executor is connected; anything else does nothing.
		if (isConnected() && !context.isCommit()
				&& context.getDelayExecutionType().isUpdateStatus()) {
			IStatus status = context.getStatus();

			long senderId = status.getSenderId();
			// When getUser finds no user for this reference id, the update goes to all followers
			// instead of a single reply.
			long receiverId = status.getReferenceSenderId();
			IUser sender = getDirectoryLogic().getUser(senderId);
			Object[] args = { sender.getForeignKey(), status.getBody() };
			MessageFormat formatter = new MessageFormat(bodyFormat_);
			// For example, foreign key user1 and body hi give "user1: hi".
			String body = formatter.format(args);

			IUser receiver = getDirectoryLogic().getUser(receiverId);
			if (receiver != null) { // 参照ユーザ宛
				replyMessage(sender, receiver, body);
				return;
			}

			// 全フォロワ宛
			Set<Long> userIdSet = new HashSet<Long>();
			// The sender gets its own post only when this executor's id equals the sender's device
			// type, ignoring case, and that device is ON.
			if (isRepeat()) {
				// 送信ユーザにも送信
				IDevice device = sender.getDevice();
				if (getExecutorId().compareToIgnoreCase(device.getType()) == 0
						&& device.getAvailabilityType() == AvailabilityType.ON) {
					userIdSet.add(senderId);
				}
			}

			boolean morePages;
			// Each page asks for limit + 1 rows, and the extra row shows another page exists. With
			// 120 followers, offset 0 returns 51 rows, trimmed to 50, and the offset becomes 50;
			// the same happens at 50; offset 100 returns 20 rows and the loop ends.
			int offset = 0, limit = 50;
			do {
				morePages = false;
				IFriendship[] followers = getFollowers(senderId, offset,
						limit + 1);
				if (followers != null && followers.length > 0) {
					morePages = followers.length > limit;
					if (morePages) {
						offset += limit;
						followers = (IFriendship[]) ArrayUtils.subarray(
								followers, 0, limit);
					}

					for (IFriendship follower : followers) {
						long userId = follower.getActiveId();
						userIdSet.add(userId);
					}
				}

				// Id 0 is dropped so it is never passed to getUsers.
				userIdSet.remove(0L);

				// The sender id added before the loop goes out with the first page only, because
				// the set is cleared after each page.
				long[] userIds = ArrayUtils.toPrimitive(userIdSet
						.toArray(new Long[userIdSet.size()]));

				IUser[] users = getDirectoryLogic().getUsers(userIds);
				// An empty result ends the whole send, including any later pages.
				if (users == null || users.length <= 0) {
					return;
				}
				for (IUser user : users) {
					sendMessage(user, body);
				}

				// 送信済みのユーザには次のページで再送しない
				userIdSet.clear();
			} while (morePages);
		}
	}

	/**
	 * Pages followers filtered by this executor's id; subclasses may page them differently.
	 */
	IFriendship[] getFollowers(long senderId, int offset, int limit) {
		return getShovelLogic().getFollowers(senderId, getExecutorId(), offset,
				limit);
	}

	/**
	 * ログインします。
	 *
	 * @exception ApplicationException
	 */
	abstract void login() throws ApplicationException;

	/**
	 * ログアウトします。
	 *
	 */
	abstract void logout();

	/**
	 * connect and disconnect only delegate to the subclass's login and logout.
	 */
	public void connect() throws ApplicationException {
		login();
	}

	public void disconnect() {
		logout();
	}

	public void setContainer(S2Container container) {
		container_ = container;
	}

	/**
	 * @return container
	 */
	S2Container getContainer() {
		return container_;
	}

	/**
	 * Both lookups ask the container on every call, so they need setContainer to have run first.
	 */
	IDirectoryLogic getDirectoryLogic() {
		return (IDirectoryLogic) getContainer().getComponent(
				IDirectoryLogic.class);
	}

	IShovelLogic getShovelLogic() {
		return (IShovelLogic) getContainer().getComponent(IShovelLogic.class);
	}
}
