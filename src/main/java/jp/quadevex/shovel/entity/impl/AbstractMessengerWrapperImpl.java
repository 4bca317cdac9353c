/*
 * Base of the messenger wrappers: it turns text arriving from an instant-messaging address into
 * actions, and fans statuses out to users on the same device type. receiveMessage looks the sender
 * up by device type and address, handles the activation handshake, then parses the body and
 * switches on its status type to post statuses, send direct messages, change follows, favorites
 * and notification settings, replying through the subclass's sendMessage. sendMessage(IStatus)
 * formats the sender's key and body and delivers them to the sender, a referenced receiver or
 * pages of followers. Logic components come from the S2Container, so setContainer must be called
 * before any of these methods run.
 */
package jp.quadevex.shovel.entity.impl;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import jp.quadevex.shovel.AvailabilityType;
import jp.quadevex.shovel.DeviceType;
import jp.quadevex.shovel.entity.IAbstractMessengerWrapper;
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

public abstract class AbstractMessengerWrapperImpl implements IAbstractMessengerWrapper {

    static Logger logger = Logger.getLogger(AbstractMessengerWrapperImpl.class);

    String displayName_;

    /**
     * Device type this wrapper serves, used as the lookup key for incoming senders and compared
     * with users' devices when delivering; when null, getDeviceType reports UNKNOWN, but
     * receiveMessage and sendMessage still use the raw null.
     */
    DeviceType deviceType_;

    /**
     * MessageFormat pattern where argument 0 is the sender's foreign key and argument 1 the status
     * body, so key "abc" and body "hello" give "abc: hello".
     */
    static final String bodyFormat_ = "{0}: {1}";

    /**
     * Source of the logic and thread components; it stays null until setContainer is called, and
     * every component getter below dereferences it.
     */
    S2Container container_;

    public String getDisplayName() {
        return displayName_;
    }

    public void setDisplayName(String displayName) {
        displayName_ = displayName;
    }

    /**
     * Reads through getDeviceType, so an unset type yields the UNKNOWN key rather than throwing on
     * null.
     */
    public String getDevice() {
        return getDeviceType().getKey();
    }

    public void setDevice(String device) {
        setDeviceType(DeviceType.find(device));
    }

    public DeviceType getDeviceType() {
        return deviceType_ == null ? DeviceType.UNKNOWN : deviceType_;
    }

    public void setDeviceType(DeviceType deviceType) {
        deviceType_ = deviceType;
    }

    /**
     * Delivers one text body to an address over the concrete protocol; every reply and
     * notification in this class goes through it.
     */
    abstract void sendMessage(String address, String body)
            throws ApplicationException;

