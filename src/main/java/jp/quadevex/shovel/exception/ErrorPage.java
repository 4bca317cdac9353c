package jp.quadevex.shovel.exception;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.quadevex.shovel.ErrorPageType;
import jp.quadevex.shovel.ICommonConst;

/**
 * Thrown by HandleThrowableInterceptor to show an error page. It carries the error code and the
 * message arguments; the cause is set with initCause.
 */
public class ErrorPage extends ServletException {

	static final long serialVersionUID = -1L;

	transient HttpServletRequest request_;

	transient HttpServletResponse response_;

	String bundle_;

	int key_;

	String outputErrorCode_ = "";

	String[] causeArgs_ = new String[0];

	String[] counterMeasureArgs_ = new String[0];

	String[] developerInfoArgs_ = new String[0];

	String[] diagnosisArgs_ = new String[0];

	public ErrorPage() {
		// No cause here, so that initCause can still set it.
		super();
	}

	public void setRequest(HttpServletRequest request) {
		request_ = request;
	}

	public void setResponse(HttpServletResponse response) {
		response_ = response;
	}

	/**
	 * @param bundle message bundle, such as "common".
	 * @param key message key in the bundle.
	 */
	public void setErrorCode(String bundle, int key) {
		bundle_ = bundle;
		key_ = key;
	}

	public void setOutputErrorCode(String outputErrorCode) {
		outputErrorCode_ = outputErrorCode;
	}

	public void setCauseArgs(String... causeArgs) {
		causeArgs_ = causeArgs;
	}

	public void setCounterMeasureArgs(String... counterMeasureArgs) {
		counterMeasureArgs_ = counterMeasureArgs;
	}

	public void setDeveloperInfoArgs(String... developerInfoArgs) {
		developerInfoArgs_ = developerInfoArgs;
	}

	public void setDiagnosisArgs(String... diagnosisArgs) {
		diagnosisArgs_ = diagnosisArgs;
	}

	/**
	 * The code that the X-Error header carries: the output error code, or else the bundle and
	 * the key, such as APPLICATION00000.
	 */
	public String getErrorCode() {
		if (outputErrorCode_ != null && outputErrorCode_.length() > 0) {
			return outputErrorCode_;
		}
		return String.format("%s%05d", bundle_.toUpperCase(), key_);
	}

	/**
	 * The cause message of the code from the bundle jp.quadevex.shovel.error.&lt;bundle&gt;, with
	 * the cause arguments.
	 */
	public String getCauseMessage() {
		try {
			String pattern = ResourceBundle.getBundle("jp.quadevex.shovel.error." + bundle_)
					.getString(String.format("%05d.cause", key_));
			return MessageFormat.format(pattern, (Object[]) causeArgs_);
		} catch (MissingResourceException e) {
			return getErrorCode();
		}
	}

	/**
	 * Answers the request with the error template of its ErrorPageType: the X-Error header, 401
	 * where Basic authentication was asked for, 400 for an application error, 500 for the rest.
	 */
	public void render() throws IOException, ServletException {
		ErrorPageType type = (ErrorPageType) request_.getAttribute(ICommonConst.ERROR_PAGE_TYPE);
		if (type == null) {
			request_.setAttribute(ICommonConst.ERROR_PAGE_TYPE, ErrorPageType.HTML);
		}
		int status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		if (getCause() instanceof ApplicationException) {
			status = response_.containsHeader("WWW-Authenticate") ? HttpServletResponse.SC_UNAUTHORIZED
					: HttpServletResponse.SC_BAD_REQUEST;
		}
		response_.resetBuffer();
		response_.setStatus(status);
		response_.setHeader(ICommonConst.ERROR_HEADER, getErrorCode());
		request_.getRequestDispatcher("/error.ftl").forward(request_, response_);
	}
}
