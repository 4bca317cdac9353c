/*
 * Holds the request parameters of the friend-list actions as a form bean registered under the name
 * friendshipForm. The format and method strings are turned into enum values by the find method of
 * their type when set, and read back as the enum's id, so the string accessors and the typed
 * accessors share one field each. An unset foreign key reads as "", an unset format as HTML and an
 * unset method as SHOW.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.MethodType;
import jp.quadevex.shovel.form.IFriendshipForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * The form of the friend lists: the user (by foreign key or id), the page, the format, and the
 * method of a friend request (accept or deny).
 */
@StrutsActionForm( name = "friendshipForm" )
public class FriendshipFormImpl implements IFriendshipForm {

    /**
     * Because the field is a primitive, it is 0 when no count parameter is bound.
     */
    int count_;

    String foreignKey_;

    FormatType formatType_;

    MethodType methodType_;

    int page_;

    boolean partial_;

    /**
     * 0 when no user id is bound, the same as page_ and count_.
     */
    long userId_;

    public FriendshipFormImpl( ) {
    }

    public int getCount( ) {
        return count_;
    }

    public void setCount( final int count ) {
        count_ = count;
    }

    public String getForeignKey( ) {
        // Maps null to "" so callers can test the length without a null check.
        return foreignKey_ == null ? "" : foreignKey_;
    }

    public void setForeignKey( final String foreignKey ) {
        foreignKey_ = foreignKey;
    }

    public String getFormat( ) {
        // Goes through getFormatType, so an unset format yields the id of HTML instead of a
        // NullPointerException.
        return getFormatType( ).getId( );
    }

    public void setFormat( final String format ) {
        setFormatType( FormatType.find( format ) );
    }

    public FormatType getFormatType( ) {
        return formatType_ == null ? FormatType.HTML : formatType_;
    }

    public void setFormatType( final FormatType formatType ) {
        formatType_ = formatType;
    }

    public String getMethod( ) {
        return getMethodType( ).getId( );
    }

    public void setMethod( final String method ) {
        // Stores whatever find returns, and getMethodType later reads a null result as SHOW.
        setMethodType( MethodType.find( method ) );
    }

    /**
     * SHOW when no method or an unknown one was given.
     */
    public MethodType getMethodType( ) {
        return methodType_ == null ? MethodType.SHOW : methodType_;
    }

    public void setMethodType( final MethodType methodType ) {
        methodType_ = methodType;
    }

    public int getPage( ) {
        return page_;
    }

    public void setPage( final int page ) {
        page_ = page;
    }

    public boolean isPartial( ) {
        return partial_;
    }

    public void setPartial( final boolean partial ) {
        partial_ = partial;
    }

    public long getUserId( ) {
        return userId_;
    }

    public void setUserId( final long userId ) {
        userId_ = userId;
    }
}
