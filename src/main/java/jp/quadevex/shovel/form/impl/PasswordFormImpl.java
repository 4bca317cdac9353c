/*
 * Holds a new password and its confirmation for a Struts form bean named passwordForm. Both
 * getters turn an unset value into an empty string, and the form itself does not compare the two.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.form.IPasswordForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * パスワードの変更フォームです。
 * 
 */
@StrutsActionForm( name = "passwordForm" )
public class PasswordFormImpl implements IPasswordForm {

    /**
     * パスワードです。
     * 
     */
    String password_;

    /**
     * 確認用パスワードです。
     * 
     */
    String confirmation_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public PasswordFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.IPasswordForm#getPassword()
     */
    public String getPassword( ) {
        return password_ == null ? "" : password_;
    }

    /**
     * @see jp.quadevex.shovel.form.IPasswordForm#setPassword(java.lang.String)
     */
    public void setPassword( final String password ) {
        password_ = password;
    }

    /**
     * @see jp.quadevex.shovel.form.IPasswordForm#getConfirmation()
     */
    public String getConfirmation( ) {
        // Because unset reads as empty, a form where neither field was set yields two equal empty
        // strings to any caller that compares them.
        return confirmation_ == null ? "" : confirmation_;
    }

    /**
     * @see jp.quadevex.shovel.form.IPasswordForm#setConfirmation(java.lang.String)
     */
    public void setConfirmation( final String confirmation ) {
        confirmation_ = confirmation;
    }
}
