/*
 * Binds /account/picture to the request-scoped pictureForm without validation and forwards only to
 * the iframeTransport template shared with the import and account update actions.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ユーザのアイコンを変更するアクションです。
 * 
 * 
 */
@StrutsAction(name = "pictureForm", path = "/account/picture", validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IPictureAction {

    /** アイコン更新完了画面 */
    @StrutsActionForward(path = "/iframeTransport.ftl")
    public static final String SUCCESS = "success";

    /**
     * Returns SUCCESS to render the iframe transport template.
     */
    String perform() throws Exception;
}
