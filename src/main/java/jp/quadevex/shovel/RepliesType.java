package jp.quadevex.shovel;

/**
 * Which @replies a user receives; the value is what users.replies stores.
 */
public enum RepliesType {
	/** Every @reply. */
	ALWAYS(0, "always"),
	/** Only @replies to people the user follows. */
	FRIENDS(1, "friends"),
	/** No @replies to others. */
	NONE(2, "none");

	final int value_;

	final String key_;

	RepliesType(int value, String key) {
		value_ = value;
		key_ = key;
	}

	public int getValue() {
		return value_;
	}

	public String getKey() {
		return key_;
	}

	/**
	 * Null for an unknown value.
	 */
	public static RepliesType find(int value) {
		for (RepliesType type : values()) {
			if (type.value_ == value) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Null for an unknown key.
	 */
	public static RepliesType find(String key) {
		for (RepliesType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return null;
	}
}
