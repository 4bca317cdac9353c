/*
 * Represents one friendships row as a directed link from an active user id to a passive user id,
 * with accept and notify flags and created and removed times. Besides the ids, it holds the two
 * users and two related friendship records as objects. This class fills none of them from the ids,
 * so callers must set them explicitly.
 */
package jp.quadevex.shovel.entity.impl;

import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IUser;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;

@Bean(table = "friendships")
public class FriendshipImpl implements IFriendship {

	long activeId_;

	boolean accept_;

	long createdTime_;

	long friendshipId_;

	boolean notify_;

	long passiveId_;

	long removedTime_;

	IFriendship friend_;

	IFriendship follower_;

	IUser active_;

	IUser passive_;

	public boolean isAccept() {
		return accept_;
	}

	public void setAccept(boolean accept) {
		this.accept_ = accept;
	}

	public long getActiveId() {
		return activeId_;
	}

	public void setActiveId(long activeId) {
		this.activeId_ = activeId;
	}

	public long getCreatedTime() {
		return createdTime_;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime_ = createdTime;
	}

	/**
	 * Here the IDENTITY marker sits on the getter rather than the setter, and it marks
	 * friendshipId as the key the database generates.
	 */
	@Id(value = IdType.IDENTITY)
	public long getFriendshipId() {
		return friendshipId_;
	}

	public void setFriendshipId(long friendshipId) {
		this.friendshipId_ = friendshipId;
	}

	public boolean isNotify() {
		return notify_;
	}

	public void setNotify(boolean notify) {
		this.notify_ = notify;
	}

	public long getPassiveId() {
		return passiveId_;
	}

	public void setPassiveId(long passiveId) {
		this.passiveId_ = passiveId;
	}

	public long getRemovedTime() {
		return removedTime_;
	}

	public void setRemovedTime(long removedTime) {
		this.removedTime_ = removedTime;
	}

	public IFriendship getFriend() {
		return friend_;
	}

	/**
	 * NONE stops the Seasar container from auto-injecting this property, so friend is set only by
	 * explicit calls; follower, active and passive work the same way.
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setFriend(IFriendship friend) {
		this.friend_ = friend;
	}

	public IFriendship getFollower() {
		return follower_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setFollower(IFriendship follower) {
		this.follower_ = follower;
	}

	public IUser getActive() {
		return active_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setActive(IUser active) {
		this.active_ = active;
	}

	public IUser getPassive() {
		return passive_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setPassive(IUser passive) {
		this.passive_ = passive;
	}

}
