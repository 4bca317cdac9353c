/*
 * Only administrators reach it. The SYSTEM config shows the system page at once. Otherwise the
 * method type picks the create, update or import page, and any other method lists accounts ordered
 * by user id in the form's sort order.
 */
package jp.quadevex.shovel.action.impl;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.SystemConfigType;
import jp.quadevex.shovel.action.ISystemAction;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.form.ISystemForm;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IShovelService;

/**
 * The administrator's pages: the system page, or with config=accounts the accounts list (a page of
 * the login user's view lines), or the create, update or import page that the method names.
 */
public class SystemActionImpl implements ISystemAction {

    ISystemForm systemForm_;

    IShovelService shovelService_;

    HttpServletRequest request_;

    public void setSystemForm(ISystemForm systemForm) {
        systemForm_ = systemForm;
    }

    public void setShovelService(IShovelService shovelService) {
        shovelService_ = shovelService;
    }

    public void setRequest(HttpServletRequest request) {
        request_ = request;
    }

    @Perform(administrator = true)
    public String perform() throws Exception {
        if (systemForm_.getConfigType() == SystemConfigType.SYSTEM) {
            return SYSTEM;
        }
        IDirectoryService directoryService = shovelService_.getDirectoryService();
        switch (systemForm_.getMethodType()) {
        case CREATE:
            return CREATE_ACCOUNT;
        case UPDATE:
            // Loads the account named by the form's userId so the update page can show its fields.
            request_.setAttribute("user", directoryService.getUser(systemForm_.getUserId()));
            return UPDATE_ACCOUNT;
        case IMPORT:
            return IMPORT_ACCOUNTS;
        default:
            // The page size is the administrator's own view-lines setting.
            int limit = directoryService.getLoginUser().getViewLines();
            IUser[] users = directoryService.getUsers(SortType.USER_ID, systemForm_.getSortOrderType(),
                    systemForm_.getPage());
            // Rows beyond the limit only signal "more" and are cut off by copyOf; e.g. 31 users
            // with 30 view lines show 30 and set more=true. Math.min keeps copyOf from padding a
            // short page with nulls.
            request_.setAttribute("more", users.length > limit);
            request_.setAttribute("users", Arrays.copyOf(users, Math.min(users.length, limit)));
            return ACCOUNTS;
        }
    }
}
