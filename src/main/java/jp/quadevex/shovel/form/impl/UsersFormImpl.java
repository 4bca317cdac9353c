/*
 * Binds the user search parameters under the name usersForm: keyword, method, page, count, partial
 * flag and format. The format and method strings are stored as enums through find and read back
 * through their ids, giving HTML and SHOW when the field is null.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.MethodType;
import jp.quadevex.shovel.form.IUsersForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * The form of the user search: the keyword, the page and the format.
 */
@StrutsActionForm( name = "usersForm" )
public class UsersFormImpl implements IUsersForm {

    FormatType formatType_;

    String keyword_;

    MethodType methodType_;

    boolean partial_;

    int page_;

    /**
     * 0 when no count parameter is bound, the same as page_.
     */
    int count_;

    public UsersFormImpl( ) {
    }

    public String getFormat( ) {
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

    public String getKeyword( ) {
        // Returns "" rather than null when no keyword was sent, so callers can pass it on as text
        // without a null check.
        return keyword_ == null ? "" : keyword_;
    }

    public void setKeyword( final String keyword ) {
        keyword_ = keyword;
    }

    public String getMethod( ) {
        // Reads through getMethodType, so an unset method gives the id of SHOW.
        return getMethodType( ).getId( );
    }

    public void setMethod( final String method ) {
        setMethodType( MethodType.find( method ) );
    }

    public MethodType getMethodType( ) {
        return methodType_ == null ? MethodType.SHOW : methodType_;
    }

    public void setMethodType( final MethodType methodType ) {
        methodType_ = methodType;
    }

    public boolean isPartial( ) {
        return partial_;
    }

    public void setPartial( final boolean partial ) {
        partial_ = partial;
    }

    public int getPage( ) {
        return page_;
    }

    public void setPage( final int page ) {
        page_ = page;
    }

    public int getCount( ) {
        return count_;
    }

    public void setCount( final int count ) {
        count_ = count;
    }
}
