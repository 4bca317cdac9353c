/*
 * Binds the /root path to the request-scoped loginForm, the form the login action uses, and maps
 * two forward names to desktop and mobile root templates.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * アプリケーションのルートパスから呼び出されるアクションです。
 * 
 * 
 */
@StrutsAction(name = "loginForm", 
			  path = "/root", 
			  validate = BoolType.FALSE,
		      scope = ScopeType.REQUEST)
public interface IRootAction {
	
	/** ルート画面 */
	@StrutsActionForward(path = "/root.ftl")
	public static final String ROOT = "root";
	
	/** ルート画面(モバイル) */
	@StrutsActionForward(path = "/mobile/root.ftl")
	public static final String ROOT_MOBILE = "mobile_root";



	/**
	 * Returns ROOT or ROOT_MOBILE. The mobile value is mobile_root, not the constant's name.
	 */
	String perform() throws Exception;
}
