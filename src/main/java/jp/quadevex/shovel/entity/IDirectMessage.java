package jp.quadevex.shovel.entity;

/**
 * @see jp.quadevex.shovel.entity.DirectMessage
 */
public interface IDirectMessage {

	/**
	 * ダイレクトメッセージ識別子を返します。
	 * @return ダイレクトメッセージ識別子。
	 */
	long getDirectMessageId();

	/**
	 * ダイレクトメッセージ識別子を設定します。
	 * @param directMessageId ダイレクトメッセージ識別子。
	 */
	void setDirectMessageId(long directMessageId);

	/**
	 * 受信ボックス内の未読メッセージ数を返します。
	 * @return 受信ボックス内の未読メッセージ数
	 */
	long getInbox();

	/**
	 * 受信ボックス内の未読メッセージ数を設定します。
	 * @param inbox 受信ボックス内の未読メッセージ数。
	 */
	void setInbox(long inbox);

	/**
	 * 受信者の識別子を返します。
	 * @return 受信者の識別子。
	 */
	long getRecipientId();

	/**
	 * 受信者の識別子を設定します。
	 * @param recipientId 受信者の識別子。
	 */
	void setRecipientId(long recipientId);

	/**
	 * 送信者の識別子を返します。
	 * @return 送信者の識別子。
	 */
	long getSenderId();

	/**
	 * 送信者の識別子を設定します。
	 * @param senderId 送信者の識別子。
	 */
	void setSenderId(long senderId);

	/**
	 * 送信ボックス内の未読メッセージ数を返します。
	 * @return 送信ボックス内の未読メッセージ数。
	 */
	long getSent();

	/**
	 * 送信ボックス内の未読メッセージ数を設定します。
	 * @param sent 送信ボックス内の未読メッセージ数。
	 */
	void setSent(long sent);

	/**
	 * ダイレクトメッセージを送信した時刻を返します。
	 * @return ダイレクトメッセージを送信した時刻。
	 */
	long getSentTime();

	/**
	 * ダイレクトメッセージを送信した時刻を設定します。
	 * @param sentTime ダイレクトメッセージを送信した時刻。
	 */
	void setSentTime(long sentTime);

	/**
	 * ダイレクトメッセージを送信したクライアント名を返します。
	 * @return ダイレクトメッセージを送信したクライアント名。
	 */
	String getSource();

	/**
	 * ダイレクトメッセージを送信したクライアント名を設定します。
	 * @param source ダイレクトメッセージを送信したクライアント名。
	 */
	void setSource(String source);

	/**
	 * ダイレクトメッセージの本文を返します。
	 * @return ダイレクトメッセージの本文。
	 */
	String getText();

	/**
	 * ダイレクトメッセージの本文を設定します。
	 * @param text ダイレクトメッセージの本文。
	 */
	void setText(String text);

	/**
	 * 送信者を返します。
	 * @return 送信者。
	 */
	IUser getSender();

    /**
     * 送信者を設定します。
     * @param sender 送信者。
     */
    void setSender(IUser sender);

    /**
     * 受信者を返します。
     * @return 受信者。
     */
	IUser getRecipient();

    /**
     * 受信者を設定します。
     * @param recipient 受信者。
     */
    void setRecipient(IUser recipient);
}
