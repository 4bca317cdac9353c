/*
 * Binds /account/reset_password to the request-scoped accountForm, also used by the resend
 * password action, with one forward to the resetPassword template.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ユーザのパスワード再設定URLに移動するアクションです。
 * 
 * 
 */
@StrutsAction(name = "accountForm", 
			  path = "/account/reset_password", 
			  validate = BoolType.FALSE, 
			  scope = ScopeType.REQUEST)
public interface IResetPasswordAction {
	
	/** パスワード再設定完了画面 */
	@StrutsActionForward (path = "/resetPassword.ftl")
	public static final String SUCCESS = "success";



	/**
	 * Returns SUCCESS to render that template.
	 */
	String perform() throws Exception;
}
