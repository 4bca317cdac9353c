/*
 * Binds /friendships/leave to the request-scoped friendshipForm and answers only as XML or JSON,
 * through the account templates that the show user and statistics actions also map.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ユーザの通知を解除するアクションです。
 * 
 * 
 */
@StrutsAction(name = "friendshipForm",
        path = "/friendships/leave",
        validate = BoolType.FALSE,
        scope = ScopeType.REQUEST)
public interface ILeaveNotificationAction {

    /** 結果(XML) */
    @StrutsActionForward(path = "/account/xml.ftl")
    public static final String XML = "xml";

    /** 結果(JSON) */
    @StrutsActionForward(path = "/account/json.ftl")
    public static final String JSON = "json";

    /**
     * Returns XML or JSON, and no HTML forward is declared here.
     */
    String perform() throws Exception;
}
