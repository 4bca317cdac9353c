package jp.quadevex.shovel;

/**
 * What the statistics action lists.
 */
public enum StatisticsType {
	STATUSES("statuses"),
	USERS("users");

	final String id_;

	StatisticsType(String id) {
		id_ = id;
	}

	public String getId() {
		return id_;
	}

	/**
	 * Null for an unknown id.
	 */
	public static StatisticsType find(String id) {
		for (StatisticsType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return null;
	}
}
