/*
 * Binds /friends to the request-scoped friendshipForm without validation, the same form name the
 * friend request and leave actions use. It maps five forward names to page, partial, mobile, JSON
 * and XML templates.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * フレンド一覧を表示するアクションです。
 * 
 * 
 */
@StrutsAction(name = "friendshipForm", 
        path = "/friends", 
        validate = BoolType.FALSE, 
        scope = ScopeType.REQUEST)
public interface IFriendsAction {

    /** フレンド一覧画面(AJAX) */
    @StrutsActionForward(path = "/friends/content.ftl")
    public static final String PARTIAL = "partial";

    /** フレンド一覧画面 */
    @StrutsActionForward(path = "/friends.ftl")
    public static final String FULL = "full";

    /** フレンド一覧画面(モバイル) */
    @StrutsActionForward(path = "/mobile/friends.ftl")
    public static final String MOBILE = "mobile";

    /** フレンド一覧API(JSON) */
    @StrutsActionForward(path = "/friends/json.ftl")
    public static final String JSON = "json";

    /** フレンド一覧API(XML) */
    @StrutsActionForward(path = "/friends/xml.ftl")
    public static final String XML = "xml";

    /**
     * The returned forward name selects the output format, and a value matching none of the five
     * constants has no forward declared on this interface.
     */
    String perform() throws Exception;
}
