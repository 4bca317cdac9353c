/*
 * Turns exceptions escaping an intercepted action into an ErrorPage, which is then thrown. The
 * ThrowsInterceptor base calls the handleThrowable overload matching the thrown type. The
 * ServletException overload unwraps the root cause and dispatches again by hand. Every handler
 * builds its page through createErrorPage, which picks an ErrorPage component from the
 * "errorPageType" request attribute that AuthenticateInterceptor stores. It then fills in an error
 * bundle and code plus message arguments before throwing.
 */
package jp.quadevex.shovel.interceptor;

import freemarker.template.TemplateException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.quadevex.shovel.ErrorPageType;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.exception.ApplicationRuntimeException;
import jp.quadevex.shovel.exception.ErrorPage;

import org.aopalliance.intercept.MethodInvocation;
import org.apache.struts.util.MessageResources;
import org.seasar.framework.aop.interceptors.ThrowsInterceptor;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.exception.SQLRuntimeException;
import org.seasar.framework.exception.SSQLException;

/**
 * 例外処理をハンドリングするインターセプタです。
 *
 */
public class HandleThrowableInterceptor extends ThrowsInterceptor {

    static final long serialVersionUID = -1L;

    /** デフォルトのエラーページ種別 */
    static final ErrorPageType DEFAULT_ERROR_PAGE = ErrorPageType.HTML;

    /** コンテナを保持します。 */
    S2Container container_;

    public void setContainer(S2Container container) {
        container_ = container;
    }

    S2Container getContainer() {
        return container_;
    }

    /**
     * Precondition: the intercepted method's first two arguments are the request and the response;
     * otherwise the casts throw ClassCastException. Without an "errorPageType" attribute HTML is
     * used.
     */
    private ErrorPage createErrorPage(Throwable cause, MethodInvocation invocation) {

        HttpServletRequest request = (HttpServletRequest) invocation.getArguments()[0];
        HttpServletResponse response = (HttpServletResponse) invocation.getArguments()[1];

        request.setAttribute("exceptionKey", "org.apache.struts.action.EXCEPTION");

        ErrorPageType errorPageType = (ErrorPageType) request
                .getAttribute("errorPageType");
        if (errorPageType == null) {
            errorPageType = DEFAULT_ERROR_PAGE;
        }

        // The component name is the type's key followed by "ErrorPage", e.g. a key "xhr" looks up
        // "xhrErrorPage".
        StringBuilder component = new StringBuilder(errorPageType.getKey());
        component.append("ErrorPage");

        ErrorPage errorPage = (ErrorPage) getContainer().getComponent(component.toString());
        errorPage.setRequest(request);
        errorPage.setResponse(response);
        errorPage.initCause(cause);

        request.setAttribute("charset", "UTF-8");

        // Publishes the page under the attribute name that "exceptionKey" announces, so a view can
        // find it.
        request.setAttribute("org.apache.struts.action.EXCEPTION", errorPage);
        return errorPage;
    }

    /**
     * サーブレット例外をハンドリングします。
     *
     * @param exception サーブレット例外
     * @param invocation 呼び出し
     * @throws ErrorPage エラーページ
     */
    public void handleThrowable(ServletException exception, MethodInvocation invocation) throws ErrorPage {
        // A ServletException without a root cause is handled as itself.
        Throwable rootCause = exception.getRootCause() != null ? exception.getRootCause() : exception;
        Throwable cause = rootCause.getCause();
        if (rootCause.getStackTrace().length > 1024) {
            // Too deep a stack to show: the error page of an application error, without it.
            ErrorPage ep = createErrorPage(rootCause, invocation);
            ep.setErrorCode("application", 0);
            throw ep;
        }
        // ApplicationException is matched on the root cause's own cause, while the other types are
        // matched on the root cause itself. Anything unmatched goes to the generic Exception
        // overload.
        if (cause instanceof ApplicationException) {
            handleThrowable((ApplicationException) cause, invocation);
        } else if (rootCause instanceof ApplicationRuntimeException) {
            handleThrowable((ApplicationRuntimeException) rootCause, invocation);
        } else if (rootCause instanceof TemplateException) {
            handleThrowable((TemplateException) rootCause, invocation);
        } else if (rootCause instanceof SQLRuntimeException) {
            handleThrowable((SQLRuntimeException) rootCause, invocation);
        } else {
            handleThrowable((Exception) rootCause, invocation);
        }
    }

    /**
     * 例外をハンドリングします。
     *
     * @param cause アプリケーション例外
     * @param invocation 呼び出し
     * @throws ErrorPage エラーページ
     */
    public void handleThrowable(ApplicationException cause, MethodInvocation invocation) throws ErrorPage {
        // Copies the error code and every message argument group from the exception unchanged.
        ErrorPage ep = createErrorPage(cause, invocation);
        ep.setErrorCode(cause.getBundle(), cause.getKey());
        ep.setOutputErrorCode(cause.getOutputErrorCode());
        ep.setCauseArgs(cause.getCauseArgs());
        ep.setCounterMeasureArgs(cause.getCounterMeasureArgs());
        ep.setDeveloperInfoArgs(cause.getDeveloperInfoArgs());
        ep.setDiagnosisArgs(cause.getDiagnosisArgs());

        throw ep;
    }

