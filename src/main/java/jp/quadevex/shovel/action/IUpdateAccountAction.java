/*
 * Binds /system/accounts/update to the request-scoped updateAccountForm without validation, with
 * one forward to the iframeTransport template shared with the import and picture actions.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * アカウントを更新するアクションです。
 * 
 * 
 */
@StrutsAction(name = "updateAccountForm", 
              path = "/system/accounts/update", 
              validate = BoolType.FALSE, 
              scope = ScopeType.REQUEST)
public interface IUpdateAccountAction {

    /** アカウントを更新完了画面 */
    @StrutsActionForward(path = "/iframeTransport.ftl")
    public static final String SUCCESS = "success";

    /**
     * Returns SUCCESS to render that template.
     */
    String perform() throws Exception;
}
