/*
 * Binds /account/resend_password to the request-scoped accountForm without validation, with one
 * forward to the resendPassword template. The reset password action uses the same form name.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * ユーザのパスワードを再設定するアクションです。
 * 
 * 
 */
@StrutsAction(name = "accountForm", 
			  path = "/account/resend_password", 
			  validate = BoolType.FALSE, 
			  scope = ScopeType.REQUEST)
public interface IResendPasswordAction {
	
	/** パスワード再設定完了画面 */
	@StrutsActionForward (path = "/resendPassword.ftl")
	public static final String SUCCESS = "success";



	/**
	 * Returns SUCCESS to render the resendPassword template.
	 */
	String perform() throws Exception;
}
