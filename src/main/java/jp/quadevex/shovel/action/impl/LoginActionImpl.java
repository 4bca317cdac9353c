/*
 * Logs in or out through the directory service and always ends with a redirect under the context
 * path, so perform answers null and no forward is rendered. A failed login throws before any
 * cookie or redirect is written. The page to return to is read from the session once and removed.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.quadevex.shovel.ICommonConst;
import jp.quadevex.shovel.IErrorConst;
import jp.quadevex.shovel.ISessionConst;
import jp.quadevex.shovel.action.ILoginAction;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.form.ILoginForm;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IShovelService;

/**
 * Logs in (keeping the account in the ShovelAccount cookie when asked) and goes on to the page
 * that asked for the login, or to the home page; or logs out and goes to the root page.
 */
public class LoginActionImpl implements ILoginAction {

    /** The home page. */
    static final String HOME = "/statuses/friends_timeline.do";

    /** A year, in seconds. */
    static final int COOKIE_AGE = 365 * 24 * 60 * 60;

    ILoginForm loginForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    HttpServletResponse response_;

    public void setLoginForm(ILoginForm loginForm) {
        loginForm_ = loginForm;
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

    /**
     * login = false lets the action run with no logged-in user, as a login must.
     */
    @Perform(login = false)
    public String perform() throws Exception {
        IDirectoryService directoryService = shovelService_.getDirectoryService();
        // A logout keeps this root path.
        String path = "/";
        if (loginForm_.isLogout()) {
            directoryService.logout();
        } else {
            // A null answer is reported as an invalid password.
            if (directoryService.login(loginForm_.getAccount(), loginForm_.getPassword(), false) == null) {
                throw new ApplicationException(IErrorConst.E_COMMON_INVALID_PASSWORD);
            }
            Cookie cookie = new Cookie(ICommonConst.LOGIN_COOKIE_NAME, loginForm_.getAccount());
            cookie.setPath("/");
            // Max age 0 makes the browser delete the cookie, so unticking save account forgets a
            // stored account; COOKIE_AGE keeps it for 31,536,000 seconds.
            cookie.setMaxAge(loginForm_.isSaveAccount() ? COOKIE_AGE : 0);
            response_.addCookie(cookie);

            path = (String) request_.getSession().getAttribute(ISessionConst.S_LOGIN_REDIRECT_URL);
            // Removed at once so the stored page is used for one login only; the next login goes
            // home unless a new page is stored.
            request_.getSession().removeAttribute(ISessionConst.S_LOGIN_REDIRECT_URL);
            if (path == null) {
                path = HOME;
            }
        }
        // Example: with context "/shovel" and no stored page, the redirect goes to
        // "/shovel/statuses/friends_timeline.do".
        response_.sendRedirect(request_.getContextPath() + path);
        return null;
    }
}
