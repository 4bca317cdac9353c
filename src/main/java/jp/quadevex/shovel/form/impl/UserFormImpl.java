/*
 * Binds the parameters that pick one user to show, under the name userForm: an e-mail address, a
 * user id or a foreign key, and the output format. The e-mail and foreign key getters return ""
 * for null, and the user id is 0 when unbound. The format string is converted to FormatType by
 * find and read back as its id, with HTML when unset.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.form.IUserForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * The form of a user to show: by foreign key, id or e-mail address, and the format.
 */
@StrutsActionForm( name = "userForm" )
public class UserFormImpl implements IUserForm {

    String email_;

    FormatType formatType_;

    long userId_;

    String foreignKey_;

    public UserFormImpl( ) {
    }

    public String getEmail( ) {
        return email_ == null ? "" : email_;
    }

    public void setEmail( final String email ) {
        email_ = email;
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

    public long getUserId( ) {
        return userId_;
    }

    public void setUserId( final long userId ) {
        userId_ = userId;
    }

    public String getForeignKey( ) {
        return foreignKey_ == null ? "" : foreignKey_;
    }

    public void setForeignKey( final String foreignKey ) {
        foreignKey_ = foreignKey;
    }
}
