/*
 * Finds the user with FriendsActionImpl.getUser and fetches one page of that user's followers. It
 * then reuses FriendsActionImpl.setFriendships, which puts the user, the shown page and the more
 * flag on the request. The request attribute "followers" marks the list as followers for the view.
 * The form's format picks the forward.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.action.IFollowersAction;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.form.IFriendshipForm;
import jp.quadevex.shovel.service.IShovelService;

/**
 * The users who follow a user (by id or foreign key; the login user by default), a page of them:
 * the page, its fragment, JSON or XML.
 */
public class FollowersActionImpl implements IFollowersAction {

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
        // Throws ApplicationException when neither the id, the foreign key nor the login user
        // gives a user.
        IUser user = FriendsActionImpl.getUser(shovelService_, friendshipForm_);
        // setFriendships cuts the fetched list to the form's count, so "more" is true only when
        // the service answered with more entries than that count.
        FriendsActionImpl.setFriendships(shovelService_, request_, friendshipForm_, user, shovelService_.getFollowers(
                user.getForeignKey(), true, friendshipForm_.getPage(), friendshipForm_.getCount()));
        request_.setAttribute("followers", true);
        // Unlike FriendsActionImpl there is no mobile forward: every format other than XML and
        // JSON gives the fragment or the full page.
        switch (friendshipForm_.getFormatType()) {
        case XML:
            return XML;
        case JSON:
            return JSON;
        default:
            return friendshipForm_.isPartial() ? PARTIAL : FULL;
        }
    }
}
