/*
 * Holds error codes as string constants, each made of COMMON and five digits. Because every code
 * has the same width, sorting them as text gives numeric order. They are compared as text, so the
 * leading zeros matter: "COMMON00097" is not equal to "COMMON97".
 */
package jp.quadevex.shovel;


public interface IErrorConst {
	public final String E_COMMON_TOO_SHORT_STORAGE = "COMMON00097";
	public final String E_COMMON_ONLY_SLAVE_SESSION_AUTH = "COMMON00098";
	public final String E_COMMON_REQUIRED_LOGIN = "COMMON00099";
	public final String E_COMMON_INVALID_TEMPLATE = "COMMON00100";
	public final String E_COMMON_DENY_ACCESS_URL = "COMMON00101";
	/**
	 * Codes from here on jump to higher bands (010xx, 011xx, 012xx, 050xx to 052xx) rather than
	 * continuing 00102.
	 */
	public final String E_COMMON_CSRF_NO_TICKET = "COMMON01000";
	public final String E_COMMON_CSRF_INVALID_TICKET = "COMMON01001";
	public final String E_COMMON_NO_REQUIRED_FIELD = "COMMON01100";
	public final String E_COMMON_NO_SUPPORT_HTMLMODE = "COMMON01101";
	public final String E_COMMON_INVALID_PASSWORD = "COMMON01200";
	public final String E_COMMON_FAIL_COMPARE_PASSWORD = "COMMON01201";
	public final String E_COMMON_FAIL_PASSWORD_POLICY = "COMMON01202";
	public final String E_COMMON_FAILED_INPUT_FILE = "COMMON05000";
	public final String E_COMMON_FAILED_INPUT_IMAGE = "COMMON05001";
	public final String E_COMMON_REFUSED_WRITE_DIRECTORY = "COMMON05100";
	public final String E_COMMON_REFUSED_REWRITE_FILE = "COMMON05101";
	public final String E_COMMON_REFUSED_MAKE_DIRECTORY = "COMMON05201";
}
