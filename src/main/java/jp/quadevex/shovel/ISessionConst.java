/*
 * Keeps one spelling for each string key, and all eight values differ, so no two keys collide.
 */
package jp.quadevex.shovel;


public interface ISessionConst {
	public final String S_LOGIN_REDIRECT_URL = "loginRedirectUrl";
	public final String S_CSRF_TICKET = "csrf_ticket";
	public final String S_LIST_REFINE = "listRefine";
	public final String S_LOGIN = "login";
	public final String S_LOGOUT = "logout";
	public final String S_ERROR_CODE = "errorCode";
	public final String S_ACTION_FORM = "actionForm";
	public final String S_ADMINISTRATOR = "administrator";
}
