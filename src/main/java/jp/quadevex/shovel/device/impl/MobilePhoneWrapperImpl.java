package jp.quadevex.shovel.device.impl;

import java.util.Calendar;

import jp.quadevex.shovel.DelayExecutionType;
import jp.quadevex.shovel.dao.IDirectMessageDao;
import jp.quadevex.shovel.dao.IFavoriteDao;
import jp.quadevex.shovel.dao.IStatusDao;
import jp.quadevex.shovel.device.IDelayExecutorContext;
import jp.quadevex.shovel.device.IMobilePhoneWrapper;
import jp.quadevex.shovel.entity.IDirectMessage;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IDirectoryLogic;
import jp.quadevex.shovel.logic.IShovelLogic;

/**
 * Carries out the writes that requests from mobile phones defer (contexts with commit set), with
 * the counters that the service leaves to it, then clears commit so that the executors after this
 * one send their notices. It sends nothing itself.
 */
public class MobilePhoneWrapperImpl extends AbstractDelayExecutorImpl implements
		IMobilePhoneWrapper {

	/**
	 * 実行器IDを取得します。 "mobilePhone" is not used: AuthenticateInterceptor sets an
	 * application attribute of this name, which would hide the request attribute "mobilePhone".
	 *
	 * @return 実行器ID
	 */
	public String getExecutorId() {
		return "mobile";
	}

	/**
	 * アドレスを返します。常に null です。
	 *
	 * @return アドレス
	 */
	public String getAddress() {
		return null;
	}

	public boolean isConnected() {
		return true;
	}

	void login() throws ApplicationException {
	}

	void logout() {
	}

	void sendMessage(IUser receiver, String body) throws ApplicationException {
	}

	public void execute(IDelayExecutorContext context)
			throws ApplicationException {
		if (!context.isCommit()) {
			return;
		}
		IShovelLogic shovelLogic = getShovelLogic();
		IDirectoryLogic directoryLogic = getDirectoryLogic();
		long time = Calendar.getInstance().getTimeInMillis();
		IStatus status = context.getStatus();
		IDirectMessage directMessage = context.getDirectMessage();
		IFavorite favorite = context.getFavorite();
		IFriendship friend = context.getFriend();
		DelayExecutionType type = context.getDelayExecutionType();
		switch (type) {
		case UPDATE_STATUS:
			directoryLogic.incrementStatuses(status.getSenderId());
			getStatusDao().insert(status);
			break;
		case DESTROY_STATUS:
			directoryLogic.decrementStatuses(status.getSenderId());
			directoryLogic.decrementFavoritesAll(status.getStatusId());
			shovelLogic.clearStatusReference(status.getStatusId());
			getStatusDao().updateRemovedTime(status.getStatusId(), time);
			break;
		case SEND_DIRECT_MESSAGE:
			getDirectMessageDao().insert(directMessage);
			break;
		case DESTROY_SENT:
		case DESTROY_INBOX:
			boolean sent = type == DelayExecutionType.DESTROY_SENT;
			if (!sent) {
				directoryLogic.decrementDirectMessages(directMessage
						.getRecipientId());
			}
			getDirectMessageDao().updateRemovedTime(
					directMessage.getDirectMessageId(), sent, time);
			break;
		case CREATE_FAVORITE:
		case DESTROY_FAVORITE:
			boolean create = type == DelayExecutionType.CREATE_FAVORITE;
			long statusId = favorite.getStatusId();
			long userId = favorite.getUserId();
			long senderId = shovelLogic.getStatus(statusId).getSenderId();
			if (create) {
				directoryLogic.incrementFavorites(userId);
				getStatusDao().updateIncrementGivenFavorites(statusId);
				getFavoriteDao().insert(favorite);
			} else {
				directoryLogic.decrementFavorites(userId);
				shovelLogic.decrementGivenFavorites(statusId);
				getFavoriteDao().delete(statusId, userId);
			}
			if (senderId != userId) { // 自分のステータスの場合は統計値を変えない
				if (create) {
					directoryLogic.incrementGivenFavorites(senderId);
				} else {
					directoryLogic.decrementGivenFavorites(senderId);
				}
			}
			break;
		case FOLLOW_FRIEND:
		case LEAVE_FRIEND:
			// The logic writes the friendship afresh and queues a context of its own for the
			// notices, so this one keeps commit set.
			boolean protect = directoryLogic.getUser(friend.getActiveId())
					.isProtect();
			if (type == DelayExecutionType.FOLLOW_FRIEND) {
				shovelLogic.createFriendship(friend.getActiveId(), friend
						.getPassiveId(), protect, false);
			} else {
				shovelLogic.destroyFriendship(friend.getActiveId(), friend
						.getPassiveId(), protect, false);
			}
			return;
		}
		context.setCommit(false);
	}

	IStatusDao getStatusDao() {
		return (IStatusDao) getContainer().getComponent(IStatusDao.class);
	}

	IDirectMessageDao getDirectMessageDao() {
		return (IDirectMessageDao) getContainer().getComponent(
				IDirectMessageDao.class);
	}

	IFavoriteDao getFavoriteDao() {
		return (IFavoriteDao) getContainer().getComponent(IFavoriteDao.class);
	}
}
