/*
 * Loads the status by id and prepares it for the view. It refuses the status when the sender's
 * statuses are hidden from the login user, and otherwise puts it under "shownStatus".
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.action.IShowStatusAction;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.form.IStatusForm;
import jp.quadevex.shovel.service.IShovelService;

/**
 * One status ("shownStatus") with its sender; a missing or removed one, or one of a protected user
 * whom the login user may not read, is an error.
 */
public class ShowStatusActionImpl implements IShowStatusAction {

    IStatusForm statusForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setStatusForm(IStatusForm statusForm) {
        statusForm_ = statusForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    @Perform(login = false)
    public String perform() throws Exception {
        IStatus status = shovelService_.getStatus(statusForm_.getStatusId());
        // A removed status is handed to prepareForView as null, the same as a missing one.
        shovelService_.prepareForView(status == null || status.isRemove() ? null : status);
        // isHidden is the same test the user timeline uses, so a single status follows its
        // sender's timeline rule.
        if (UserTimelineActionImpl.isHidden(shovelService_, status.getSender())) {
            throw new ApplicationException("");
        }
        request_.setAttribute("shownStatus", status);
        FormatType format = statusForm_.getFormatType();
        // Any format other than XML and JSON, HTML included, maps to SUCCESS.
        return format == FormatType.XML ? XML : format == FormatType.JSON ? JSON : SUCCESS;
    }
}
