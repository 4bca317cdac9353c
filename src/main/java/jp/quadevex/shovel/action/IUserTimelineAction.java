/*
 * Binds /statuses/user_timeline to the request-scoped statusesForm without validation. HTML, AJAX
 * and mobile forwards go to /people templates, while the XML and JSON forwards reuse the home
 * timeline API templates.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ユーザーのタイムラインを表示するアクションです。
 */
@StrutsAction(name = "statusesForm",
        path = "/statuses/user_timeline",
        validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IUserTimelineAction {

    /** ユーザーのタイムライン画面 */
    @StrutsActionForward(path = "/people.ftl")
    public static final String FORWARD_HTML = "html";

    /** ユーザーのタイムライン(AJAX)画面 */
    @StrutsActionForward(path = "/people/partial.ftl")
    public static final String FORWARD_AJAX = "ajax";

    /** ユーザーのタイムライン画面(モバイル) */
    @StrutsActionForward(path = "/mobile/people.ftl")
    public static final String FORWARD_MOBILE = "mobile";

    /** タイムラインAPI(XML) */
    @StrutsActionForward(path = "/home/xml.ftl")
    public static final String FORWARD_XML = "xml";

    /** タイムラインAPI(JSON) */
    @StrutsActionForward(path = "/home/json.ftl")
    public static final String FORWARD_JSON = "json";

    /**
     * Returns html, ajax, mobile, xml or json through the FORWARD_ constants. The public timeline
     * action uses the same values, but there they map to /home templates.
     */
    String perform() throws Exception;
}
