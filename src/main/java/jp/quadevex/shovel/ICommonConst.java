/*
 * Gathers shared constants as interface fields, which Java makes implicitly public, static and
 * final, so classes can read them without an instance. Every field here is a compile-time
 * constant, so the compiler copies its value into each class that uses it, and changing a value
 * means recompiling those classes.
 */
package jp.quadevex.shovel;


public interface ICommonConst {
	public final String COMMON_PROPERTIES = "commonProperties";
	
	public final String KEY_WEBROOT = "webroot";
	public final String KEY_APP_PATH = "app_path";
	public final String KEY_FILES_DIR = "files.dir";
	public final String KEY_REQUIRED_DISKSPACE = "required_diskspace";
	public final String KEY_SIZE_OF_UPLOADFILEIMAGE = "size.uploadFileImage";
	
	/**
	 * These are the texts "true" and "false", not boolean values, so compare them with String
	 * equals.
	 */
	public final String TRUE = "true";
	public final String FALSE = "false";

	public final String X_REQUESTED_WITH = "X-Requested-With";
	public final String XML_HTTP_REQUEST = "XMLHttpRequest";
	
	/**
	 * The five ERROR_PAGE_ values that follow are distinct, so a switch over them has no clashing
	 * cases.
	 */
	public final String ERROR_PAGE_TYPE = "errorPageType";
	public final String ERROR_PAGE_XHR = "xhr";
	public final String ERROR_PAGE_HTML = "html";
	public final String ERROR_PAGE_JSON = "json";
	public final String ERROR_PAGE_IFRAME = "iframe";
	public final String ERROR_PAGE_XML = "xml";
	public final String OUTPUT_ENCODING = "encoding";
	public final String OUTPUT_MIMETYPE = "mimeType";
	public final String BOUNDARY = "boundary";
	public final String RESPONSE_BOUNDARY = "__response_boundary__";
	public final String RESPONSE_BOUNDARY_HEADER = "X-Response-Boundary";
	public final String LOGIN_BEFORE_HEADER = "X-Login";
	public final String ERROR_HEADER = "X-Error";
	public final String LOGIN_COOKIE_NAME = "ShovelAccount";
	public final String HTTP_REFERER = "Referer";
	/**
	 * Integer.MAX_VALUE is 2147483647, so adding 1 to INFINITY wraps around to -2147483648.
	 */
	public final int INFINITY = Integer.MAX_VALUE;
	public final String PARAMS_ACCOUNT = "_account";
	public final String PARAMS_PASSWORD = "_password";
	public final String ERROR_LOG = "errorLog";
	public final String QUERY_LOG = "queryLog";
	public final String ACCESS_LOG = "accessLog";
	
	/**
	 * This is a long, so comparing it with an int id widens the int first.
	 */
	public final long ADMINISTRATOR_UID = 1L;
	public final String TABLE_SEPARATOR = "_";
	public final int	LIMIT = 20;
}
