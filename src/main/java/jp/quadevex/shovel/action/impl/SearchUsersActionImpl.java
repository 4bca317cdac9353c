/*
 * Searches users by keyword for the form's page and count, prepares them for the view, and tells
 * the page whether more exist. Partial requests get the fragment view.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.action.ISearchUsersAction;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.form.IUsersForm;
import jp.quadevex.shovel.service.IShovelService;

/**
 * A page of the users whose foreign key or display name holds the keyword; every live user when
 * there is no keyword.
 */
public class SearchUsersActionImpl implements ISearchUsersAction {

    IUsersForm usersForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setUsersForm(IUsersForm usersForm) {
        usersForm_ = usersForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    public String perform() throws Exception {
        IUser[] users = shovelService_.getDirectoryService().searchUsers(usersForm_.getKeyword(),
                usersForm_.getPage(), usersForm_.getCount());
        IUser[] shown = shovelService_.prepareForView(users, usersForm_.getCount());
        request_.setAttribute("users", shown);
        // prepareForView cuts the list to count, so a longer raw list means another page exists.
        // For example, 21 found with count 20 shows 20 and sets more=true.
        request_.setAttribute("more", users.length > shown.length);
        return usersForm_.isPartial() ? PARTIAL : FULL;
    }
}
