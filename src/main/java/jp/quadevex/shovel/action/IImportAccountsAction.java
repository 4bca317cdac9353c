/*
 * Binds /system/accounts/import to the request-scoped importAccountsForm without validation, with
 * a single forward to the iframeTransport template that the picture and account update actions
 * also map.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * アカウントをインポートするアクションです。
 * 
 * 
 */
@StrutsAction(name = "importAccountsForm", 
        path = "/system/accounts/import", 
        validate = BoolType.FALSE, 
        scope = ScopeType.REQUEST)
public interface IImportAccountsAction {

    /** アカウントのインポート完了画面 */
    @StrutsActionForward(path = "/iframeTransport.ftl")
    public static final String SUCCESS = "success";

    /**
     * Returns SUCCESS to render that template.
     */
    String perform() throws Exception;
}
