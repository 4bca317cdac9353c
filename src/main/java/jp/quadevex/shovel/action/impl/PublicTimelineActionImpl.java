/*
 * Picks the public statuses by one of three queries, then forwards them to the timeline view that
 * the form's format and partial flag select.
 */
package jp.quadevex.shovel.action.impl;

import jp.quadevex.shovel.ViewType;
import jp.quadevex.shovel.action.IPublicTimelineAction;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.form.IStatusesForm;

/**
 * The statuses of everyone who is not protected: after since_id, since a time, or a page.
 */
public class PublicTimelineActionImpl extends AbstractTimelineActionImpl implements IPublicTimelineAction {

    IStatusesForm statusesForm_;

    public void setStatusesForm(IStatusesForm statusesForm) {
        statusesForm_ = statusesForm;
    }

    @Perform(login = false)
    public String perform() throws Exception {
        int count = statusesForm_.getCount();
        IStatus[] statuses;
        // The selectors are tried in order: a positive since_id wins over since, and since wins
        // over page. A since_id of 0 or below counts as absent.
        if (statusesForm_.getSince_id() > 0) {
            statuses = shovelService_.getStatuses(statusesForm_.getSince_id(), count);
        } else if (statusesForm_.getSince().length() > 0) {
            // Only this branch passes the form's useRemoved flag on.
            statuses = shovelService_.getStatuses(statusesForm_.getSince(), statusesForm_.isUseRemoved(), count);
        } else {
            statuses = shovelService_.getStatuses(statusesForm_.getPage(), count);
        }
        // No user is passed, since the public timeline belongs to no one.
        return forward(statusesForm_.getFormatType(), statusesForm_.isPartial(), ViewType.PUBLIC_TIMELINE, null,
                statuses, statusesForm_.getPage(), count,
                FORWARD_AJAX, FORWARD_HTML, FORWARD_MOBILE, FORWARD_XML, FORWARD_JSON);
    }
}
