/*
 * Binds /account/notices to the request-scoped noticesForm without validation, and the interface
 * declares no forward constants of its own.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

/**
 * アカウントの通知設定を扱うアクションです。
 * 
 * 
 */
@StrutsAction(name = "noticesForm", 
			  path = "/account/notices", 
			  validate = BoolType.FALSE, 
			  scope = ScopeType.REQUEST)
public interface INoticesAction {

	String perform() throws Exception;
}
