/*
 * Holds notification preferences for a Struts form bean named noticesForm. These are on/off flags
 * for auto nudge, new followers, replies, received direct messages and Growl, the Growl host and
 * password strings, and a RepliesType. The replies setting is passed as a string key and stored as
 * a RepliesType, with ALWAYS reported whenever no type is held. String getters turn unset values
 * into empty strings, and every boolean flag starts as false.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.form.INoticesForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * 通知設定を表すフォームです。
 * 
 */
@StrutsActionForm( name = "noticesForm" )
public class NoticesFormImpl implements INoticesForm {

    /**
     * オート・ナッジを行う場合はtrue。
     * 
     */
    boolean autoNudge_;

    /**
     * 他人からの発言を受け取る型です。
     * 
     */
    RepliesType repliesType_;

    /**
     * 新しくフォローされたときに通知する場合はtrue。
     * 
     */
    boolean newFriends_;

    /**
     * 返信があったときに通知する場合はtrue。
     * 
     */
    boolean reply_;

    /**
     * ダイレクトメッセージを受信したときに通知する場合はtrue。
     * 
     */
    boolean receiptDirectMessage_;

    /**
     * Growlで通知する場合はtrue。
     * 
     */
    boolean growl_;

    /**
     * Growl関連の設定時に用いる、ホスト名です。
     * 
     */
    String growlHost_;

    /**
     * Growl関連の設定時に用いる、パスワードです。
     * 
     */
    String growlPassword_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public NoticesFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#isAutoNudge()
     */
    public boolean isAutoNudge( ) {
        return autoNudge_;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#setAutoNudge(boolean)
     */
    public void setAutoNudge( final boolean autoNudge ) {
        autoNudge_ = autoNudge;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#getReplies()
     */
    public String getReplies( ) {
        // Goes through getRepliesType, so an unset value yields ALWAYS's key.
        return getRepliesType( ).getKey( );
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#setReplies(java.lang.String)
     */
    public void setReplies( final String replies ) {
        // A key that find maps to null clears the field, and the next read reports ALWAYS again.
        setRepliesType( RepliesType.find( replies ) );
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#getRepliesType()
     */
    public RepliesType getRepliesType( ) {
        // A freshly built form reports ALWAYS until a non-null type is set.
        return repliesType_ == null ? RepliesType.ALWAYS : repliesType_;
    }

    /**
     * 他人からの発言を受け取る型を設定します。
     * 
     * @param repliesType
     *            他人からの発言を受け取る型。
     */
    public void setRepliesType( final RepliesType repliesType ) {
        // Public, so a RepliesType can be set without its string key, and null brings back the
        // ALWAYS fallback.
        repliesType_ = repliesType;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#isNewFriends()
     */
    public boolean isNewFriends( ) {
        return newFriends_;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#setNewFriends(boolean)
     */
    public void setNewFriends( final boolean newFriends ) {
        newFriends_ = newFriends;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#isReply()
     */
    public boolean isReply( ) {
        // This plain boolean is stored separately from repliesType_, and nothing here keeps the
        // two in step.
        return reply_;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#setReply(boolean)
     */
    public void setReply( final boolean reply ) {
        reply_ = reply;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#isReceiptDirectMessage()
     */
    public boolean isReceiptDirectMessage( ) {
        return receiptDirectMessage_;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#setReceiptDirectMessage(boolean)
     */
    public void setReceiptDirectMessage( final boolean receiptDirectMessage ) {
        receiptDirectMessage_ = receiptDirectMessage;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#isGrowl()
     */
    public boolean isGrowl( ) {
        return growl_;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#setGrowl(boolean)
     */
    public void setGrowl( final boolean growl ) {
        growl_ = growl;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#getGrowlHost()
     */
    public String getGrowlHost( ) {
        // An unset host reads as an empty string, and the value is stored whether or not the Growl
        // flag is on.
        return growlHost_ == null ? "" : growlHost_;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#setGrowlHost(java.lang.String)
     */
    public void setGrowlHost( final String growlHost ) {
        growlHost_ = growlHost;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#getGrowlPassword()
     */
    public String getGrowlPassword( ) {
        // The password is kept as plain text in the form and returned as an empty string when
        // unset.
        return growlPassword_ == null ? "" : growlPassword_;
    }

    /**
     * @see jp.quadevex.shovel.form.INoticesForm#setGrowlPassword(java.lang.String)
     */
    public void setGrowlPassword( final String growlPassword ) {
        // Stores the value as given, so a null here later reads back as an empty string.
        growlPassword_ = growlPassword;
    }
}
