package jp.quadevex.shovel;

/**
 * A timeline or list view; the id is used in the feed message keys feed.&lt;id&gt;.*.
 */
public enum ViewType {
	PUBLIC_TIMELINE("public_timeline"),
	FRIENDS_TIMELINE("friends_timeline"),
	USER_TIMELINE("user_timeline"),
	REPLIES("replies");

	final String id_;

	ViewType(String id) {
		id_ = id;
	}

	public String getId() {
		return id_;
	}

	/**
	 * Null for an unknown id.
	 */
	public static ViewType find(String id) {
		for (ViewType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return null;
	}
}
