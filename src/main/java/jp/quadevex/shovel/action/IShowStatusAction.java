/*
 * Binds /statuses/show to the request-scoped statusForm, shared with the update status action, and
 * maps an HTML page plus XML and JSON templates under /showStatus.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ステータスを表示するアクションです。
 * 
 * 
 */
@StrutsAction(name = "statusForm", 
			  path = "/statuses/show", 
			  validate = BoolType.FALSE, 
			  scope = ScopeType.REQUEST)
public interface IShowStatusAction {
	
	/** ステータス表示画面 */
	@StrutsActionForward (path = "/showStatus.ftl")
	public static final String SUCCESS = "success";
	
	/** ステータス表示API(XML) */
	@StrutsActionForward (path = "/showStatus/xml.ftl")
	public static final String XML = "xml";
	
	/** ステータス表示API(JSON) */
	@StrutsActionForward (path = "/showStatus/json.ftl")
	public static final String JSON = "json";



	/**
	 * Returns SUCCESS, XML or JSON. The XML and JSON templates are also the API forwards of the
	 * update status action.
	 */
	String perform() throws Exception;
}
