/*
 * Binds /account/settings to the request-scoped settingsForm without validation, and the interface
 * declares no forward constants of its own.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

/**
 * 設定画面を表示するアクションです。
 * 
 * 
 */
@StrutsAction(name = "settingsForm", 
			  path = "/account/settings", 
			  validate = BoolType.FALSE, 
			  scope = ScopeType.REQUEST)
public interface ISettingsAction {

	String perform() throws Exception;
}
