/*
 * Accepts only XML or JSON. For the USERS type it lists users, newest created first; otherwise it
 * lists statuses by descending id. Each list is cut by prepareForView to the form's count, and the
 * matching view is picked.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.IErrorConst;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.StatisticsType;
import jp.quadevex.shovel.action.IStatisticsAction;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.form.IStatisticsForm;
import jp.quadevex.shovel.service.IShovelService;

/**
 * The latest statuses ("statuses") or the newest users ("users") of the site, as xml or json.
 */
public class StatisticsActionImpl implements IStatisticsAction {

    IStatisticsForm statisticsForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setStatisticsForm(IStatisticsForm statisticsForm) {
        statisticsForm_ = statisticsForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    public String perform() throws Exception {
        FormatType format = statisticsForm_.getFormatType();
        // HTML or any other format is rejected with E_COMMON_NO_SUPPORT_HTMLMODE before any query
        // runs.
        if (format != FormatType.XML && format != FormatType.JSON) {
            throw new ApplicationException(IErrorConst.E_COMMON_NO_SUPPORT_HTMLMODE);
        }
        int count = statisticsForm_.getCount();
        // Any statistics type other than USERS falls through to statuses.
        if (statisticsForm_.getStatisticsType() == StatisticsType.USERS) {
            // The users query gets page 0, and count applies only in prepareForView. The statuses
            // query also receives count as its own limit.
            request_.setAttribute("users", shovelService_.prepareForView(shovelService_.getDirectoryService()
                    .getUsers(SortType.CREATED_TIME, SortOrderType.DESC, 0), count));
            return format == FormatType.XML ? USER_XML : USER_JSON;
        }
        request_.setAttribute("statuses", shovelService_.prepareForView(
                shovelService_.getStatuses(SortType.STATUS_ID, SortOrderType.DESC, count), count, true));
        return format == FormatType.XML ? STATUS_XML : STATUS_JSON;
    }
}
