/*
 * Binds the parameters of the system settings pages under the name systemForm: the method, the
 * settings page, the sort order, the page number, the partial flag and the user id. Unlike the
 * other forms, the string setters write the enum fields directly with the find of MethodType,
 * SystemConfigType and SortOrderType, and the class has no typed setters for those fields. The
 * string getters read through the typed getters, which turn a null field into SHOW, SYSTEM or ASC.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.MethodType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SystemConfigType;
import jp.quadevex.shovel.form.ISystemForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * システム設定画面のフォームです。
 * 
 */
@StrutsActionForm( name = "systemForm" )
public class SystemFormImpl implements ISystemForm {

    /**
     * 処理の型です。
     * 
     */
    MethodType methodType_;

    /**
     * 設定画面の型です。
     * 
     */
    SystemConfigType configType_;

    /**
     * 並び順の型です。
     * 
     */
    SortOrderType sortOrderType_;

    /**
     * ページ番号です。
     * 
     */
    int page_;

    /**
     * 部分表示の場合はtrue。
     * 
     */
    boolean partial_;

    /**
     * ユーザIDです。
     * 
     */
    long userId_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public SystemFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#getMethod()
     */
    public String getMethod( ) {
        // Reads through getMethodType, so an unset method gives the id of SHOW instead of a
        // NullPointerException.
        return getMethodType( ).getId( );
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#setMethod(java.lang.String)
     */
    public void setMethod( final String method ) {
        // The find result is stored as it is; a null from find is not rejected here but is read as
        // SHOW later.
        methodType_ = MethodType.find( method );
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#getMethodType()
     */
    public MethodType getMethodType( ) {
        // Unset or unknown reads as SHOW.
        return methodType_ == null ? MethodType.SHOW : methodType_;
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#getConfig()
     */
    public String getConfig( ) {
        return getConfigType( ).getId( );
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#setConfig(java.lang.String)
     */
    public void setConfig( final String config ) {
        // Follows the same pattern as setMethod: the stored value may be null, and getConfigType
        // reads a null as SYSTEM.
        configType_ = SystemConfigType.find( config );
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#getConfigType()
     */
    public SystemConfigType getConfigType( ) {
        // Unset or unknown reads as SYSTEM.
        return configType_ == null ? SystemConfigType.SYSTEM : configType_;
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#getPage()
     */
    public int getPage( ) {
        // Returns whatever page number was bound, including 0 when none was sent; no range check
        // is made here.
        return page_;
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#setPage(int)
     */
    public void setPage( final int page ) {
        page_ = page;
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#isPartial()
     */
    public boolean isPartial( ) {
        return partial_;
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#setPartial(boolean)
     */
    public void setPartial( final boolean partial ) {
        partial_ = partial;
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#getSortOrder()
     */
    public String getSortOrder( ) {
        // For example, with no sortOrder parameter the field stays null, so this returns
        // SortOrderType.ASC.getId().
        return getSortOrderType( ).getId( );
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#setSortOrder(java.lang.String)
     */
    public void setSortOrder( final String sortOrder ) {
        sortOrderType_ = SortOrderType.find( sortOrder );
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#getSortOrderType()
     */
    public SortOrderType getSortOrderType( ) {
        // Unset or unknown reads as ASC.
        return sortOrderType_ == null ? SortOrderType.ASC : sortOrderType_;
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#getUserId()
     */
    public long getUserId( ) {
        return userId_;
    }

    /**
     * @see jp.quadevex.shovel.form.ISystemForm#setUserId(long)
     */
    public void setUserId( final long userId ) {
        userId_ = userId;
    }
}
