/*
 * Carries a direct message's id, text, source and format, plus the target user, for a Struts form
 * bean named directMessageForm. The target can be given as a foreign key string or as a numeric
 * user id, with the specified and sent flags stored beside them. The foreign key is exposed under
 * two property names, user and foreignKey, which read and write the same field, so whichever of
 * setUser or setForeignKey runs last wins. The format is passed in as a string id and stored as a
 * FormatType, with HTML as the fallback.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.form.IDirectMessageForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * ダイレクトメッセージの実装クラスです。
 * 
 */
@StrutsActionForm( name = "directMessageForm" )
public class DirectMessageFormImpl implements IDirectMessageForm {

    /**
     * フォーマットの型です。
     * 
     */
    FormatType formatType_;

    /**
     * ダイレクトメッセージのIDです。
     * 
     */
    long directMessageId_;

    /**
     * ユーザの外部キーです。
     * 
     */
    String foreignKey_;

    /**
     * 送信済みかどうかです。
     * 
     */
    boolean sent_;

    /**
     * 送信元です。
     * 
     */
    String source_;

    /**
     * ユーザが特定されているかどうかです。
     * 
     */
    boolean specified_;

    /**
     * 発言内容です。
     * 
     */
    String text_;

    /**
     * ユーザのIDです。
     * 
     */
    long userId_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public DirectMessageFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#getFormat()
     */
    public String getFormat( ) {
        // Reads through getFormatType, so an unset format reports HTML's id.
        return getFormatType( ).getId( );
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#setFormat(java.lang.String)
     */
    public void setFormat( final String format ) {
        // A string that find turns into null leaves the field null, which later reads as HTML.
        setFormatType( FormatType.find( format ) );
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#getFormatType()
     */
    public FormatType getFormatType( ) {
        return formatType_ == null ? FormatType.HTML : formatType_;
    }

    /**
     * フォーマットの型を設定します。
     * 
     * @param formatType
     *            フォーマットの型。
     */
    public void setFormatType( final FormatType formatType ) {
        // Public, so callers can set the type directly without going through a string id.
        formatType_ = formatType;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#getDirectMessageId()
     */
    public long getDirectMessageId( ) {
        return directMessageId_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#setDirectMessageId(long)
     */
    public void setDirectMessageId( final long directMessageId ) {
        directMessageId_ = directMessageId;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#getForeignKey()
     */
    public String getForeignKey( ) {
        return foreignKey_ == null ? "" : foreignKey_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#isSent()
     */
    public boolean isSent( ) {
        return sent_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#setSent(boolean)
     */
    public void setSent( final boolean sent ) {
        sent_ = sent;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#getSource()
     */
    public String getSource( ) {
        // Returns the field as stored, with no empty-string fallback, so it is null until
        // setSource is called.
        return source_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#isSpecified()
     */
    public boolean isSpecified( ) {
        return specified_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#setSpecified(boolean)
     */
    public void setSpecified( final boolean specified ) {
        specified_ = specified;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#getText()
     */
    public String getText( ) {
        // Message text reads as an empty string when unset.
        return text_ == null ? "" : text_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#setForeignKey(java.lang.String)
     */
    public void setForeignKey( final String foreignKey ) {
        foreignKey_ = foreignKey;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#setSource(java.lang.String)
     */
    public void setSource( final String source ) {
        source_ = source;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#setText(java.lang.String)
     */
    public void setText( final String text ) {
        text_ = text;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.IDirectMessageForm#getUserId()
     */
    public long getUserId( ) {
        // Zero until set and independent of the foreign key, and nothing here keeps the id and the
        // key consistent.
        return userId_;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.IDirectMessageForm#setUserId(long)
     */
    public void setUserId( final long userId ) {
        userId_ = userId;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#getUser()
     */
    public String getUser( ) {
        // Reads the same field as getForeignKey, so both properties always report the same value.
        return foreignKey_ == null ? "" : foreignKey_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDirectMessageForm#setUser(java.lang.String)
     */
    public void setUser( final String user ) {
        // Overwrites the foreign key, so a later setForeignKey call replaces this value, and the
        // reverse holds as well.
        foreignKey_ = user;
    }
}
