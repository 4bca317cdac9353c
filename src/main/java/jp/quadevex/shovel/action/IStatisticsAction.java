/*
 * Binds /statuses/statistics to the request-scoped statisticsForm and maps four forward names that
 * reuse existing templates, so results render as either timeline or user output.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * 
 * アプリケーションの統計情報を取得するアクションです。
 * 
 * 
 */
@StrutsAction(name = "statisticsForm", path = "/statuses/statistics", validate = BoolType.FALSE, scope = ScopeType.REQUEST)
public interface IStatisticsAction {

    /**
     * Forward name status_json, rendered with the timeline JSON template.
     */
    @StrutsActionForward(path = "/home/json.ftl")
    public static final String STATUS_JSON = "status_json";

    /**
     * Forward name status_xml, rendered with the timeline XML template.
     */
    @StrutsActionForward(path = "/home/xml.ftl")
    public static final String STATUS_XML = "status_xml";

    /**
     * Forward name user_json, rendered with the account JSON template that show user also maps.
     */
    @StrutsActionForward(path = "/account/json.ftl")
    public static final String USER_JSON = "user_json";

    /**
     * Forward name user_xml, rendered with the account XML template.
     */
    @StrutsActionForward(path = "/account/xml.ftl")
    public static final String USER_XML = "user_xml";

    /**
     * The returned name chooses both the format and whether the status or the user templates
     * render.
     */
    String perform() throws Exception;

}
