/*
 * Binds /login to the request-scoped loginForm without validation and names /login.do as its input
 * path. It declares no forward constants of its own.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;

/**
 * ログインするユーザ名とパスワードを受け取るアクションです。
 * 
 * 
 */
@StrutsAction(name = "loginForm", 
              path = "/login", 
              validate = BoolType.FALSE, 
              scope = ScopeType.REQUEST,
              input = "/login.do")
public interface ILoginAction {

    /**
     * The loginForm name here is also bound by the root action.
     */
    String perform() throws Exception;
}
