/*
 * Declares a get/set pair for each value a wrapped entry can carry: direct message, favorite,
 * friendship, status, status type, foreign key, open flag and text.
 */
package jp.quadevex.shovel.entity;

import jp.quadevex.shovel.StatusType;

public interface IStatusWrapper {

	IDirectMessage getDirectMessage();
	void setDirectMessage(IDirectMessage directMessage);
	IFavorite getFavorite();
	void setFavorite(IFavorite favorite);
	String getForeignKey();
	void setForeignKey(String foreignKey);
	IFriendship getFriend();
	void setFriend(IFriendship friend);
	boolean isOpen();
	void setOpen(boolean open);
	IStatus getStatus();
	void setStatus(IStatus status);    
	StatusType getStatusType();
	void setStatusType(StatusType statusType);
	String getText();
	void setText(String text);
}
