package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.action.IFriendsAction;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.form.IFriendshipForm;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IShovelService;

/**
 * The users whom a user (by id or foreign key; the login user by default) follows, a page of
 * them: the page, its fragment, the mobile page, JSON or XML.
 */
public class FriendsActionImpl implements IFriendsAction {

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
        IUser user = getUser(shovelService_, friendshipForm_);
        setFriendships(shovelService_, request_, friendshipForm_, user, shovelService_.getFriends(
                user.getForeignKey(), true, friendshipForm_.getPage(), friendshipForm_.getCount()));
        switch (friendshipForm_.getFormatType()) {
        case XML:
            return XML;
        case JSON:
            return JSON;
        default:
            return friendshipForm_.isPartial() ? PARTIAL : shovelService_.isMobilePhone() ? MOBILE : FULL;
        }
    }

    /**
     * The user of the form, by id or foreign key, or else the login user, with the counts.
     */
    static IUser getUser(IShovelService shovelService, IFriendshipForm form) throws ApplicationException {
        IDirectoryService directoryService = shovelService.getDirectoryService();
        IUser user;
        if (form.getUserId() > 0) {
            user = directoryService.getUser(form.getUserId());
        } else if (form.getForeignKey().length() > 0) {
            user = directoryService.getUser(form.getForeignKey());
        } else {
            user = directoryService.getLoginUser();
        }
        if (user == null) {
            throw new ApplicationException("");
        }
        return shovelService.prepareForView(user);
    }

    /**
     * Puts the user, a page of the friendships with their users (null when there are none) and
     * whether more follow on the request.
     */
    static void setFriendships(IShovelService shovelService, HttpServletRequest request,
            IFriendshipForm form, IUser user, IFriendship[] friendships) {
        IFriendship[] shown = shovelService.prepareForView(friendships, form.getCount(), true);
        request.setAttribute("user", user);
        request.setAttribute("friendships", shown);
        request.setAttribute("more", shown != null && friendships.length > shown.length);
    }
}
