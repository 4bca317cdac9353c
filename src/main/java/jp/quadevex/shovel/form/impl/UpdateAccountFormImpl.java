/*
 * Holds the fields for creating or updating an account for a Struts form bean named
 * updateAccountForm. These are profile text, email, password, user id and foreign key, an uploaded
 * file with a flag to remove it, protect and administrator flags, and a time zone. Every string
 * getter turns an unset value into an empty string, while the file getter returns the stored
 * reference or null. The time zone is set through an ID string and stored as a java.util.TimeZone,
 * with the JVM default reported when none is held.
 */
package jp.quadevex.shovel.form.impl;

import java.util.TimeZone;

import jp.quadevex.shovel.form.IUpdateAccountForm;

import org.apache.struts.upload.FormFile;
import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * アカウントの情報を登録するためのフォームです。
 * 
 */
@StrutsActionForm( name = "updateAccountForm" )
public class UpdateAccountFormImpl implements IUpdateAccountForm {

    /**
     * このアカウントが管理者である場合はtrue。
     * 
     */
    boolean administrator_;

    /**
     * 自己紹介です。
     * 
     */
    String description_;

    /**
     * 表示名です。
     * 
     */
    String displayName_;

    /**
     * メールアドレスです。
     * 
     */
    String email_;

    /**
     * アップロードされたファイルです。
     * 
     */
    FormFile file_;

    /**
     * 外部キーです。
     * 
     */
    String foreignKey_;

    /**
     * 住所です。
     * 
     */
    String location_;

    /**
     * パスワードです。
     * 
     */
    String password_;

    /**
     * フォロワーによる登録を要求する場合はtrue。
     * 
     */
    boolean protect_;

    /**
     * ファイルを削除する場合はtrue。
     * 
     */
    boolean removeFile_;

    /**
     * タイムゾーンです。
     * 
     */
    TimeZone timeZone_;

    /**
     * プロフィールに記載するURLです。
     * 
     */
    String url_;

    /**
     * ユーザIDです。
     * 
     */
    long userId_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public UpdateAccountFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#isAdministrator()
     */
    public boolean isAdministrator( ) {
        // False on a new form, as are the protect and remove-file flags.
        return administrator_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setAdministrator(boolean)
     */
    public void setAdministrator( final boolean administrator ) {
        administrator_ = administrator;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getDescription()
     */
    public String getDescription( ) {
        // Description reads as an empty string when unset, following the same rule as the other
        // string getters.
        return description_ == null ? "" : description_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setDescription(java.lang.String)
     */
    public void setDescription( final String description ) {
        description_ = description;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getDisplayName()
     */
    public String getDisplayName( ) {
        return displayName_ == null ? "" : displayName_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setDisplayName(java.lang.String)
     */
    public void setDisplayName( final String displayName ) {
        displayName_ = displayName;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getEmail()
     */
    public String getEmail( ) {
        return email_ == null ? "" : email_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setEmail(java.lang.String)
     */
    public void setEmail( final String email ) {
        email_ = email;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getFile()
     */
    public FormFile getFile( ) {
        // Null until setFile is called, since a missing upload has no fallback object.
        return file_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setFile(org.apache.struts.upload.FormFile)
     */
    public void setFile( final FormFile file ) {
        file_ = file;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getForeignKey()
     */
    public String getForeignKey( ) {
        // An empty result can mean either a null or an empty key was given, since the getter does
        // not tell the two apart.
        return foreignKey_ == null ? "" : foreignKey_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setForeignKey(java.lang.String)
     */
    public void setForeignKey( final String foreignKey ) {
        foreignKey_ = foreignKey;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getLocation()
     */
    public String getLocation( ) {
        return location_ == null ? "" : location_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setLocation(java.lang.String)
     */
    public void setLocation( final String location ) {
        location_ = location;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getPassword()
     */
    public String getPassword( ) {
        // The password is held as plain text and reads as an empty string when unset, so an empty
        // result cannot tell an unset field from an empty entry.
        return password_ == null ? "" : password_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setPassword(java.lang.String)
     */
    public void setPassword( final String password ) {
        password_ = password;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#isProtect()
     */
    public boolean isProtect( ) {
        return protect_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setProtect(boolean)
     */
    public void setProtect( final boolean protect ) {
        protect_ = protect;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#isRemoveFile()
     */
    public boolean isRemoveFile( ) {
        // Stored independently of file_, so a new file and this flag can both be set at once, and
        // the form does not decide which takes effect.
        return removeFile_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setRemoveFile(boolean)
     */
    public void setRemoveFile( final boolean removeFile ) {
        removeFile_ = removeFile;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getTimeZone()
     */
    public TimeZone getTimeZone( ) {
        // The default is looked up on each call from the JVM setting, so it is never cached in the
        // field.
        return timeZone_ == null ? TimeZone.getDefault( ) : timeZone_;
    }

    /**
     * タイムゾーンを設定します。
     * 
     * @param timeZone
     *            タイムゾーン。
     */
    void setTimeZone( final TimeZone timeZone ) {
        // Package-private, so callers outside the package set the zone only through setTimeZoneId.
        timeZone_ = timeZone;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getTimeZoneId()
     */
    public String getTimeZoneId( ) {
        // Reads through getTimeZone, so an unset zone yields the JVM default's ID.
        return getTimeZone( ).getID( );
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setTimeZoneId(java.lang.String)
     */
    public void setTimeZoneId( final String timeZoneId ) {
        // TimeZone.getTimeZone turns an unrecognized ID into GMT, so "Nowhere/Bogus" reads back as
        // "GMT", and after such a call the default fallback no longer applies.
        setTimeZone( TimeZone.getTimeZone( timeZoneId ) );
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getUrl()
     */
    public String getUrl( ) {
        return url_ == null ? "" : url_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setUrl(java.lang.String)
     */
    public void setUrl( final String url ) {
        url_ = url;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#getUserId()
     */
    public long getUserId( ) {
        // Zero until set, and nothing here checks it against the foreign key.
        return userId_;
    }

    /**
     * @see jp.quadevex.shovel.form.IUpdateAccountForm#setUserId(long)
     */
    public void setUserId( final long userId ) {
        userId_ = userId;
    }
}
