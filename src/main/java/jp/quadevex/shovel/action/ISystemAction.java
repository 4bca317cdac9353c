/*
 * Binds /system to the request-scoped systemForm without validation. It maps five forward names to
 * the system settings page and to the account list, create, update and import screens under
 * /system.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * システムの設定を行うアクションです
 * 
 * 
 */
@StrutsAction(name = "systemForm",
        path = "/system",
        validate = BoolType.FALSE,
        scope = ScopeType.REQUEST)
public interface ISystemAction {

    /** システム設定画面 */
    @StrutsActionForward(path = "/system.ftl")
    public static final String SYSTEM = "system";

    /** アカウント設定画面 */
    @StrutsActionForward(path = "/system/accounts.ftl")
    public static final String ACCOUNTS = "accounts";
    
    /** 新しくアカウントを追加する画面 */
    @StrutsActionForward(path = "/system/accounts/create.ftl")
    public static final String CREATE_ACCOUNT = "accounts/create";
    
    /** アカウントを編集する画面 */
    @StrutsActionForward(path = "/system/accounts/update.ftl")
    public static final String UPDATE_ACCOUNT = "accounts/update";
    
    /** アカウントをインポートする画面 */
    @StrutsActionForward(path = "/system/accounts/import.ftl")
    public static final String IMPORT_ACCOUNTS = "accounts/import";
    
    /**
     * Returns one of the constants. Three values contain a slash, such as accounts/create; they
     * are forward keys, not request paths, and separate actions are mapped at
     * /system/accounts/import and /system/accounts/update.
     */
    String perform() throws Exception;
}
