package jp.quadevex.shovel;

/**
 * Kind of device; the key is the executor id that devices.type stores.
 */
public enum DeviceType {
	UNKNOWN("unknown"),
	XMPP("xmpp"),
	GROWL("growl"),
	MOBILE_PHONE("mobilePhone"),
	MSN("msn");

	final String key_;

	DeviceType(String key) {
		key_ = key;
	}

	public String getKey() {
		return key_;
	}

	/**
	 * Ignores case; an unknown key gives UNKNOWN.
	 */
	public static DeviceType find(String key) {
		for (DeviceType type : values()) {
			if (type.key_.equalsIgnoreCase(key)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
