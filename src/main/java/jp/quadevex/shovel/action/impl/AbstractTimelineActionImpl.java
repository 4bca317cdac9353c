package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.ViewType;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.service.IShovelService;

/**
 * What the timeline actions share: the home page's data, and the answer of a timeline in the
 * format that the request asks for.
 */
public abstract class AbstractTimelineActionImpl {

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    /**
     * The friends timeline of the login user, since a time (RFC 2822) or else a page of it and
     * one status more (whether a next page follows: the other getters fetch it themselves); puts
     * the user with the counts and the latest status on the request as "user" and "recent".
     */
    IStatus[] getHome(String since, int page, int count) throws ApplicationException {
        IUser user = shovelService_.prepareForView(shovelService_.getDirectoryService().getLoginUser());
        request_.setAttribute("user", user);
        request_.setAttribute("recent", shovelService_.getRecent());
        return since.length() > 0 ? shovelService_.getStatuses(user.getForeignKey(), true, since, count)
                : shovelService_.getStatuses(user.getForeignKey(), true, page, count, 0, 1);
    }

    /**
     * Cuts the statuses to the limit that count gives and joins their senders; writes them as a
     * feed (then answers null), or puts them on the request as "statuses", with "more" (whether
     * a next page follows), "pageIndex" and "view", and answers the forward of the format: forwards
     * are those of the partial, the full page, the mobile page, xml and json.
     */
    String forward(FormatType format, boolean partial, ViewType view, IUser user, IStatus[] statuses,
            int page, int count, String... forwards) throws ApplicationException {
        IStatus[] shown = shovelService_.prepareForView(statuses, count, true);
        if (format.getFeedType() != null) {
            request_.setAttribute("request-url", request_.getRequestURL().toString());
            shovelService_.outputFeed(format, view, user, shown);
            return null;
        }
        request_.setAttribute("statuses", shown);
        request_.setAttribute("more", statuses.length > shown.length);
        request_.setAttribute("pageIndex", page);
        request_.setAttribute("view", view);
        if (format == FormatType.XML) {
            return forwards[3];
        }
        if (format == FormatType.JSON) {
            return forwards[4];
        }
        if (partial) {
            return forwards[0];
        }
        return shovelService_.isMobilePhone() ? forwards[2] : forwards[1];
    }
}
