package jp.quadevex.shovel;

/**
 * Sort order of a list; the keyword is put into ORDER BY as it is.
 */
public enum SortOrderType {
	ASC("asc"),
	DESC("desc");

	final String id_;

	SortOrderType(String id) {
		id_ = id;
	}

	public String getId() {
		return id_;
	}

	public String getKeyword() {
		return name();
	}

	/**
	 * The keyword, as a DAO's ORDER BY takes it.
	 */
	@Override
	public String toString() {
		return getKeyword();
	}

	/**
	 * Null for an unknown id.
	 */
	public static SortOrderType find(String id) {
		for (SortOrderType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return null;
	}
}
