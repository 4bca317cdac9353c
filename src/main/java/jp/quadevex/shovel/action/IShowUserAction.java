/*
 * Binds /users/show to the request-scoped userForm without validation and answers only as XML or
 * JSON through the /account templates.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ユーザ情報を表示するアクションです。
 * 
 * 
 */
@StrutsAction(name = "userForm", path = "/users/show", validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IShowUserAction {

    /** ユーザ情報表示API(XML) */
    @StrutsActionForward(path = "/account/xml.ftl")
    public static final String XML = "xml";

    /** ユーザ情報表示API(JSON) */
    @StrutsActionForward(path = "/account/json.ftl")
    public static final String JSON = "json";

    /**
     * Returns XML or JSON, and the leave notification and statistics actions map the same two
     * templates.
     */
    String perform() throws Exception;
}
