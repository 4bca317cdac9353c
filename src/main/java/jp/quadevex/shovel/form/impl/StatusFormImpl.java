/*
 * Binds the parameters of a single status under the name statusForm: the status id to show, the
 * text and source to post, the format, the view and the partial flag. The format and view are kept
 * as enums converted by find, and their string getters read the enum id. They fall back to HTML
 * and FRIENDS_TIMELINE when unset.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.ViewType;
import jp.quadevex.shovel.form.IStatusForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * The form of one status: the status to show, or the text to post and its source.
 */
@StrutsActionForm( name = "statusForm" )
public class StatusFormImpl implements IStatusForm {

    FormatType formatType_;

    boolean partial_;

    String source_;

    String status_;

    /**
     * 0 when no status id is bound, because the field is a primitive.
     */
    long statusId_;

    ViewType viewType_;

    public StatusFormImpl( ) {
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

    public boolean isPartial( ) {
        return partial_;
    }

    public void setPartial( final boolean partial ) {
        partial_ = partial;
    }

    /**
     * Null when no source was sent, so that the service stores "web".
     */
    public String getSource( ) {
        return source_;
    }

    public void setSource( final String source ) {
        source_ = source;
    }

    public String getStatus( ) {
        // Returns an empty string instead of null, unlike getSource, which passes null through.
        return status_ == null ? "" : status_;
    }

    public void setStatus( final String status ) {
        status_ = status;
    }

    public long getStatusId( ) {
        return statusId_;
    }

    public void setStatusId( final long statusId ) {
        statusId_ = statusId;
    }

    public String getView( ) {
        return getViewType( ).getId( );
    }

    public void setView( final String view ) {
        // Stores the result of ViewType.find as it is; if that result is null, getViewType reads
        // it as FRIENDS_TIMELINE.
        setViewType( ViewType.find( view ) );
    }

    public ViewType getViewType( ) {
        return viewType_ == null ? ViewType.FRIENDS_TIMELINE : viewType_;
    }

    public void setViewType( final ViewType viewType ) {
        viewType_ = viewType;
    }
}
