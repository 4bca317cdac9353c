/*
 * Can first answer one pending request, then lists a page of the requests pending to the login
 * user. The form's method picks accept, deny or neither. The answer is written before the list is
 * read, so the list is always fetched after the write. The view gets the same request attributes
 * as the friends and followers lists.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.action.IFriendRequestsAction;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.form.IFriendshipForm;
import jp.quadevex.shovel.service.IShovelService;

/**
 * The pending follow requests to the login user, a page of them; the method accept or deny first
 * answers the request of the user of the form (by id or foreign key).
 */
public class FriendRequestsActionImpl implements IFriendRequestsAction {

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
        long userId = friendshipForm_.getUserId();
        String foreignKey = friendshipForm_.getForeignKey();
        // Any other method, such as SHOW, writes nothing and only lists.
        switch (friendshipForm_.getMethodType()) {
        case ACCEPT:
            // An id above zero selects the requester by id; otherwise the foreign key of the form
            // is used as it is.
            if (userId > 0) {
                shovelService_.acceptFriendship(userId);
            } else {
                shovelService_.acceptFriendship(foreignKey);
            }
            break;
        case DENY:
            if (userId > 0) {
                shovelService_.denyFriendship(userId);
            } else {
                shovelService_.denyFriendship(foreignKey);
            }
            break;
        default:
        }
        // The list is always that of the login user, whatever user the form names; only the page
        // and count come from the form.
        IUser user = shovelService_.getDirectoryService().getLoginUser();
        FriendsActionImpl.setFriendships(shovelService_, request_, friendshipForm_, user, shovelService_.getRequests(
                user.getForeignKey(), friendshipForm_.getPage(), friendshipForm_.getCount()));
        // Only the fragment or the full page: the format type is not consulted here.
        return friendshipForm_.isPartial() ? PARTIAL : FULL;
    }
}
