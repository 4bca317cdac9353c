package jp.quadevex.shovel.entity;

/**
 * @see jp.quadevex.shovel.entity.Status
 */
public interface IStatus {

    /**
     * メッセージを設定します。
     * 
     * @param body メッセージ。
     */
    void setBody(String body);

    /**
     * メッセージを返します。
     * 
     * @return メッセージ。
     */
    String getBody();

    /**
     * 場所を設定します。
     * 
     * @param location 場所。
     */
    void setLocation(String location);

    /**
     * 場所を返します。
     * 
     * @return 場所。
     */
    String getLocation();

    /**
     * メッセージ送信に利用したクライアントの名前を返します。
     * 
     * @return メッセージ送信に利用したクライアントの名前。
     */
    String getSource();

    /**
     * メッセージ送信に利用したクライアントの名前を設定します。
     * 
     * @param source メッセージ送信に利用したクライアントの名前。
     */
    void setSource(String source);

    /**
     * メッセージ送信者がダイレクトメッセージのステータス識別子を返します。
     * 
     * @return ダイレクトメッセージのステータス識別子。
     */
    long getReferenceId();

    /**
     * メッセージ送信者がダイレクトメッセージのステータス識別子を設定します。
     * 
     * @param referenceId ダイレクトメッセージのステータス識別子。
     */
    void setReferenceId(long referenceId);

    /**
     * 参照先の送信者のユーザ識別子。(指定しない場合は<code>0</code>)
     * 
     * @return 参照先の送信者のユーザ識別子。
     */
    long getReferenceSenderId();

    /**
     * 0 means no referenced sender, as stated for getReferenceSenderId.
     */
    void setReferenceSenderId(long referenceSenderId);

    /**
     * メッセージ送信者のユーザ識別子。(指定しない場合は<code>0</code>)
     * 
     * @return メッセージ送信者のユーザ識別子。
     */
    long getSenderId();

    /**
     * 0 means the sender is not specified.
     */
    void setSenderId(long senderId);

    /**
     * メッセージ送信時刻。
     * 
     * @return メッセージ送信時刻。
     */
    long getSentTime();

    /**
     * Holds the value returned by getSentTime.
     */
    void setSentTime(long sentTime);

    /**
     * ステータス識別子を返します。
     * 
     * @return ステータス識別子。
     */
    long getStatusId();

    /**
     * ステータス識別子を設定します。
     * 
     * @param statusId ステータス識別子。
     */
    void setStatusId(long statusId);

    /**
     * 全ての利用者が閲覧可能な場合は<code>true</code>。
     * 
     * @return 全ての利用者が閲覧可能な場合は<code>true</code>。
     */
    boolean isOpen();

    /**
     * 全ての利用者が閲覧可能な場合は<code>true</code>を設定します。
     * 
     * @param open 全ての利用者が閲覧可能な場合は<code>true</code>。
     */
    void setOpen(boolean open);

    /**
     * ステータスの削除している場合は<code>true</code>。
     * 
     * @return 削除されている場合は<code>true</code>。
     */
    boolean isRemove();

    /**
     * 削除した時刻を返します。
     * 
     * @return 削除した時刻。
     */
    long getRemovedTime();

    /**
     * 削除した時刻を設定します。
     * 
     * @param removedTime 削除した時刻。
     */
    void setRemovedTime(long removedTime);

    /**
     * Count stored through setGivenFavorites below. The parameter there is named favoritesCount.
     */
    int getGivenFavorites();

    void setGivenFavorites(int favoritesCount);

    /**
     * お気に入りを返します。
     * 
     * @return お気に入り。
     */
    void setFavorite(IFavorite myFavorite);
    /**
     * Returns the single entry stored by setFavorite. This is kept apart from the array held by
     * setOtherFavorites.
     */
    IFavorite getFavorite();
    void setOtherFavorites(IFavorite[] otherFavorites);
    IFavorite[] getOtherFavorites();

    /**
     * 送信者のユーザーエンティティを返します。
     * 
     * @return 送信者のユーザーエンティティ。
     */
    void setSender(IUser sender);
    /**
     * The Javadoc above setSender covers this getter as well.
     */
    IUser getSender();

    /**
     * 返信等を送信するユーザーエンティティを返します。
     * 
     * @return 送信者のユーザーエンティティ。
     */
    void setReferenceSender(IUser referenceSender);
    /**
     * Returns the user stored by setReferenceSender. Compare getReferenceSenderId, which is 0 when
     * there is none.
     */
    IUser getReferenceSender();

    /**
     * 送信元のクライアント専用のエントリを返します。
     * 
     * @return 送信元のクライアント専用のエントリ。
     */
    void setDedicatedClient(IDedicatedClient dedicatedClient);
    /**
     * Returns the entry stored by setDedicatedClient, described in the Javadoc above it.
     */
    IDedicatedClient getDedicatedClient();
}
