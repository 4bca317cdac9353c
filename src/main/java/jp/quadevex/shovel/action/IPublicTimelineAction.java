/*
 * Binds /statuses/public_timeline to the request-scoped statusesForm without validation. It maps
 * five forward names to the same home, mobile, partial, XML and JSON templates that the friends
 * timeline and replies actions use.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * パブリックのタイムラインを表示するアクションです。
 */
@StrutsAction(name = "statusesForm", path = "/statuses/public_timeline", validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IPublicTimelineAction {

    /** パブリックのタイムライン画面 */
    @StrutsActionForward(path = "/home.ftl")
    public static final String FORWARD_HTML = "html";

    /** パブリックのタイムライン画面(モバイル) */
    @StrutsActionForward(path = "/mobile/home.ftl")
    public static final String FORWARD_MOBILE = "mobile";

    /** パブリックのタイムライン(AJAX)画面 */
    @StrutsActionForward(path = "/home/partial.ftl")
    public static final String FORWARD_AJAX = "ajax";

    /** タイムラインAPI(XML) */
    @StrutsActionForward(path = "/home/xml.ftl")
    public static final String FORWARD_XML = "xml";

    /** タイムラインAPI(JSON) */
    @StrutsActionForward(path = "/home/json.ftl")
    public static final String FORWARD_JSON = "json";

    /**
     * Returns a FORWARD_ constant whose value (html, mobile, ajax, xml or json) is the key looked
     * up. The value html maps to /home.ftl here but to /people.ftl in the user timeline action.
     */
    String perform() throws Exception;
}
