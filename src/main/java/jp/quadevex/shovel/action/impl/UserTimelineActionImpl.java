package jp.quadevex.shovel.action.impl;

import jp.quadevex.shovel.ViewType;
import jp.quadevex.shovel.action.IUserTimelineAction;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.form.IStatusesForm;
import jp.quadevex.shovel.service.IShovelService;

/**
 * A user's page: the user (by userId or foreignKey, as "/name" comes) with the counts, whether
 * the login user follows them ("friend") and they the login user ("follower"), and their
 * statuses, which a protected user shows only to accepted followers.
 */
public class UserTimelineActionImpl extends AbstractTimelineActionImpl implements IUserTimelineAction {

    IStatusesForm statusesForm_;

    public void setStatusesForm(IStatusesForm statusesForm) {
        statusesForm_ = statusesForm;
    }

    @Perform(login = false)
    public String perform() throws Exception {
        IUser user = statusesForm_.getUserId() > 0
                ? shovelService_.getDirectoryService().getUser(statusesForm_.getUserId())
                : shovelService_.getDirectoryService().getUser(statusesForm_.getForeignKey());
        if (user == null || user.isRemove()) {
            throw new ApplicationException("");
        }
        String key = user.getForeignKey();
        request_.setAttribute("user", shovelService_.prepareForView(user));
        request_.setAttribute("friend", shovelService_.getFriend(key));
        request_.setAttribute("follower", shovelService_.getFollower(key));
        int count = statusesForm_.getCount();
        IStatus[] statuses = new IStatus[0];
        if (!isHidden(shovelService_, user)) {
            statuses = statusesForm_.getSince().length() > 0
                    ? shovelService_.getStatuses(key, false, statusesForm_.getSince(), count)
                    : shovelService_.getStatuses(key, false, statusesForm_.getPage(), count, 0, 1);
        }
        return forward(statusesForm_.getFormatType(), statusesForm_.isPartial(), ViewType.USER_TIMELINE, user,
                statuses, statusesForm_.getPage(), count,
                FORWARD_AJAX, FORWARD_HTML, FORWARD_MOBILE, FORWARD_XML, FORWARD_JSON);
    }

    /**
     * Whether the statuses of the user are hidden from the login user: those of a protected user
     * are, but from the user and their accepted followers.
     */
    static boolean isHidden(IShovelService shovelService, IUser user) throws ApplicationException {
        if (!user.isProtect()) {
            return false;
        }
        IUser loginUser = shovelService.getDirectoryService().getLoginUser();
        if (loginUser != null && loginUser.getUserId() == user.getUserId()) {
            return false;
        }
        IFriendship friend = shovelService.getFriend(user.getForeignKey());
        return friend == null || !friend.isAccept();
    }
}
