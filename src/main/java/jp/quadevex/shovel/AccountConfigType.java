package jp.quadevex.shovel;

/**
 * Account page that the config parameter picks.
 */
public enum AccountConfigType {
	SETTINGS("settings");

	final String key_;

	AccountConfigType(String key) {
		key_ = key;
	}

	/**
	 * Null for an unknown key.
	 */
	public static AccountConfigType find(String key) {
		for (AccountConfigType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return null;
	}
}
