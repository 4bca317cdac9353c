/*
 * Loads the replies addressed to the login user by that user's foreign key. It forwards them, with
 * the user, to the replies view that the format and partial flag choose.
 */
package jp.quadevex.shovel.action.impl;

import jp.quadevex.shovel.ViewType;
import jp.quadevex.shovel.action.IRepliesAction;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.form.IStatusesForm;

/**
 * The statuses that reply to the login user.
 */
public class RepliesActionImpl extends AbstractTimelineActionImpl implements IRepliesAction {

    IStatusesForm statusesForm_;

    public void setStatusesForm(IStatusesForm statusesForm) {
        statusesForm_ = statusesForm;
    }

    public String perform() throws Exception {
        IUser user = shovelService_.getDirectoryService().getLoginUser();
        // The same page and count go both to the query and to forward, so the view pages the list
        // the same way it was fetched.
        return forward(statusesForm_.getFormatType(), statusesForm_.isPartial(), ViewType.REPLIES, user,
                shovelService_.getReplies(user.getForeignKey(), statusesForm_.getPage(), statusesForm_.getCount()),
                statusesForm_.getPage(), statusesForm_.getCount(), PARTIAL, FULL, MOBILE, XML, JSON);
    }
}
