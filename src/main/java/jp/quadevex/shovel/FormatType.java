package jp.quadevex.shovel;

/**
 * Output format that a request asks for with its format parameter.
 */
public enum FormatType {
	HTML("html", "text/html", null),
	XML("xml", "text/xml", null),
	JSON("json", "application/json", null),
	RSS("rss", "application/rss+xml", "rss_2.0"),
	ATOM("atom", "application/atom+xml", "atom_1.0");

	final String id_;

	final String mimeType_;

	/** ROME feed type, null for the formats that are no feed. */
	final String feedType_;

	FormatType(String id, String mimeType, String feedType) {
		id_ = id;
		mimeType_ = mimeType;
		feedType_ = feedType;
	}

	public String getId() {
		return id_;
	}

	public String getMimeType() {
		return mimeType_;
	}

	public String getFeedType() {
		return feedType_;
	}

	public boolean isHtml() {
		return this == HTML;
	}

	public boolean isRss() {
		return this == RSS;
	}

	/**
	 * Never null: an unknown or missing id gives HTML.
	 */
	public static FormatType find(String id) {
		for (FormatType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return HTML;
	}
}
