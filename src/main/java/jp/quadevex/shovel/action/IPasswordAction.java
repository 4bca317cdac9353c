/*
 * Binds /account/password to the request-scoped passwordForm without validation, and the interface
 * declares no forward constants of its own.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

/**
 * パスワードを変更するアクションです。
 * 
 * 
 */
@StrutsAction(name = "passwordForm", 
			  path = "/account/password", 
			  validate = BoolType.FALSE, 
			  scope = ScopeType.REQUEST)
public interface IPasswordAction {

	String perform() throws Exception;
}
