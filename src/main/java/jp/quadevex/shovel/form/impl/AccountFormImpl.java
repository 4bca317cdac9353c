/*
 * Holds the fields of an account registration form as a Struts form bean named accountForm. Each
 * string getter turns an unset value into an empty string, so callers never get null from them.
 * The config string is not stored as text: setConfig maps it through AccountConfigType.find and
 * keeps the resulting type. getConfigType falls back to SETTINGS whenever no type is held.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.AccountConfigType;
import jp.quadevex.shovel.form.IAccountForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * アカウント情報登録用のフォームです。
 * 
 */
@StrutsActionForm( name = "accountForm" )
public class AccountFormImpl implements IAccountForm {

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
     * アクセストークンです。
     * 
     */
    String token_;

    /**
     * パスワードです。
     * 
     */
    String password_;

    /**
     * 途中までのフェーズです。
     * 
     */
    boolean partial_;

    /**
     * 設定値の型です。
     * 
     */
    AccountConfigType configType_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public AccountFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#getEmail()
     */
    public String getEmail( ) {
        // An empty string stands in for an unset value, and the foreign key, token and password
        // getters below follow the same null-to-empty rule.
        return email_ == null ? "" : email_;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#setEmail(java.lang.String)
     */
    public void setEmail( final String email ) {
        email_ = email;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#getForeignKey()
     */
    public String getForeignKey( ) {
        return foreignKey_ == null ? "" : foreignKey_;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#setForeignKey(java.lang.String)
     */
    public void setForeignKey( final String foreignKey ) {
        foreignKey_ = foreignKey;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#getPassword()
     */
    public String getPassword( ) {
        return password_ == null ? "" : password_;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#setPassword(java.lang.String)
     */
    public void setPassword( final String password ) {
        password_ = password;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#getToken()
     */
    public String getToken( ) {
        return token_ == null ? "" : token_;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#setToken(java.lang.String)
     */
    public void setToken( final String token ) {
        token_ = token;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#isPartial()
     */
    public boolean isPartial( ) {
        return partial_;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#setPartial(boolean)
     */
    public void setPartial( final boolean partial ) {
        partial_ = partial;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#setConfig(java.lang.String)
     */
    public void setConfig( final String config ) {
        // Only the parsed type is kept and the raw string is dropped, so no getter can return the
        // text that was submitted.
        setConfigType( AccountConfigType.find( config ) );
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountForm#getConfigType()
     */
    public AccountConfigType getConfigType( ) {
        // A null field reads back as SETTINGS, whether it was never set or was set from a find
        // call that produced null.
        return configType_ == null ? AccountConfigType.SETTINGS : configType_;
    }

    /**
     * 設定値の型を設定します。
     * 
     * @param configType
     *            設定値の型。
     */
    void setConfigType( final AccountConfigType configType ) {
        // Package-private, so outside this package the type can only be changed through the
        // string-based setConfig.
        configType_ = configType;
    }
}