    /**
     * 例外をハンドリングします。
     *
     * @param cause アプリケーションランタイム例外
     * @param invocation 呼び出し
     * @throws ErrorPage エラーページ
     */
    public void handleThrowable(ApplicationRuntimeException cause, MethodInvocation invocation) throws ErrorPage {
        ErrorPage ep = createErrorPage(cause, invocation);
        ep.setErrorCode(cause.getBundle(), cause.getKey());
        ep.setOutputErrorCode(cause.getOutputErrorCode());
        ep.setCauseArgs(cause.getCauseArgs());
        ep.setCounterMeasureArgs(cause.getCounterMeasureArgs());
        ep.setDeveloperInfoArgs(cause.getDeveloperInfoArgs());
        ep.setDiagnosisArgs(cause.getDiagnosisArgs());

        throw ep;
    }

    /**
     * Replaces each {name} with &#123name&#125 so braces from exception text are not taken as
     * placeholders. For "a {b} c": the match group starts at 3, "a " is copied, i moves to 5, then
     * " c" is appended, giving "a &#123b&#125 c".
     */
    String escapeTemplate(String text) {
        StringBuilder buf = new StringBuilder("");

        Pattern pattern = Pattern.compile("\\{([^}]+)\\}");
        Matcher matcher = pattern.matcher(text);

        int i = 0;
        while (matcher.find()) {
            buf.append(text.substring(i, matcher.start(1) - 1));

            buf.append("&#123");
            buf.append(matcher.group(1));
            buf.append("&#125");
            i = matcher.end();
        }
        if (text.length() > i) {
            buf.append(text.substring(i));
        }
        return buf.toString();
    }

    /**
     * 例外をハンドリングします。
     *
     * @param cause テンプレート例外
     * @param invocation 呼び出し
     * @throws ErrorPage エラーページ
     */
    public void handleThrowable(TemplateException cause, MethodInvocation invocation) throws ErrorPage {
        ErrorPage ep = createErrorPage(cause, invocation);
        ep.setErrorCode("application", 101);

        // Both message and FTL stack are escaped first, then line breaks (CRLF or LF) become <br
        // />.
        String msg = escapeTemplate(cause.getMessage());
        ep.setCauseArgs(msg.replaceAll("\r?\n", "<br />"));

        msg = escapeTemplate(cause.getFTLInstructionStack());
        ep.setDeveloperInfoArgs(msg.replaceAll("\r?\n", "<br />"));

        throw ep;
    }

    /**
     * 例外をハンドリングします。
     *
     * @param cause データベースの例外
     * @param invocation 呼び出し
     * @throws ErrorPage エラーページ
     */
    public void handleThrowable(SQLRuntimeException cause, MethodInvocation invocation) throws ErrorPage {
        MessageResources resources = MessageResources.getMessageResources("jp.quadevex.shovel.error.db");

        // Walks the cause's class hierarchy looking for a class whose simple name is
        // SSQLException, ignoring case.
        for (Class<?> klass = cause.getCause().getClass(); klass != null; klass = klass.getSuperclass()) {
            if (klass.getSimpleName().compareToIgnoreCase("SSQLException") == 0) {
                SSQLException sqlex = (SSQLException) cause.getCause();
                // The vendor error code is zero-padded to five digits, e.g. 1062 looks up
                // "01062.diagnosis". With no such message the page uses code 99999, but the cause
                // arguments still carry the real code.
                String message = resources.getMessage(String.format("%05d.diagnosis", sqlex.getErrorCode()));
                int errorCode = sqlex.getErrorCode();
                if (message == null) {
                    errorCode = 99999;
                }
                ErrorPage ep = createErrorPage(cause, invocation);
                ep.setErrorCode("database", errorCode);

                ep.setCauseArgs(sqlex.getSQLState(), sqlex.getCause().getMessage(), String.valueOf(sqlex.getErrorCode()));
                ep.setDeveloperInfoArgs(sqlex.getSql());

                throw ep;
            }
        }
        // Any other cause is shown as application error 0 with the exception's simple message.
        ErrorPage ep = createErrorPage(cause, invocation);
        ep.setErrorCode("application", 0);
        ep.setCauseArgs(cause.getSimpleMessage());

        throw ep;
    }

    /**
     * 例外をハンドリングします。
     *
     * @param cause 上記以外の例外
     * @param invocation 呼び出し
     * @throws ErrorPage エラーページ
     */
    public void handleThrowable(Exception cause, MethodInvocation invocation) throws ErrorPage {
        // Catch-all: application error 0 with the exception's own message as the cause argument.
        ErrorPage ep = createErrorPage(cause, invocation);
        ep.setErrorCode("application", 0);
        ep.setCauseArgs(cause.getMessage());
        throw ep;
    }
}
