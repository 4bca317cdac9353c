/*
 * Checks authentication and prepares per-request display settings before an intercepted action
 * runs, using request, response, session and application objects taken from the injected
 * S2Container. The login and administrator requirements come from the @Perform annotation and a
 * one-shot "requireLogin" request flag. The error page type is chosen from the format parameter, a
 * detected mobile phone, the XHR header or an iframe parameter, and is stored in the request for
 * HandleThrowableInterceptor to read. Thumbnail and delay-executor state are computed once and
 * cached in the servlet context. After optional Basic authentication, client tracking and logout
 * handling, the call either forwards to /root.do for login or proceeds.
 */
package jp.quadevex.shovel.interceptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.quadevex.shovel.ErrorPageType;
import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.ThumbnailType;
import jp.quadevex.shovel.annotation.Perform;
import jp.quadevex.shovel.device.IDelayExecutor;
import jp.quadevex.shovel.entity.IDedicatedClient;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.mobilephone.IMobilePhone;
import jp.quadevex.shovel.service.IDirectoryService;
import jp.quadevex.shovel.service.IShovelService;
import jp.quadevex.shovel.thread.DelayExecutorQueue;
import jp.quadevex.shovel.util.HttpUtil;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.codec.binary.Base64;
import org.seasar.framework.aop.interceptors.AbstractInterceptor;
import org.seasar.framework.container.S2Container;

public class AuthenticateInterceptor extends AbstractInterceptor {

    static final long serialVersionUID = 1L;

    /** コンテナを保持します。 */
    S2Container container_;

    /**
     * Injected by the container; every getter below reads container_, so invoke fails with a
     * NullPointerException if this was never called.
     */
    public void setContainer(S2Container container) {
        container_ = container;
    }

    S2Container getContainer() {
        return container_;
    }

    HttpServletRequest getRequest() {
        return (HttpServletRequest) getContainer().getComponent("request");
    }

    HttpServletResponse getResponse() {
        return (HttpServletResponse) getContainer().getComponent("response");
    }

    /**
     * getSession(true) creates a session when none exists, so invoke always has a session for the
     * logout flag and the login redirect URL.
     */
    HttpSession getSession() {
        return getRequest().getSession(true);
    }

    ServletContext getApplication() {
        return (ServletContext) getContainer().getComponent("application");
    }

    DelayExecutorQueue getDelayExecutorQueue() {
        return (DelayExecutorQueue) getContainer().getComponent(DelayExecutorQueue.class);
    }

    /**
     * Caches the service in a request attribute, so every call within one request reuses the first
     * instance looked up.
     */
    IShovelService getShovelService() {
        HttpServletRequest request = getRequest();
        IShovelService shovelService = (IShovelService) request.getAttribute("shovelService");
        if (shovelService == null) {
            shovelService = (IShovelService) getContainer().getComponent(IShovelService.class);
            request.setAttribute("shovelService", shovelService);
        }
        return shovelService;
    }

    IDirectoryService getDirectoryService() {
        return getShovelService().getDirectoryService();
    }

