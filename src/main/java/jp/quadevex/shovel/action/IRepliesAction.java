/*
 * Binds /statuses/replies to the request-scoped statusesForm without validation. Its five forward
 * names point at the same templates as the friends and public timeline actions, so replies render
 * in the home layout.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * 返信を表示するアクションです。
 */
@StrutsAction(name = "statusesForm",
        path = "/statuses/replies",
        validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IRepliesAction {

    /** 返信表示(AJAX)画面 */
    @StrutsActionForward(path = "/home/partial.ftl")
    public static final String PARTIAL = "partial";

    /** 返信表示画面 */
    @StrutsActionForward(path = "/home.ftl")
    public static final String FULL = "full";

    /** 返信表示(モバイル)画面 */
    @StrutsActionForward(path = "/mobile/home.ftl")
    public static final String MOBILE = "mobile";

    /** タイムラインAPI(XML) */
    @StrutsActionForward(path = "/home/xml.ftl")
    public static final String XML = "xml";

    /** タイムラインAPI(JSON) */
    @StrutsActionForward(path = "/home/json.ftl")
    public static final String JSON = "json";

    /**
     * Returns PARTIAL, FULL, MOBILE, XML or JSON to pick the template for the requested format.
     */
    String perform() throws Exception;
}
