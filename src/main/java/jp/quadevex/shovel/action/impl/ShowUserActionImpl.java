/*
 * Looks a user up by the first identifier the form carries, and fails with ApplicationException
 * when none matches. It attaches the latest status only when the user timeline would show it, and
 * answers as XML or JSON.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.action.IShowUserAction;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.form.IUserForm;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IShovelService;

/**
 * A user, by id, foreign key or e-mail address, with the counts and the latest status (unless the
 * user timeline hides it from the login user), as XML, or else as JSON.
 */
public class ShowUserActionImpl implements IShowUserAction {

    IUserForm userForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setUserForm(IUserForm userForm) {
        userForm_ = userForm;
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
        // Order of precedence: a positive userId, then a non-empty foreign key, and only then the
        // e-mail. A form with none of them ends in an e-mail lookup with the empty value.
        if (userForm_.getUserId() > 0) {
            user = directoryService.getUser(userForm_.getUserId());
        } else if (userForm_.getForeignKey().length() > 0) {
            user = directoryService.getUser(userForm_.getForeignKey());
        } else {
            user = directoryService.getUser(userForm_.getEmail(), true);
        }
        if (user == null) {
            throw new ApplicationException("");
        }
        shovelService_.prepareForView(user);
        // A hidden user is still shown with counts, but the recent status is null, so no status
        // text reaches the login user.
        IStatus status = UserTimelineActionImpl.isHidden(shovelService_, user) ? null
                : shovelService_.getRecent(user.getUserId());
        if (status != null) {
            // Only a found status is prepared; with none, null is set on the user as it stands.
            shovelService_.prepareForView(status);
        }
        user.setRecentlyStatus(status);
        request_.setAttribute("user", user);
        // Any format other than XML, HTML included, is answered as JSON.
        return userForm_.getFormatType() == FormatType.XML ? XML : JSON;
    }
}
