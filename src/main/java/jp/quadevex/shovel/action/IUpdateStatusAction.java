/*
 * Binds /statuses/update to the request-scoped statusForm, the form name the show status action
 * uses. HTML, AJAX and mobile forwards go to home and post templates, and API forwards go to the
 * showStatus XML and JSON templates.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * タイムラインを投稿するアクションです。
 */
@StrutsAction(name = "statusForm", 
        path = "/statuses/update", 
        validate = BoolType.FALSE, 
        scope = ScopeType.REQUEST)
public interface IUpdateStatusAction {

    /** ホーム画面 */
    @StrutsActionForward(path = "/home.ftl")
    public static final String FORWARD_HTML = "html";

    /** 投稿画面(モバイル) */
    @StrutsActionForward(path = "/mobile/post.ftl")
    public static final String FORWARD_MOBILE = "mobile";

    /** ホーム画面(AJAX) */
    @StrutsActionForward(path = "/home/partial.ftl")
    public static final String FORWARD_AJAX = "ajax";

    /** ステータス表示API(XML) */
    @StrutsActionForward(path = "/showStatus/xml.ftl")
    public static final String FORWARD_XML = "xml";

    /** ステータス表示API(JSON) */
    @StrutsActionForward(path = "/showStatus/json.ftl")
    public static final String FORWARD_JSON = "json";

    /**
     * Returns a FORWARD_ constant. The HTML and AJAX results reuse the home timeline templates,
     * while the mobile result renders a post template instead of the mobile home page.
     */
    String perform() throws Exception;
}
