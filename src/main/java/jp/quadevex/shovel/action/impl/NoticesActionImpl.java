/*
 * Passes every notice setting of the form to the directory service in one call, then redirects and
 * answers null, so no view is forwarded. The Referer header decides the target. Without it, the
 * user lands on the home page under the context path.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.quadevex.shovel.ICommonConst;
import jp.quadevex.shovel.action.INoticesAction;
import jp.quadevex.shovel.form.INoticesForm;
import jp.quadevex.shovel.service.IShovelService;

/**
 * Saves the login user's notices (registering with Growl when it is on), then sends the user back
 * to the page of the form.
 */
public class NoticesActionImpl implements INoticesAction {

    INoticesForm noticesForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    HttpServletResponse response_;

    public void setNoticesForm(INoticesForm noticesForm) {
        noticesForm_ = noticesForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    public void setResponse(HttpServletResponse response) {
        response_ = response;
    }

    public String perform() throws Exception {
        // The Growl host and password are passed along whatever isGrowl answers.
        shovelService_.getDirectoryService().updateNotices(noticesForm_.getRepliesType(),
                noticesForm_.isNewFriends(), noticesForm_.isReply(), noticesForm_.isReceiptDirectMessage(),
                noticesForm_.isGrowl(), noticesForm_.getGrowlHost(), noticesForm_.getGrowlPassword());

        String referer = request_.getHeader(ICommonConst.HTTP_REFERER);
        // The referer is used unchanged as the target; only the home page fallback gets the
        // context path put in front.
        response_.sendRedirect(referer != null ? referer : request_.getContextPath() + LoginActionImpl.HOME);
        return null;
    }
}
