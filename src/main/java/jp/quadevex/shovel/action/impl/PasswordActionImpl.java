/*
 * Checks that both entries match and pass checkPolicy before the directory service writes the
 * password, so a mismatch or an empty password throws and nothing is stored. After the write the
 * user is redirected to the Referer, or else the home page, and perform answers null. checkPolicy
 * is shared with ImportAccountsActionImpl, which applies it to new accounts.
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.quadevex.shovel.ICommonConst;
import jp.quadevex.shovel.IErrorConst;
import jp.quadevex.shovel.action.IPasswordAction;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.form.IPasswordForm;
import jp.quadevex.shovel.service.IShovelService;

/**
 * Changes the login user's password to one given twice, then sends the user back to the page of
 * the form.
 */
public class PasswordActionImpl implements IPasswordAction {

    IPasswordForm passwordForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    HttpServletResponse response_;

    public void setPasswordForm(IPasswordForm passwordForm) {
        passwordForm_ = passwordForm;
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
        String password = passwordForm_.getPassword();
        // The comparison is exact, with no trimming, so "pw " and "pw" differ.
        if (!password.equals(passwordForm_.getConfirmation())) {
            throw new ApplicationException(IErrorConst.E_COMMON_FAIL_COMPARE_PASSWORD);
        }
        // The policy runs after the comparison, so two empty entries report the policy error
        // rather than a mismatch.
        checkPolicy(password);
        shovelService_.getDirectoryService().updatePassword(null, password);

        String referer = request_.getHeader(ICommonConst.HTTP_REFERER);
        // As in NoticesActionImpl, the referer is used unchanged and the home page is the
        // fallback.
        response_.sendRedirect(referer != null ? referer : request_.getContextPath() + LoginActionImpl.HOME);
        return null;
    }

    /**
     * The password policy: a password is not empty.
     */
    static void checkPolicy(String password) throws ApplicationException {
        // Only the length is checked: a single space passes.
        if (password.length() == 0) {
            throw new ApplicationException(IErrorConst.E_COMMON_FAIL_PASSWORD_POLICY);
        }
    }
}
