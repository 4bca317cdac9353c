package jp.quadevex.shovel;

/**
 * Kind of error page; the key names the container component "&lt;key&gt;ErrorPage".
 */
public enum ErrorPageType {
	HTML(ICommonConst.ERROR_PAGE_HTML),
	XHR(ICommonConst.ERROR_PAGE_XHR),
	JSON(ICommonConst.ERROR_PAGE_JSON),
	XML(ICommonConst.ERROR_PAGE_XML),
	IFRAME(ICommonConst.ERROR_PAGE_IFRAME),
	MOBILE_PHONE("mobilePhone");

	final String key_;

	ErrorPageType(String key) {
		key_ = key;
	}

	public String getKey() {
		return key_;
	}

	/**
	 * Never null. Takes a FormatType id as well: the feeds get the XML page, unknown keys HTML.
	 */
	public static ErrorPageType find(String key) {
		if (FormatType.RSS.getId().equals(key) || FormatType.ATOM.getId().equals(key)) {
			return XML;
		}
		for (ErrorPageType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return HTML;
	}
}
