/*
 * Carries the login page parameters under the form name loginForm: the account, the password, and
 * the administrator, logout and save-account flags. The account and password getters turn null
 * into "", so an empty submission reads as empty strings, and the flags are false when they are
 * not sent.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.form.ILoginForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * ログインフォームです。
 * 
 */
@StrutsActionForm( name = "loginForm" )
public class LoginFormImpl implements ILoginForm {

    String account_;

    boolean administrator_;

    boolean logout_;

    String password_;

    boolean saveAccount_;

    public LoginFormImpl( ) {
    }

    public String getAccount( ) {
        return account_ == null ? "" : account_;
    }

    public void setAccount( final String account ) {
        account_ = account;
    }

    public boolean isAdministrator( ) {
        return administrator_;
    }

    public void setAdministrator( final boolean administrator ) {
        administrator_ = administrator;
    }

    public boolean isLogout( ) {
        return logout_;
    }

    public void setLogout( final boolean logout ) {
        logout_ = logout;
    }

    public String getPassword( ) {
        // Returns "" rather than null when no password was sent, so comparisons need no null
        // check.
        return password_ == null ? "" : password_;
    }

    public void setPassword( final String password ) {
        password_ = password;
    }

    public boolean isSaveAccount( ) {
        return saveAccount_;
    }

    public void setSaveAccount( final boolean saveAccount ) {
        saveAccount_ = saveAccount;
    }
}
