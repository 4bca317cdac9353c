package jp.quadevex.shovel.action.impl;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.IErrorConst;
import jp.quadevex.shovel.StatusType;
import jp.quadevex.shovel.ViewType;
import jp.quadevex.shovel.action.IUpdateStatusAction;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IStatusWrapper;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.form.IStatusForm;

/**
 * Posts a status, or carries out the command that the text is (the service reads it). The page
 * tells what was done ("statusWrapper") over the home page's data; xml and json answer the new
 * status, or the latest one after a command; a mobile phone, whose write is deferred, gets the
 * post page.
 */
public class UpdateStatusActionImpl extends AbstractTimelineActionImpl implements IUpdateStatusAction {

    IStatusForm statusForm_;

    public void setStatusForm(IStatusForm statusForm) {
        statusForm_ = statusForm;
    }

    public String perform() throws Exception {
        if (statusForm_.getStatus().trim().length() == 0) {
            throw new ApplicationException(IErrorConst.E_COMMON_NO_REQUIRED_FIELD);
        }
        IStatusWrapper wrapper = shovelService_.updateStatus(statusForm_.getStatus(), statusForm_.getSource());
        if (wrapper == null) {
            return FORWARD_MOBILE;
        }
        request_.setAttribute("statusWrapper", wrapper);
        FormatType format = statusForm_.getFormatType();
        if (format == FormatType.XML || format == FormatType.JSON) {
            IStatus status = wrapper.getStatusType() == StatusType.STATUS ? wrapper.getStatus() : shovelService_.getRecent();
            shovelService_.prepareForView(status);
            request_.setAttribute("shownStatus", status);
            return format == FormatType.XML ? FORWARD_XML : FORWARD_JSON;
        }
        return forward(FormatType.HTML, statusForm_.isPartial(), ViewType.FRIENDS_TIMELINE, null,
                getHome("", 0, 0), 0, 0, FORWARD_AJAX, FORWARD_HTML, FORWARD_MOBILE, FORWARD_XML, FORWARD_JSON);
    }
}
