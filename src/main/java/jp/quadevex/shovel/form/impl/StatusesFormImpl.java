/*
 * Binds the parameters of the timeline actions under the name statusesForm: format, method,
 * paging, since_id and since, the user by id or foreign key, a reply id, and the at and useRemoved
 * values. The format and method strings are converted to FormatType and MethodType by find and
 * read back through their ids, and null enum fields read as HTML and SHOW. The getters for at, the
 * foreign key and since return "" instead of null, while the numeric fields are 0 when unbound.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.MethodType;
import jp.quadevex.shovel.form.IStatusesForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * The form of the timelines: format, paging, since_id and since, and the user of the timeline.
 */
@StrutsActionForm( name = "statusesForm" )
public class StatusesFormImpl implements IStatusesForm {

    String at_;

    /**
     * 0 when no reply id is bound.
     */
    long replyId_;

    int count_;

    String foreignKey_;

    FormatType formatType_;

    MethodType methodType_;

    boolean partial_;

    int page_;

    /**
     * The underscore in the accessor names makes the bean property since_id. The field is 0 when
     * no since_id is bound.
     */
    long since_id_;

    /**
     * Kept as raw text. getSince returns "" when it is unset, and nothing in this form parses it.
     */
    String since_;

    long userId_;

    boolean useRemoved_;

    public StatusesFormImpl( ) {
    }

    public String getAt( ) {
        return at_ == null ? "" : at_;
    }

    public void setAt( final String at ) {
        at_ = at;
    }

    public long getReplyId( ) {
        return replyId_;
    }

    public void setReplyId( final long replyId ) {
        replyId_ = replyId;
    }

    public int getCount( ) {
        return count_;
    }

    public void setCount( final int count ) {
        count_ = count;
    }

    public String getForeignKey( ) {
        return foreignKey_ == null ? "" : foreignKey_;
    }

    public void setForeignKey( final String foreignKey ) {
        foreignKey_ = foreignKey;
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

    public String getMethod( ) {
        return getMethodType( ).getId( );
    }

    public void setMethod( final String method ) {
        setMethodType( MethodType.find( method ) );
    }

    public MethodType getMethodType( ) {
        // As with the format, a null field reads as a default, here SHOW, so getMethod never
        // dereferences null.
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

    public long getSince_id( ) {
        return since_id_;
    }

    public void setSince_id( final long since_id ) {
        since_id_ = since_id;
    }

    public String getSince( ) {
        return since_ == null ? "" : since_;
    }

    public void setSince( final String since ) {
        since_ = since;
    }

    public long getUserId( ) {
        return userId_;
    }

    public void setUserId( final long userId ) {
        userId_ = userId;
    }

    public boolean isUseRemoved( ) {
        return useRemoved_;
    }

    public void setUseRemoved( final boolean useRemoved ) {
        useRemoved_ = useRemoved;
    }
}
