/*
 * Turns notification off for one user, then reads that user back and puts them, prepared for the
 * view, on the request as "user". An id above zero selects by id. Otherwise the foreign key is
 * used, for both the update and the lookup, so the two calls always name the same user.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.action.ILeaveNotificationAction;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.form.IFriendshipForm;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IShovelService;

/**
 * Turns off the notices from a friend of the login user (by id or foreign key), and answers with
 * that user as XML, or else as JSON.
 */
public class LeaveNotificationActionImpl implements ILeaveNotificationAction {

    IFriendshipForm friendshipForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setFriendshipForm(IFriendshipForm friendshipForm) {
        friendshipForm_ = friendshipForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    public String perform() throws Exception {
        IDirectoryService directoryService = shovelService_.getDirectoryService();
        IUser user;
        if (friendshipForm_.getUserId() > 0) {
            shovelService_.updateNotification(friendshipForm_.getUserId(), false);
            user = directoryService.getUser(friendshipForm_.getUserId());
        } else {
            shovelService_.updateNotification(friendshipForm_.getForeignKey(), false);
            user = directoryService.getUser(friendshipForm_.getForeignKey());
        }
        // prepareForView adds the counts that the view shows for the user.
        request_.setAttribute("user", shovelService_.prepareForView(user));
        // Any format but XML, HTML included, answers JSON.
        return friendshipForm_.getFormatType() == FormatType.XML ? XML : JSON;
    }
}
