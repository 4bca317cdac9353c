/*
 * Holds one status row as a mutable bean for Seasar DAO. The row covers the text, location and
 * source, the referenced status and that status's sender, the sender, the sent and removal times,
 * an open flag and a count of given favourites. The favourite, other favourites, sender, reference
 * sender and client properties are not columns and are filled by other code. Their setters carry a
 * binding of NONE, so the container injects nothing into them.
 */
package jp.quadevex.shovel.entity.impl;

import jp.quadevex.shovel.entity.IDedicatedClient;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IUser;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;

/**
 * Row of the "statuses" table. The favorites, users and client beside it are set for viewing
 * only.
 */
@Bean(table = "statuses")
public class StatusImpl implements IStatus {

	long statusId_;

	String body_;

	String location_;

	String source_;

	/**
	 * Id of the status this one refers to; that status's sender is kept separately in
	 * referenceSenderId.
	 */
	long referenceId_;

	long referenceSenderId_;

	long senderId_;

	long sentTime_;

	boolean open_;

	/**
	 * Removal time; isRemove reads 0 or any negative value as not removed and any positive value,
	 * e.g. 1, as removed.
	 */
	long removedTime_;

	/**
	 * Plain count with no lower bound kept here; the bean stores whatever value it is given.
	 */
	int givenFavorites_;

	IFavorite favorite_;

	/**
	 * Stored as given, not copied, and may be null.
	 */
	IFavorite[] otherFavorites_;

	IUser sender_;

	IUser referenceSender_;

	IDedicatedClient dedicatedClient_;

	public long getStatusId() {
		return statusId_;
	}

	/**
	 * Assigned by the database on insert.
	 */
	@Id(value = IdType.IDENTITY)
	public void setStatusId(long statusId) {
		this.statusId_ = statusId;
	}

	public String getBody() {
		return body_;
	}

	public void setBody(String body) {
		this.body_ = body;
	}

	public String getLocation() {
		return location_;
	}

	public void setLocation(String location) {
		this.location_ = location;
	}

	public String getSource() {
		return source_;
	}

	public void setSource(String source) {
		this.source_ = source;
	}

	public long getReferenceId() {
		return referenceId_;
	}

	public void setReferenceId(long referenceId) {
		this.referenceId_ = referenceId;
	}

	public long getReferenceSenderId() {
		return referenceSenderId_;
	}

	public void setReferenceSenderId(long referenceSenderId) {
		this.referenceSenderId_ = referenceSenderId;
	}

	public long getSenderId() {
		return senderId_;
	}

	public void setSenderId(long senderId) {
		this.senderId_ = senderId;
	}

	public long getSentTime() {
		return sentTime_;
	}

	public void setSentTime(long sentTime) {
		this.sentTime_ = sentTime;
	}

	public boolean isOpen() {
		return open_;
	}

	public void setOpen(boolean open) {
		this.open_ = open;
	}

	/**
	 * True once a removal time is set.
	 */
	public boolean isRemove() {
		// Tests the time, not a separate flag, so setting removedTime back to 0 makes this check
		// report the status as live again.
		return removedTime_ > 0;
	}

	public long getRemovedTime() {
		return removedTime_;
	}

	public void setRemovedTime(long removedTime) {
		this.removedTime_ = removedTime;
	}

	public int getGivenFavorites() {
		return givenFavorites_;
	}

	public void setGivenFavorites(int givenFavorites) {
		this.givenFavorites_ = givenFavorites;
	}

	public IFavorite getFavorite() {
		return favorite_;
	}

	/**
	 * BindingType.NONE tells the Seasar container not to inject a component into this property;
	 * the same holds for the other setters below that carry it.
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setFavorite(IFavorite favorite) {
		this.favorite_ = favorite;
	}

	public IFavorite[] getOtherFavorites() {
		return otherFavorites_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setOtherFavorites(IFavorite[] otherFavorites) {
		this.otherFavorites_ = otherFavorites;
	}

	public IUser getSender() {
		return sender_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setSender(IUser sender) {
		this.sender_ = sender;
	}

	public IUser getReferenceSender() {
		return referenceSender_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setReferenceSender(IUser referenceSender) {
		this.referenceSender_ = referenceSender;
	}

	public IDedicatedClient getDedicatedClient() {
		return dedicatedClient_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setDedicatedClient(IDedicatedClient dedicatedClient) {
		this.dedicatedClient_ = dedicatedClient;
	}

}
