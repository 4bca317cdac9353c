package jp.quadevex.shovel.interceptor;

import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.IErrorConst;
import jp.quadevex.shovel.ISessionConst;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.util.ShovelUtil;

import org.aopalliance.intercept.MethodInvocation;
import org.seasar.framework.aop.interceptors.AbstractInterceptor;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Lets an action run only when the request carries the ticket kept in the session at login.
 * The parameter and the session attribute share the name "csrf_ticket". Requests authenticated
 * by HTTP Basic are API calls and are not checked.
 */
public class CsrfInterceptor extends AbstractInterceptor {

    static final long serialVersionUID = 1L;

    static final SecureRandom random_ = new SecureRandom();

    S2Container container_;

    public void setContainer(S2Container container) {
        container_ = container;
    }

    S2Container getContainer() {
        return container_;
    }

    HttpServletRequest getRequest() {
        return (HttpServletRequest) getContainer().getComponent("request");
    }

    /**
     * Makes a new ticket for the user and keeps it in the current session.
     */
    public static void setCsrfTicket(IUser user) {
        HttpServletRequest request = (HttpServletRequest) SingletonS2ContainerFactory
            .getContainer().getComponent("request");
        String ticket;
        try {
            ticket = ShovelUtil.generateToken(user.getForeignKey() + ":"
                + System.currentTimeMillis() + ":" + random_.nextLong());
        } catch (ApplicationException e) {
            // SHA-256 is always there.
            throw new IllegalStateException(e);
        }
        request.getSession(true).setAttribute(ISessionConst.S_CSRF_TICKET, ticket);
    }

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        HttpServletRequest request = getRequest();
        if (request.getAttribute("basicAuthentication") == null) {
            String ticket = request.getParameter(ISessionConst.S_CSRF_TICKET);
            String sessionTicket = (String) request.getSession(true).getAttribute(
                ISessionConst.S_CSRF_TICKET);
            if (ticket == null || sessionTicket == null) {
                throw new ApplicationException(IErrorConst.E_COMMON_CSRF_NO_TICKET);
            }
            if (!ticket.equals(sessionTicket)) {
                throw new ApplicationException(IErrorConst.E_COMMON_CSRF_INVALID_TICKET);
            }
        }
        return invocation.proceed();
    }
}
