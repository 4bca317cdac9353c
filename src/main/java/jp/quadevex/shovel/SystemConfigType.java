package jp.quadevex.shovel;

/**
 * System page that the config parameter picks.
 */
public enum SystemConfigType {
	SYSTEM("system"),
	ACCOUNTS("accounts");

	final String id_;

	SystemConfigType(String id) {
		id_ = id;
	}

	public String getId() {
		return id_;
	}

	/**
	 * Null for an unknown id.
	 */
	public static SystemConfigType find(String id) {
		for (SystemConfigType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return null;
	}
}
