package jp.quadevex.shovel;

/**
 * What a list action does, from its method parameter.
 */
public enum MethodType {
	/** Shows the list only. */
	SHOW("show"),
	ACCEPT("accept"),
	DENY("deny"),
	CREATE("create"),
	UPDATE("update"),
	IMPORT("import");

	final String id_;

	MethodType(String id) {
		id_ = id;
	}

	public String getId() {
		return id_;
	}

	/**
	 * Null for an unknown id.
	 */
	public static MethodType find(String id) {
		for (MethodType type : values()) {
			if (type.id_.equals(id)) {
				return type;
			}
		}
		return null;
	}
}
