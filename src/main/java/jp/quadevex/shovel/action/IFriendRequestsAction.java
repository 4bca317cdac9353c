/*
 * Binds the /friend_requests path to a request-scoped friendshipForm with validation turned off,
 * and maps two forward names to a full page template and a content-only template.
 */
package jp.quadevex.shovel.action;

import org.seasar.struts.annotation.tiger.BoolType;
import org.seasar.struts.annotation.tiger.ScopeType;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * フレンド申請を表示するアクションです。
 * 
 * 
 */
@StrutsAction(
name = "friendshipForm",
path = "/friend_requests",
validate = BoolType.FALSE,
scope = ScopeType.REQUEST
)
public interface IFriendRequestsAction {

    /** フレンド申請画面 */
    @StrutsActionForward(path = "/friendRequests.ftl")
    public static final String FULL = "full";

    /** フレンド申請(AJAX)画面 */
    @StrutsActionForward(path = "/friendRequests/content.ftl")
    public static final String PARTIAL = "partial";

    /**
     * Returns FULL or PARTIAL, and the returned string picks which template renders the result.
     */
    String perform() throws Exception;
}
