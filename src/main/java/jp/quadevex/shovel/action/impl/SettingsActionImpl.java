/*
 * Validates the form, copies its fields onto the login user, stores them with
 * updateUserFromSettings, and refreshes the session's login key. It answers with a redirect: back
 * to the Referer, or else to the home page.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.quadevex.shovel.ICommonConst;
import jp.quadevex.shovel.ISessionConst;
import jp.quadevex.shovel.action.ISettingsAction;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.form.ISettingsForm;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IShovelService;
import jp.quadevex.shovel.util.ShovelUtil;

/**
 * Saves the login user's profile, screen name, e-mail, time zone, protection and view lines, then
 * sends the user back to the page of the form.
 */
public class SettingsActionImpl implements ISettingsAction {

    ISettingsForm settingsForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    HttpServletResponse response_;

    public void setSettingsForm(ISettingsForm settingsForm) {
        settingsForm_ = settingsForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    public void setResponse(HttpServletResponse response) {
        response_ = response;
    }

    public String perform() throws Exception {
        // Validation runs before anything is changed, so a rejected name, screen name or e-mail
        // leaves the user untouched.
        ShovelUtil.validateUser(settingsForm_.getDisplayName(), settingsForm_.getForeignKey(),
                settingsForm_.getEmail(), false);
        IDirectoryService directoryService = shovelService_.getDirectoryService();
        // The login user's object is changed in place, and the user is recorded as their own
        // modifier.
        IUser user = directoryService.getLoginUser();
        user.setDisplayName(settingsForm_.getDisplayName());
        user.setForeignKey(settingsForm_.getForeignKey());
        user.setEmail(settingsForm_.getEmail());
        user.setTimeZoneId(settingsForm_.getTimeZoneId());
        user.setProtect(settingsForm_.isProtect());
        user.setDescription(settingsForm_.getDescription());
        user.setLocation(settingsForm_.getLocation());
        user.setViewLines(settingsForm_.getViewLines());
        user.setModifierId(user.getUserId());
        directoryService.updateUserFromSettings(user);
        // the session knows the user by the screen name, which may have changed
        request_.getSession().setAttribute(ISessionConst.S_LOGIN, user.getForeignKey());

        // The Referer header comes from the client and may be absent; in that case the redirect
        // goes to HOME under the context path.
        String referer = request_.getHeader(ICommonConst.HTTP_REFERER);
        response_.sendRedirect(referer != null ? referer : request_.getContextPath() + LoginActionImpl.HOME);
        // Null after sendRedirect means no view is forwarded, since the redirect is the whole
        // answer.
        return null;
    }
}
