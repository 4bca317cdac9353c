package jp.quadevex.shovel;

/**
 * Which friendships a friend search looks in.
 */
public enum SearchFriendsType {
	/** Everyone the user follows. */
	FOLLOWING("following"),
	/** People who follow each other with the user. */
	RECIPROCAL_FOLLOW("reciprocal_follow"),
	/** People the user follows who do not follow back. */
	FOLLOWING_ONLY("following_only"),
	/** People who follow the user and are not followed back. */
	FOLLOWERS_ONLY("followers_only");

	final String id_;

	SearchFriendsType(String id) {
		id_ = id;
	}

	public String getId() {
		return id_;
	}

	/**
	 * Null for an unknown id.
	 */
	public static SearchFriendsType find(String id) {
		for (SearchFriendsType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return null;
	}
}
