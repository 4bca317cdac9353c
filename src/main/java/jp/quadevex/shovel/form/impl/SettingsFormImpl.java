/*
 * Holds a user's profile settings for a Struts form bean named settingsForm. These are display
 * name, foreign key, email, URL, self-description, location, a protect flag, a maximum view line
 * count and a time zone. Strings read back as empty when unset. The time zone is passed as an ID
 * string but kept as a java.util.TimeZone, falling back to the JVM default when none has been set.
 */
package jp.quadevex.shovel.form.impl;

import java.util.TimeZone;

import jp.quadevex.shovel.form.ISettingsForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * 設定の更新フォームです。
 * 
 */
@StrutsActionForm( name = "settingsForm" )
public class SettingsFormImpl implements ISettingsForm {

    /**
     * 表示名です。
     * 
     */
    String displayName_;

    /**
     * 外部キーです。
     * 
     */
    String foreignKey_;

    /**
     * メールアドレスです。
     * 
     */
    String email_;

    /**
     * タイムゾーンです。
     * 
     */
    TimeZone timeZone_;

    /**
     * フォロワーによる登録を要求する場合はtrue。
     * 
     */
    boolean protect_;

    /**
     * プロフィールに記載するURLです。
     * 
     */
    String url_;

    /**
     * 自己紹介です。
     * 
     */
    String description_;

    /**
     * 住所です。
     * 
     */
    String location_;

    /**
     * 最大で参照する行数です。
     * 
     */
    int viewLines_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public SettingsFormImpl( ) {
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#getDisplayName()
     */
    public String getDisplayName( ) {
        // Display name reads as an empty string when unset, as do the foreign key, email, URL,
        // description and location.
        return displayName_ == null ? "" : displayName_;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#setDisplayName(java.lang.String)
     */
    public void setDisplayName( final String displayName ) {
        // Stores the value as given, including null.
        displayName_ = displayName;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#getForeignKey()
     */
    public String getForeignKey( ) {
        return foreignKey_ == null ? "" : foreignKey_;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#setForeignKey(java.lang.String)
     */
    public void setForeignKey( final String foreignKey ) {
        foreignKey_ = foreignKey;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#getEmail()
     */
    public String getEmail( ) {
        return email_ == null ? "" : email_;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#setEmail(java.lang.String)
     */
    public void setEmail( final String email ) {
        email_ = email;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#getTimeZoneId()
     */
    public String getTimeZoneId( ) {
        // Goes through getTimeZone, so an unset zone yields the JVM default's ID, such as
        // "Asia/Tokyo" on a machine set that way, while a stored zone yields its own ID.
        return getTimeZone( ).getID( );
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#setTimeZoneId(java.lang.String)
     */
    public void setTimeZoneId( final String timeZoneId ) {
        // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so a bad ID such as
        // "Nowhere/Bogus" is stored as GMT and reads back as "GMT" rather than the default zone.
        setTimeZone( TimeZone.getTimeZone( timeZoneId ) );
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#getTimeZone()
     */
    public TimeZone getTimeZone( ) {
        // The default zone is looked up on each call, not stored, so a change to the JVM default
        // shows up in later reads while the field stays null.
        return timeZone_ == null ? TimeZone.getDefault( ) : timeZone_;
    }

    /**
     * タイムゾーンを設定します。
     * 
     * @param timeZone
     *            タイムゾーン。
     */
    void setTimeZone( final TimeZone timeZone ) {
        // Package-private, so outside the package the zone can only be set through its ID string.
        timeZone_ = timeZone;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#isProtect()
     */
    public boolean isProtect( ) {
        return protect_;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#setProtect(boolean)
     */
    public void setProtect( final boolean protect ) {
        protect_ = protect;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#getUrl()
     */
    public String getUrl( ) {
        // An unset URL reads as an empty string, and the text is not checked for URL syntax here.
        return url_ == null ? "" : url_;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#setUrl(java.lang.String)
     */
    public void setUrl( final String url ) {
        url_ = url;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#getDescription()
     */
    public String getDescription( ) {
        return description_ == null ? "" : description_;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#setDescription(java.lang.String)
     */
    public void setDescription( final String description ) {
        description_ = description;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#getLocation()
     */
    public String getLocation( ) {
        return location_ == null ? "" : location_;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#setLocation(java.lang.String)
     */
    public void setLocation( final String location ) {
        location_ = location;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#getViewLines()
     */
    public int getViewLines( ) {
        // Zero until set, and the form places no lower or upper limit on the line count.
        return viewLines_;
    }

    /**
     * 
     * {@inheritDoc}
     * 
     * @see jp.quadevex.shovel.form.ISettingsForm#setViewLines(int)
     */
    public void setViewLines( final int viewLines ) {
        viewLines_ = viewLines;
    }
}
