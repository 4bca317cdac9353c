package jp.quadevex.shovel.exception;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits an error code such as "COMMON01200" into its bundle ("common") and key (1200).
 */
final class ErrorCodes {

	static final Pattern CODE = Pattern.compile("([A-Za-z]+)([0-9]{1,9})");

	static final String DEFAULT_BUNDLE = "application";

	static final String[] NO_ARGS = new String[0];

	private ErrorCodes() {
	}

	/**
	 * The letters in lower case; "application" for an empty or unparsable code.
	 */
	static String bundle(String code) {
		Matcher matcher = CODE.matcher(code);
		return matcher.matches() ? matcher.group(1).toLowerCase() : DEFAULT_BUNDLE;
	}

	/**
	 * The number; 0 for an empty or unparsable code.
	 */
	static int key(String code) {
		Matcher matcher = CODE.matcher(code);
		return matcher.matches() ? Integer.parseInt(matcher.group(2)) : 0;
	}
}
