package jp.quadevex.shovel.exception;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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

	public HttpServletRequest getRequest() {
		return request_;
	}

	public void setRequest(HttpServletRequest request) {
		request_ = request;
	}

	public HttpServletResponse getResponse() {
		return response_;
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

	public String getBundle() {
		return bundle_;
	}

	public int getKey() {
		return key_;
	}

	public String getOutputErrorCode() {
		return outputErrorCode_;
	}

	public void setOutputErrorCode(String outputErrorCode) {
		outputErrorCode_ = outputErrorCode;
	}

	public String[] getCauseArgs() {
		return causeArgs_;
	}

	public void setCauseArgs(String... causeArgs) {
		causeArgs_ = causeArgs;
	}

	public String[] getCounterMeasureArgs() {
		return counterMeasureArgs_;
	}

	public void setCounterMeasureArgs(String... counterMeasureArgs) {
		counterMeasureArgs_ = counterMeasureArgs;
	}

	public String[] getDeveloperInfoArgs() {
		return developerInfoArgs_;
	}

	public void setDeveloperInfoArgs(String... developerInfoArgs) {
		developerInfoArgs_ = developerInfoArgs;
	}

	public String[] getDiagnosisArgs() {
		return diagnosisArgs_;
	}

	public void setDiagnosisArgs(String... diagnosisArgs) {
		diagnosisArgs_ = diagnosisArgs;
	}
}
