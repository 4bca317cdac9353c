/*
 * Carries one direct_messages row: the mapped scalar columns, plus sender and recipient user
 * objects held beside their numeric ids. The class only stores values and never keeps senderId in
 * step with sender, or recipientId with recipient, so whoever fills one must also fill the other.
 */
package jp.quadevex.shovel.entity.impl;

import jp.quadevex.shovel.entity.IDirectMessage;
import jp.quadevex.shovel.entity.IUser;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;

@Bean(table = "direct_messages")
public class DirectMessageImpl implements IDirectMessage {
	String body_;
	long directMessageId_;
	long recipientId_;
	long senderId_;
	long sentTime_;
	String source_;
	long sent_;
	long inbox_;

	IUser sender_;
	IUser recipient_;

	/**
	 * The text property is backed by the body_ field, so the property name and the field name
	 * differ.
	 */
	public String getText() {
		return body_;
	}

	public void setText(String body) {
		this.body_ = body;
	}

	public long getDirectMessageId() {
		return directMessageId_;
	}

	/**
	 * The database identity column generates this key on insert.
	 */
	@Id(value = IdType.IDENTITY)
	public void setDirectMessageId(long directMessageId) {
		this.directMessageId_ = directMessageId;
	}

	public long getRecipientId() {
		return recipientId_;
	}

	public void setRecipientId(long recipientId) {
		this.recipientId_ = recipientId;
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

	public String getSource() {
		return source_;
	}

	public void setSource(String source) {
		this.source_ = source;
	}

	public long getSent() {
		return sent_;
	}

	public void setSent(long sent) {
		this.sent_ = sent;
	}

	public long getInbox() {
		return inbox_;
	}

	public void setInbox(long inbox) {
		this.inbox_ = inbox;
	}

	/**
	 * This is held apart from senderId, and setting one does not change the other.
	 */
	public IUser getSender() {
		return sender_;
	}

	public void setSender(IUser sender) {
		this.sender_ = sender;
	}

	public IUser getRecipient() {
		return recipient_;
	}

	public void setRecipient(IUser recipient) {
		this.recipient_ = recipient;
	}

}