    /**
     * Handles one incoming text from an address. While the user's device is INACTIVATION, only a
     * body exactly equal to the user's release key is acted on: the device is switched ON and
     * saved, and the confirmation notice is sent back; any other body is dropped without a reply.
     * Otherwise the body is parsed into a command and handled by its status type.
     */
    void receiveMessage(String address, String body) throws ApplicationException {
        IDirectoryLogic directoryLogic = getDirectoryLogic();
        IUser user = directoryLogic.getUserByDevice(deviceType_, address);
        // No user is registered for this device type and address, so the message is ignored.
        if (user == null) {
            // TODO 未登録者に自己紹介
            return;
        }
        IDevice device = user.getDevice();
        if (device.getAvailabilityType() == AvailabilityType.INACTIVATION) {
            String releaseKey = user.getReleaseKey();
            if (releaseKey.compareTo(body) == 0) {
                device.setAvailabilityType(AvailabilityType.ON);
                getShovelLogic().updateDevice(device);
                StringBuilder message = new StringBuilder();
                message.append("アカウントを確認しました。\n");
                message.append("デバイスに通知を開始します。\n");
                message.append("通知を止めたいときは\"off\"を送ってください。\n");
                message.append("詳細については\"help\"を送ってください。");
                sendMessage(address, message.toString());
            }
            return;
        }

        // parseStatus decides the command and the foreign key of the user it names; that key may
        // be null, which the STATUS branch checks for.
        IStatusWrapper statusWrapper = getShovelLogic().parseStatus(body);
        String foreignKey = statusWrapper.getForeignKey();

        IShovelLogic shovelLogic = getShovelLogic();
        // While the device is off, only a wake command gets through; every other command, plain
        // statuses included, is dropped without a reply.
        if (device.getAvailabilityType().isOff() && !statusWrapper
                .getStatusType().isWake()) {
            return;
        }
        long senderId;
        long receiverId;
        StringBuilder message;
        IUser login;
        IUser follow;
        // Only the listed status types are handled; any other type leaves the switch with no
        // effect and no reply.
        switch (statusWrapper.getStatusType()) {
            case STATUS:
                directoryLogic.incrementStatus(user.getForeignKey());
                // The sender id is captured before user is reused below for the referenced
                // account.
                senderId = user.getUserId();
                long referenceSenderId = 0;
                boolean open = statusWrapper.isOpen();
                // When the text names the foreign key of a user, that user's id becomes the
                // reference sender. Otherwise it stays 0.
                if (foreignKey != null) {
                    user = directoryLogic.getUserByForeignKey(foreignKey);
                    if (user != null) {
                        referenceSenderId = user.getUserId();
                    }
                }
                // Posts with the channel label "im", the reference sender (0 when no known user is
                // named), the open flag and the sender id.
                shovelLogic.receiveStatus(body, "im", referenceSenderId, open, senderId);
                break;
            case DIRECT_MESSAGE:
                // The sender id must be read before user is reassigned to the recipient; an
                // unknown recipient raises ApplicationException with an empty message.
                senderId = user.getUserId();

                user = directoryLogic.getUserByForeignKey(foreignKey);
                if (user == null) {
                    throw new ApplicationException("");
                }
                receiverId = user.getUserId();
                String text = statusWrapper.getText();

                // The direct-message counter is raised under the recipient's foreign key before
                // the message is created.
                directoryLogic.incrementDirectMessages(foreignKey);
                shovelLogic.createDirectMessage(text, "im", senderId, receiverId);

                message = new StringBuilder();
                message.append(foreignKey);
                message.append("にダイレクトメッセージを送りました。");
                sendMessage(address, message.toString());
                break;
            case FOLLOW:
                // createFriendship rejects an unknown target and a self-follow, so follow is
                // non-null below; the reply reports a request when the target is protected and the
                // friendship is not accepted, otherwise a completed follow.
                login = user;
                follow = directoryLogic.getUserByForeignKey(foreignKey);

                IFriendship friend = createFriendship(login, follow);

                message = new StringBuilder();
                message.append(foreignKey);
                if (follow.isProtect()
                        && !friend.isAccept()) {
                    message.append("にフォローのお願いをしました。");
                } else {
                    message.append("をフォローしました。");
                }
                sendMessage(address, message.toString());
                break;
            case LEAVE:
                login = user;
                // destroyFriendship throws when the target is unknown or no follow from this user
                // exists, so the reply is sent only after it succeeds.
                follow = directoryLogic.getUserByForeignKey(foreignKey);

                destroyFriendship(login, follow);

                message = new StringBuilder();
                message.append(foreignKey);
                message.append("のフォローを停止しました。");
                sendMessage(address, message.toString());
                break;
            case FAVORITE:
                login = user;
                follow = directoryLogic.getUserByForeignKey(foreignKey);
                if (follow == null) {
                    throw new ApplicationException("");
                }

                // The target user's most recent status is the one favorited, not a chosen status.
                IStatus status = shovelLogic.getRecent(follow.getUserId());

                message = new StringBuilder();
                if (status == null) {
                    message.append("まだ");
                    message.append(foreignKey);
                    message.append("の投稿がありません。");
                } else {
                    long statusId = status.getStatusId();

                    IFavorite favorite = shovelLogic.getFavorite(statusId, login.getUserId());

                    // An existing favorite by this user on that status means nothing is counted or
                    // created again and only a notice is sent.
                    if (favorite == null) {
                        // The user's favorites counter always rises, the author's directory
                        // counter only when the author is someone else, and the status's own
                        // counter each time.
                        directoryLogic.incrementFavorites(login.getForeignKey());
                        if(status.getSenderId()!=login.getUserId()){
                        directoryLogic.incrementGivenFavorites(status.getSenderId());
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
                sendMessage(address, message.toString());
                break;
            case NOTIFY_ON:
                login = user;
                // updateFriendshipNotify throws unless this user already has a friendship with the
                // named user and exactly one row is changed.
                follow = directoryLogic.getUserByForeignKey(foreignKey);

                updateFriendshipNotify(user, follow, true);
                
                message = new StringBuilder();
                message.append(foreignKey);
                message.append("の更新の通知を再開します。");
                sendMessage(address, message.toString());
                break;
            case NOTIFY_OFF:
                login = user;
                follow = directoryLogic.getUserByForeignKey(foreignKey);

                updateFriendshipNotify(user, follow, false);
                
                message = new StringBuilder();
                message.append(foreignKey);
                message.append("の更新の通知を停止します。");
                sendMessage(address, message.toString());
                break;
            case SLEEP:
                // Once saved as OFF, only wake commands pass the check above until the device is
                // turned on again.
                device.setAvailabilityType(AvailabilityType.OFF);
                getShovelLogic().updateDevice(device);

                message = new StringBuilder();
                message.append("デバイスへの通知を停止します。\n");
                message.append("通知を再開したいときは\"on\"を送ってください。");
                sendMessage(address, message.toString());
                break;
            case WAKE:
                device.setAvailabilityType(AvailabilityType.ON);
                getShovelLogic().updateDevice(device);

                message = new StringBuilder();
                message.append("デバイスへの通知を再開します。\n");
                message.append("通知を停止したいときは\"off\"を送ってください。");
                sendMessage(address, message.toString());
                break;
        }
    }

    /**
     * Sets the notify flag of the friendship from active to passive. The row is read by both user
     * ids but updated by the active id and the passive foreign key. It fails with
     * ApplicationException when passive is null, when no friendship is found, or when the update
     * does not report exactly one changed row, and it returns the friendship as read before the
     * update.
     */
    IFriendship updateFriendshipNotify(IUser active, IUser passive, boolean notify)
            throws ApplicationException {
        if (passive == null) {
            throw new ApplicationException("");
        }
        IFriendship friend = getShovelLogic().getFriendship(active
                .getUserId(), passive.getUserId());
        if (friend == null) {
            throw new ApplicationException("");
        }
        int result = getShovelLogic().updateFriendshipNotify(active.getUserId(),
                passive.getForeignKey(), notify);
        if (result != 1) {
            throw new ApplicationException("");
        }
        return friend;
    }

    /**
     * Creates or revives the friendship in which active follows passive. getRequests(passiveId,
     * activeId) returns rows between the two users; a row whose passive id is passiveId is
     * active's follow (friend), any other row is the reverse (follower). A follower row that is
     * not removed makes the new follow accepted at once. Either a new row is inserted, or the
     * existing friend row, together with a live follower row, is reset with that accept flag, the
     * current time, notify on and removed time 0.
     */
    IFriendship createFriendship(IUser active, IUser passive)
            throws ApplicationException {
        if (passive == null) {
            throw new ApplicationException("");
        }
        long activeId = active.getUserId();
        long passiveId = passive.getUserId();
        // A user cannot follow themself.
        if (activeId == passiveId) {
            throw new ApplicationException("");
        }
        IFriendship[] friendships = getShovelLogic().getRequests(passiveId, activeId);
        if (friendships == null) {
            throw new ApplicationException("");
        }

        IFriendship friend = null;
        IFriendship follower = null;
        // If several rows share a direction, the last one in the array wins.
        for (IFriendship tmp : friendships) {
            if (tmp.getPassiveId() == passiveId) {
                friend = tmp;
            } else {
                follower = tmp;
            }
        }

        long time = Calendar.getInstance().getTimeInMillis();
        boolean accept = false;
        // A removed time of 0 marks a live row, so a follower row with any other removed time
        // leaves accept false.
        if (follower != null
                && follower.getRemovedTime() == 0) {
            accept = true;
            if (active.isProtect() && follower == null) {
                // フレンドシップデータを作成
                follower = getShovelLogic().createFriendship(active.getUserId(), passive
                        .getUserId(), accept, time);
                if (follower == null) {
                    throw new ApplicationException("");
                }
            }
        }

        // With no earlier row in this direction, a new one is inserted with the computed accept
        // flag; a null result from the insert is a failure.
        if (friend == null) {
            // フレンドシップデータを作成
            friend = getShovelLogic().createFriendship(active.getUserId(), passive.getUserId(),
                    accept, time);
            if (friend == null) {
                throw new ApplicationException("");
            }
        } else {
            long[] friendshipIds;
            // A live follower row is updated together with friend: both present gives two ids and
            // the update must report 2 changed rows, otherwise 1.
            if (follower != null
                    && follower.getRemovedTime() == 0) {
                friendshipIds = new long[]{friend.getFriendshipId(),
                    follower.getFriendshipId()};
            } else {
                friendshipIds = new long[]{friend.getFriendshipId()};
            }

            int result = getShovelLogic().updateFriendships(friendshipIds,
                    accept, time, true, 0);
            if (result != friendshipIds.length) {
                throw new ApplicationException("");
            }
            // Mirrors the stored values in the object handed back to the caller.
            friend.setAccept(accept);
            friend.setCreatedTime(time);
            friend.setNotify(true);
            friend.setRemovedTime(0);
        }

        return friend;
    }

    /**
     * Ends active's follow of passive. More than two rows between the users, or no row in active's
     * direction, fails. When passive also follows active and active is protected, both rows are
     * cleared in one bulk update with accept off, created time 0, notify off and removed time now;
     * otherwise only the friend row gets those values and a follower row just loses its accept
     * flag.
     */
    IFriendship destroyFriendship(IUser active, IUser passive)
            throws ApplicationException {
        if (passive == null) {
            throw new ApplicationException("");
        }
        long activeId = active.getUserId();
        long passiveId = passive.getUserId();
        IFriendship[] friendships = getShovelLogic().getRequests(passiveId, activeId);
        if (friendships == null
                || friendships.length > 2) {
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

        int result;
        long time = Calendar.getInstance().getTimeInMillis();
        if (follower != null
                && active.isProtect()) {
            long[] friendshipIds = new long[]{friend.getFriendshipId(),
                follower.getFriendshipId()};
            result = getShovelLogic().updateFriendships(friendshipIds, false,
                    0, false, time);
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
        // The rows changed must equal the rows found, for example 2 when both directions exist and
        // 1 when only the friend row does.
        if (result != friendships.length) {
            throw new ApplicationException("");
        }

        return friend;
    }

    /**
     * Delivers a posted status to users on this wrapper's device type. The sender is included when
     * their own device is this type and ON. If the referenced receiver's device is this type and
     * ON, only the sender and that receiver are sent to, the receiver only when the sender is
     * unprotected or the receiver's follow of the sender is accepted, and followers are not
     * reached. Otherwise followers are read page by page and each matching user gets the body.
     */
    void sendMessage(IStatus status) throws ApplicationException {
        long senderId = status.getSenderId();
        // The status's reference sender serves as the receiver of a reply.
        long receiverId = status.getReferenceSenderId();

        IUser sender = getDirectoryLogic().getUser(senderId);

        Object[] args = {sender.getForeignKey(), status.getBody()};
        MessageFormat formatter = new MessageFormat(bodyFormat_);
        String body = formatter.format(args);

        // Ids to deliver to; a set, so an id appearing twice within a page is sent to once.
        Set<Long> userIdSet = new HashSet<Long>();

        // 投稿者自身が同じデバイスの場合
        IDevice device = sender.getDevice();
        if (device.getDeviceType() == deviceType_
                && device.getAvailabilityType() == AvailabilityType.ON) {
            userIdSet.add(senderId);
        }

        IUser receiver = getDirectoryLogic().getUser(receiverId);
        if (receiver != null) {
            device = receiver.getDevice();
            if (device.getDeviceType() == deviceType_
                    && device.getAvailabilityType() == AvailabilityType.ON) {
                if (userIdSet.contains(senderId)) {
                    sendMessage(sender.getAddress(), body);
                }

                // The receiver's own follow of the sender, which decides whether a protected
                // sender's status may reach them.
                IFriendship follower = getShovelLogic().getFriendship(receiverId, senderId);
                if (sender.isProtect() && (follower == null || !follower.isAccept())) {
                    return;
                }

                sendMessage(receiver.getAddress(), body);
                return;
            }
        }

        // フォロワー一覧取得
        long friendshipId = 0;
        // limit + 1 rows are requested so an extra row signals another page: with 51 rows back, 50
        // are kept, the 50th row's id becomes the cursor and the loop runs again; 50 or fewer ends
        // it.
        int limit = 50;
        boolean nextPage;
        do {
            nextPage = false;
            IFriendship[] follows = getShovelLogic().getFollowers(senderId, deviceType_,
                    friendshipId, limit + 1);
            if (follows != null
                    && follows.length > 0) {
                nextPage = follows.length > limit;
                if (nextPage) {
                    follows = (IFriendship[]) ArrayUtils.subarray(follows,
                            0, limit);
                    // the next page starts after the last friendship of this one
                    friendshipId = follows[limit - 1].getFriendshipId();
                }
                for (IFriendship follow : follows) {
                    long userId = follow.getActiveId();
                    userIdSet.add(userId);
                }
            }

            // ユーザーID 0 を除外
            userIdSet.remove(0L);

            long[] userIds = ArrayUtils.toPrimitive(userIdSet.toArray(new Long[userIdSet.
                    size()]));
            // A null or empty lookup ends delivery entirely, even when a further page was
            // signalled.
            IUser[] users = getDirectoryLogic().getUsers(userIds);
            if (users == null
                    || users.length <= 0) {
                return;
            }
            for (IUser user : users) {
                device = user.getDevice();
                // Each user's device is checked again here, so only users whose device is ON and
                // of this type are sent the body.
                if (device.getAvailabilityType() == AvailabilityType.ON
                        && device.getDeviceType() == deviceType_) {
                    sendMessage(user.getAddress(), body);
                }
            }
            // users already sent to are not sent to again on the next page
            userIdSet.clear();
        } while (nextPage);
    }

    /**
     * Protocol-specific sign-in; connect runs it first, so when it throws, MessengerMain is never
     * fetched or started.
     */
    abstract void login() throws ApplicationException;

    abstract void logout();

    /**
     * Logs in, then gives this wrapper to the MessengerMain component from the container and
     * starts that thread.
     */
    public void connect() throws ApplicationException {
        login();
        MessengerMain main = getMessengerMain();
        main.setMessengerWrapper(this);
        main.start();
    }

    public void disconnect() {
        logout();
    }

    public void setContainer(S2Container container) {
        container_ = container;
    }

    S2Container getContainer() {
        return container_;
    }

    /**
     * Each call looks the component up in the container again; with no container set, these
     * getters throw NullPointerException.
     */
    IDirectoryLogic getDirectoryLogic() {
        return (IDirectoryLogic) getContainer().getComponent(IDirectoryLogic.class);
    }

    IShovelLogic getShovelLogic() {
        return (IShovelLogic) getContainer().getComponent(IShovelLogic.class);
    }

    MessengerMain getMessengerMain() {
        return (MessengerMain) getContainer().getComponent(MessengerMain.class);
    }
}
