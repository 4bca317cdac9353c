/*
 * Declares the Struts action bound to the /followers path, which reads the request-scoped
 * friendshipForm without validation and returns one of four outcome names, each mapped to a
 * FreeMarker template that renders the list in part, in full, as JSON or as XML.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

@StrutsAction(
	name="friendshipForm", path="/followers",
	validate=BoolType.FALSE, scope=ScopeType.REQUEST
)
public interface IFollowersAction
{
	/** 部分表示 */
	@StrutsActionForward(path="/friends/partial.ftl")
	public static final String PARTIAL = "partial";
	/** 全体表示 */
	@StrutsActionForward(path="/friends.ftl")
	public static final String FULL = "full";
	/** JSON形式 */
	@StrutsActionForward(path="/friends/json.ftl")
	public static final String JSON = "json";
	/** XML形式 */
	@StrutsActionForward(path="/friends/xml.ftl")
	public static final String XML = "xml";

	public String perform()
		throws Exception;
}
