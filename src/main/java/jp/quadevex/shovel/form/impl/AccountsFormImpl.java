/*
 * Carries a single user id and an array of user ids for a Struts form bean named accountsForm,
 * with no defaults beyond Java's zero and null.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.form.IAccountsForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * アカウント情報登録用のフォームです。
 * 
 */
@StrutsActionForm( name = "accountsForm" )
public class AccountsFormImpl implements IAccountsForm {

    /**
     * ユーザidです。
     * 
     */
    long userId_;

    /**
     * ユーザIDの配列です。
     * 
     */
    long[] userIds_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public AccountsFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountsForm#getUserId()
     */
    public long getUserId( ) {
        return userId_;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountsForm#setUserId(long)
     */
    public void setUserId( final long userId ) {
        userId_ = userId;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountsForm#getUserIds()
     */
    public long[] getUserIds( ) {
        // Returns the stored array reference itself, so it is null until setUserIds is called, and
        // changes made through it alter the form's array.
        return userIds_;
    }

    /**
     * @see jp.quadevex.shovel.form.IAccountsForm#setUserIds(long[])
     */
    public void setUserIds( final long[] userIds ) {
        userIds_ = userIds;
    }
}
