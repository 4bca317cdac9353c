/*
 * Runs the optional logout, then fills the login form's account from the saved cookie. It puts the
 * public statuses, prepared for the view with ICommonConst.LIMIT, under "statuses", and mobile
 * phones get their own view.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.ICommonConst;
import jp.quadevex.shovel.action.IRootAction;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.form.ILoginForm;
import jp.quadevex.shovel.service.IShovelService;

/**
 * The landing page: the login form, its account from the ShovelAccount cookie, and the public
 * timeline. A logout flag logs the user out first.
 */
public class RootActionImpl implements IRootAction {

    ILoginForm loginForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setLoginForm(ILoginForm loginForm) {
        loginForm_ = loginForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    @Perform(login = false)
    public String perform() throws Exception {
        if (loginForm_.isLogout()) {
            shovelService_.getDirectoryService().logout();
        }
        // The cookie only fills an empty account field, so an account sent with the request wins.
        // getCookies returns null when the request carries no cookies, which the check guards
        // against.
        if (loginForm_.getAccount().length() == 0 && request_.getCookies() != null) {
            for (Cookie cookie : request_.getCookies()) {
                if (ICommonConst.LOGIN_COOKIE_NAME.equals(cookie.getName())) {
                    loginForm_.setAccount(cookie.getValue());
                    // The account came from a saved cookie, so the save-account option is marked
                    // as on.
                    loginForm_.setSaveAccount(true);
                }
            }
        }
        // The two zeros go to getStatuses as they stand. LIMIT is the count handed to
        // prepareForView for the page.
        request_.setAttribute("statuses", shovelService_.prepareForView(shovelService_.getStatuses(0, 0),
                ICommonConst.LIMIT, true));
        return shovelService_.isMobilePhone() ? ROOT_MOBILE : ROOT;
    }
}
