/*
 * Executor that delivers status updates as Growl network packets. It always reports itself
 * connected, has empty login and logout, ignores properties, and never adds the sender to the
 * recipients of its own public post. Followers are paged with a true flag instead of the executor
 * id, and replies go only to the receiver. sendMessage builds one packet per user through the
 * container's Growl logic and logs any ApplicationException instead of rethrowing it.
 */
package jp.quadevex.shovel.device.impl;

import jp.quadevex.shovel.GrowlPriorityType;
import jp.quadevex.shovel.GrowlType;
import jp.quadevex.shovel.device.IGrowlWrapper;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IGrowlPacket;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IGrowlLogic;

import org.seasar.framework.log.Logger;

public class GrowlWrapperImpl extends AbstractDelayExecutorImpl implements
		IGrowlWrapper {
	/**
	 * ロガー
	 */
	static Logger logger = Logger.getLogger(GrowlWrapperImpl.class);

	/**
	 * 実行器IDを取得します。
	 *
	 * @return 実行器ID
	 */
	public String getExecutorId() {
		return "growl";
	}

	/**
	 * デバイスタイプを取得します。
	 *
	 * @return デバイスタイプ
	 */
	public String getDeviceTypeWrapper() {
		return null;
	}

	/**
	 * アドレスを返します。 Growlでは常に null です。
	 *
	 * @return アドレス
	 */
	public String getAddress() {
		return null;
	}

	/**
	 * Every property is discarded, so the properties object inherited from the base class is never
	 * created.
	 */
	public void setProperty(String key, String value) {
	}

	/**
	 * growl packetを送信します。
	 *
	 * @param receiver
	 *            受信者
	 * @param body
	 *            本文
	 * @exception ApplicationException
	 */
	void sendMessage(IUser receiver, String body) throws ApplicationException {
		// Users without Growl enabled are skipped without any message.
		if (receiver.isGrowl()) {
			try {
				IGrowlLogic logic = (IGrowlLogic) getContainer().getComponent(
						IGrowlLogic.class);
				// Application name, title and description are fixed; only the formatted body and
				// the receiver's Growl password change per user.
				IGrowlPacket packet = logic.createPacket("Shovel",
						GrowlType.NOTIFICATION, "Updated Status",
						"Updated Status", body, GrowlPriorityType.NORMAL,
						false, receiver.getGrowlPassword());
				logic.sendPacket(receiver.getGrowlHost(), packet);
			} catch (ApplicationException ex) {
				// The failure is logged and swallowed, so one unreachable host does not stop the
				// follower loop in execute.
				logger.error("A Growl packet to " + receiver.getGrowlHost() + " was not sent.", ex);
			}
		}
	}

	public void login() throws ApplicationException {
	}

	public void logout() {
	}

	public boolean isConnected() {
		return true;
	}

	boolean isRepeat() {
		// false keeps execute from adding the sender to the recipients of its own public post.
		return false;
	}

	IFriendship[] getFollowers(long senderId, int offset, int limit) {
		// Passes true where the base class passes the executor id.
		return getShovelLogic().getFollowers(senderId, true, offset, limit);
	}

	void replyMessage(IUser sender, IUser receiver, String body)
			throws ApplicationException {
		// 受信ユーザが送信ユーザをフォローしている場合だけ通知します。送信ユーザが非公開の場合はフォローが受理されていることが前提です。送信ユーザには送信しません。
		IFriendship follower = getShovelLogic().getFriendship(
				receiver.getUserId(), sender.getUserId());
		if (follower == null || sender.isProtect() && !follower.isAccept()) {
			return;
		}
		sendMessage(receiver, body);
	}
}
