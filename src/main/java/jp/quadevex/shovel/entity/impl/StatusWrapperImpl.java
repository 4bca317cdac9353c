package jp.quadevex.shovel.entity.impl;

import jp.quadevex.shovel.StatusType;
import jp.quadevex.shovel.entity.IDirectMessage;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IStatusWrapper;

/**
 * ステータスラップ情報
 *
 */
public class StatusWrapperImpl implements IStatusWrapper {
  
  /** ステータス本体 */
  IStatus status_;
  
  /**
   * Plain holder: setters store references as given, with no checks or copies, and each field
   * stays null until set.
   */
  IDirectMessage directMessage_;
  
  IFavorite favorite_;
  
  /**
   * Holds an IFriendship even though the accessors are named getFriend and setFriend.
   */
  IFriendship friend_;
  
  /** 発言の公開状態 */
  boolean open_;
  
  /** 概要 */
  String text_;
  
  /** ステータスタイプ */
  StatusType statusType_;
  
  /** 子ステータスを持つ場合に使用するID */
  String foreignKey_;
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#getDirectMessage()
   */
  @Override
  public IDirectMessage getDirectMessage() {
    return directMessage_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#setDirectMessage(jp.quadevex.shovel.entity.IDirectMessage)
   */
  @Override
  public void setDirectMessage(IDirectMessage directMessage) {
    directMessage_ = directMessage;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#getFavorite()
   */
  @Override
  public IFavorite getFavorite() {
    return favorite_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#setFavorite(jp.quadevex.shovel.entity.IFavorite)
   */
  @Override
  public void setFavorite(IFavorite favorite) {
    favorite_ = favorite;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#getFriend()
   */
  @Override
  public IFriendship getFriend() {
    return friend_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#setFriend(jp.quadevex.shovel.entity.IFriendship)
   */
  @Override
  public void setFriend(IFriendship friend) {
    friend_ = friend;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#isOpen()
   */
  @Override
  public boolean isOpen() {
    // false until setOpen is called.
    return open_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#setOpen(boolean)
   */
  @Override
  public void setOpen(boolean open) {
    open_ = open;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#getStatus()
   */
  @Override
  public IStatus getStatus() {
    return status_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#setStatus(jp.quadevex.shovel.entity.IStatus)
   */
  @Override
  public void setStatus(IStatus status) {
    status_ = status;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#getText()
   */
  @Override
  public String getText() {
    return text_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#setText(java.lang.String)
   */
  @Override
  public void setText(String text) {
    text_ = text;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#getStatusType()
   */
  @Override
  public StatusType getStatusType() {
    return statusType_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#setStatusType(jp.quadevex.shovel.StatusType)
   */
  @Override
  public void setStatusType(StatusType statusType) {
    // Set independently of status_; the two are not kept consistent here.
    statusType_ = statusType;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#getForeignKey()
   */
  @Override
  public String getForeignKey() {
    // Stored as a String and null unless set. Nothing here links it to status_.
    return foreignKey_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IStatusWrapper#setForeignKey(java.lang.String)
   */
  @Override
  public void setForeignKey(String foreignKey) {
    foreignKey_ = foreignKey;
  }
}
