/*
 * Builds the home page by handing the login user's friends timeline from getHome to forward. The
 * five home forwards go in the order forward expects: partial, full, mobile, XML, JSON.
 */
package jp.quadevex.shovel.action.impl;

import jp.quadevex.shovel.ViewType;
import jp.quadevex.shovel.action.IFriendsTimelineAction;
import jp.quadevex.shovel.form.IStatusesForm;

/**
 * The home page: the statuses of the login user and of the users they follow.
 */
public class FriendsTimelineActionImpl extends AbstractTimelineActionImpl implements IFriendsTimelineAction {

    IStatusesForm statusesForm_;

    public void setStatusesForm(IStatusesForm statusesForm) {
        statusesForm_ = statusesForm;
    }

    public String perform() throws Exception {
        // All arguments are evaluated before forward runs, so getHome has put "user" and "recent"
        // on the request before forward adds the statuses.
        return forward(statusesForm_.getFormatType(), statusesForm_.isPartial(), ViewType.FRIENDS_TIMELINE,
                shovelService_.getDirectoryService().getLoginUser(),
                getHome(statusesForm_.getSince(), statusesForm_.getPage(), statusesForm_.getCount()),
                statusesForm_.getPage(), statusesForm_.getCount(), HOME_PARTIAL, HOME_FULL, HOME_MOBILE, XML, JSON);
    }
}
