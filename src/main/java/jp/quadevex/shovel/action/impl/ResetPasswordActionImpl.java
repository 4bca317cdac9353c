/*
 * Every request, GET or POST, must carry a foreign key and a token that match the user's current
 * token from ResendPasswordActionImpl, or it ends in ApplicationException. A GET then only shows
 * the form. A POST checks the new password against the policy, stores it and sets "done".
 */
package jp.quadevex.shovel.action.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.action.IResetPasswordAction;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.form.IAccountForm;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IShovelService;

/**
 * The page of a reset link: with a valid token, shows the form for a new password, and sets the
 * password that the form posts.
 */
public class ResetPasswordActionImpl implements IResetPasswordAction {

    IAccountForm accountForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setAccountForm(IAccountForm accountForm) {
        accountForm_ = accountForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    @Perform(login = false)
    public String perform() throws Exception {
        IDirectoryService directoryService = shovelService_.getDirectoryService();
        IUser user = directoryService.getUser(accountForm_.getForeignKey());
        // The token is recomputed from the user's stored data on each request. Once the new
        // password is stored, the old link's token no longer matches.
        if (user == null || !ResendPasswordActionImpl.token(user).equals(accountForm_.getToken())) {
            throw new ApplicationException("");
        }
        if ("POST".equals(request_.getMethod())) {
            // The policy check runs before the update, so a rejected password leaves the stored
            // one unchanged.
            PasswordActionImpl.checkPolicy(accountForm_.getPassword());
            directoryService.updatePassword(user, accountForm_.getPassword());
            request_.setAttribute("done", true);
        }
        return SUCCESS;
    }
}
