package jp.quadevex.shovel.exception;

/**
 * Checked error with an error code from IErrorConst; the code picks the message of the error page.
 */
public class ApplicationException extends Exception {

	static final long serialVersionUID = -1L;

	final String errorCode_;

	final String[] causeArgs_;

	/**
	 * @param errorCode error code such as "COMMON01200", or "".
	 * @param causeArgs arguments of the cause message.
	 */
	public ApplicationException(String errorCode, String... causeArgs) {
		super(errorCode);
		errorCode_ = errorCode;
		causeArgs_ = causeArgs;
	}

	public String getBundle() {
		return ErrorCodes.bundle(errorCode_);
	}

	public int getKey() {
		return ErrorCodes.key(errorCode_);
	}

	public String getOutputErrorCode() {
		return errorCode_;
	}

	public String[] getCauseArgs() {
		return causeArgs_;
	}

	public String[] getCounterMeasureArgs() {
		return ErrorCodes.NO_ARGS;
	}

	public String[] getDeveloperInfoArgs() {
		return ErrorCodes.NO_ARGS;
	}

	public String[] getDiagnosisArgs() {
		return ErrorCodes.NO_ARGS;
	}
}
