/*
 * Binds /statuses/friends_timeline to the request-scoped statusesForm without validation. It maps
 * five forward names to home, partial, mobile, XML and JSON templates that the public timeline and
 * replies actions map as well.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * フレンドのタイムラインを表示するアクションです。
 */
@StrutsAction(name = "statusesForm",
        path = "/statuses/friends_timeline",
        validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IFriendsTimelineAction {

    /** フレンドのタイムライン(AJAX)画面 */
    @StrutsActionForward(path = "/home/partial.ftl")
    public static final String HOME_PARTIAL = "home_partial";

    /** フレンドのタイムライン画面 */
    @StrutsActionForward(path = "/home.ftl")
    public static final String HOME_FULL = "home_full";

    /** フレンドのタイムライン(モバイル)画面 */
    @StrutsActionForward(path = "/mobile/home.ftl")
    public static final String HOME_MOBILE = "home_mobile";

    /** タイムラインAPI(XML) */
    @StrutsActionForward(path = "/home/xml.ftl")
    public static final String XML = "xml";

    /** タイムラインAPI(JSON) */
    @StrutsActionForward(path = "/home/json.ftl")
    public static final String JSON = "json";

    /**
     * Returns one of HOME_PARTIAL, HOME_FULL, HOME_MOBILE, XML or JSON. The home_ prefixed values
     * differ from the plain names, such as full, that the replies action uses for the same
     * templates.
     */
    String perform() throws Exception;
}
