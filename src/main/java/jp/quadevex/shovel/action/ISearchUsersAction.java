/*
 * Binds /users/search to the request-scoped usersForm without validation and maps a full search
 * page and a content-only page used for AJAX updates.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ユーザを検索するアクションです。
 * 
 * 
 */
@StrutsAction(name = "usersForm", 
		path = "/users/search", 
		validate = BoolType.FALSE, 
		scope = ScopeType.REQUEST)
public interface ISearchUsersAction {

	/** ユーザ検索画面 */
	@StrutsActionForward(path = "/searchUsers.ftl")
	public static final String FULL = "full";

	/** ユーザ検索画面(AJAX) */
	@StrutsActionForward(path = "/searchUsers/content.ftl")
	public static final String PARTIAL = "partial";

	/**
	 * Returns FULL or PARTIAL to choose between the two templates.
	 */
	String perform() throws Exception;
}