    /**
     * 認証を行います。
     */
    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {

        HttpServletRequest request = getRequest();
        HttpServletResponse response = getResponse();
        HttpSession session = getSession();
        ServletContext context = getApplication();

        // With no annotation the defaults below apply: login is required and administrator rights
        // are not.
        Perform annotation = invocation.getMethod().getAnnotation(Perform.class);

        // デフォルトのエラーページ種別
        ErrorPageType errorPageType = ErrorPageType.HTML;

        boolean login = true;
        boolean administrator = false;

        if (annotation != null) {
            login = annotation.login();
            administrator = annotation.administrator();
        }
        // The flag can only add a login requirement, never remove one. It is removed so that a
        // later pass over the same request object does not see it again.
        login |= request.getAttribute("requireLogin") != null;
        request.removeAttribute("requireLogin");

        // A non-HTML format picks the error page type by the format's id and publishes the
        // format's MIME type to the view.
        FormatType formatType = FormatType.find(request.getParameter("format"));
        if (!formatType.isHtml()) {
            errorPageType = ErrorPageType.find(formatType.getId());
            request.setAttribute("mimeType", formatType.getMimeType());
        }

        // A mobile phone overrides both checks below. Otherwise iframe is tested after XHR, so it
        // wins when a request carries both.
        IMobilePhone mobilePhone = getShovelService().getMobilePhone();
        if (mobilePhone == null) {
            String value = request.getHeader("X-Requested-With");
            if (value != null && value.compareToIgnoreCase("XMLHttpRequest") == 0) {
                errorPageType = ErrorPageType.XHR;
            }
            value = request.getParameter("iframe");
            if (value != null) {
                errorPageType = ErrorPageType.IFRAME;
            }
        } else {
            errorPageType = ErrorPageType.MOBILE_PHONE;
            request.setAttribute("encoding", "Shift_JIS");
            request.setAttribute("mobilePhone", mobilePhone);
        }

        // Done once per application. An ImageMagick setting falls back to SHOVEL unless
        // imagemagick.bin names a path that exists, e.g. an unset imagemagick.bin yields SHOVEL.
        if (context.getAttribute("thumbnail") == null) {
            Properties props = (Properties) getContainer().getComponent("commonProperties");
            String thumbCreator = props.getProperty("thumbnail.creator");
            ThumbnailType thumbnailType = ThumbnailType.find(thumbCreator);
            if (thumbnailType.isImageMagick()) {
                boolean imageMagick = false;
                String binPath = props.getProperty("imagemagick.bin");
                if (binPath != null) {
                    File path = new File(binPath);
                    imageMagick = path.exists();
                }
                if (!imageMagick) {
                    thumbnailType = ThumbnailType.SHOVEL;
                }
            }
            context.setAttribute("thumbnail", thumbnailType);
        }

        // Done once per application, so later connection changes are not reflected. Executors
        // without an address get a context attribute named by their executor id set to true.
        // "device" is true if at least one executor with an address reports itself connected.
        if (context.getAttribute("device") == null) {
            IDelayExecutor[] executors = getDelayExecutorQueue().getDelayExecutors();

            boolean isDeviceConnect = false;
            for (IDelayExecutor executor : executors) {
                String address = executor.getAddress();
                if (address == null) {
                    context.setAttribute(executor.getExecutorId(), true);
                } else {
                    isDeviceConnect |= executor.isConnected();
                }
            }
            context.setAttribute("executors", executors);
            context.setAttribute("device", isDeviceConnect);
        }

        // Recomputed here: a non-HTML format uses the raw format string, while HTML keeps any type
        // a previous pass left in the request, overriding the mobile, XHR and iframe choices
        // above.
        String format = request.getParameter("format");
        if (!formatType.isHtml()) {
            errorPageType = ErrorPageType.find(format);
        } else {
            ErrorPageType forward = (ErrorPageType) request.getAttribute("errorPageType");
            if (forward != null) {
                errorPageType = forward;
            }
        }
        // HandleThrowableInterceptor.createErrorPage reads this attribute to choose the error page
        // component.
        request.setAttribute("errorPageType", errorPageType);

        IUser user = null;
        // Basic authentication runs only when the "basicAuthentication" request attribute is set.
        if (request.getAttribute("basicAuthentication") != null) {
            // Basic 認証
            String header = request.getHeader("Authorization");
            if (header != null && header.length() > 0) {
                int i = header.indexOf("Basic");
                // Skips the scheme name and its trailing space (6 characters), e.g. "Basic
                // dXNlcjpwYXNz" leaves "dXNlcjpwYXNz", which decodes to "user:pass".
                String value = header.substring(i + 6);

                byte[] byteValue = Base64.decodeBase64(value.getBytes("UTF-8"));
                value = new String(byteValue, "UTF-8");
                // [Account]:[Password] からアカウントおよびパスワードを取得
                String[] p = value.split(":", 2);
                String foreignKey = null;
                String password = null;
                // Case 2 falls through into case 1, so both parts are set. Without a colon only
                // the account is set and the password stays null. The limit of 2 keeps later
                // colons in the password, e.g. "a:b:c" gives account "a", password "b:c".
                switch (p.length) {
                case 2:
                    password = p[1];
                case 1:
                    foreignKey = p[0];
                    break;
                default:
                    throw new ApplicationException("");
                }
                // 認証
                user = getDirectoryService().login(foreignKey, password, true);
            }
            // A missing header or a failed login answers 401 with a Basic challenge and drops any
            // saved redirect before aborting.
            if (user == null) {
                response.addHeader("WWW-Authenticate", "Basic realm=\"Shovel API\"");
                response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                session.removeAttribute("loginRedirectUrl");
                throw new ApplicationException("");
            }
        }

        // The user is then taken from the directory service's current login user, whatever the
        // Basic step produced.
        user = getDirectoryService().getLoginUser();

        // X-Twitter-Client ヘッダが存在する場合は、クライアントの更新
        String param = request.getHeader("X-Twitter-Client");
        if ((param != null) && (param.length() > 0)) {
            String name = param;
            String url = request.getHeader("X-Twitter-Client-URL");
            String version = request.getHeader("X-Twitter-Client-Version");
            IDedicatedClient client = getShovelService().getClient(name);
            if (client == null) {
                getShovelService().createClient(name, url, version);
            } else if ((version != null) && (client.getVersion() != null)) {
                try {
                    if (Float.parseFloat(version) > Float.parseFloat(client.getVersion())) {
                        client.setVersion(version);
                        client.setUrl(url);
                        getShovelService().updateClient(client);
                    }
                } catch (NumberFormatException ignore) {
                    // 数値でないバージョンは無視する
                }
            }
        }

        // Logout is honoured once per session: the first request with "logout" sets the session
        // flag and forces the login page, and later ones are ignored while the flag remains.
        if ((request.getParameter("logout") != null) && (session.getAttribute("logout") == null)) {
            session.setAttribute("logout", true);
            login = true;
            user = null;
        }

        // Only a logged-in non-administrator is rejected here; a null user falls through to the
        // login branch below.
        if ((user != null) && !user.isAdministrator() && administrator) {
            // 権限なし
            throw new ApplicationException("");
        }

        // Rebuilds the request URI with its parameters minus "logout" and strips the context path
        // to store a redirect target. It then forwards to /root.do with X-Login: 1 and returns
        // null, so the intercepted method never runs.
        if (login && (user == null)) {
            String path = request.getRequestURI();

            Map<String, Object> info = new HashMap<String, Object>();
            info.putAll(request.getParameterMap());
            info.remove("logout");
            path = HttpUtil.toRequestFullPath(path, info);

            path = path.substring(request.getContextPath().length());
            session.setAttribute("loginRedirectUrl", path);
            RequestDispatcher rd = request.getRequestDispatcher("/root.do");
            response.setHeader("X-Login", "1");
            rd.forward(request, response);
            return null;
        }

        return invocation.proceed();
    }
}
