package jp.quadevex.shovel;

/**
 * Availability of a device; the value is what devices.availability stores.
 */
public enum AvailabilityType {
	OFF(0, "off"),
	ON(1, "on"),
	INACTIVATION(2, "inactivation");

	final int value_;

	final String key_;

	AvailabilityType(int value, String key) {
		value_ = value;
		key_ = key;
	}

	public int getValue() {
		return value_;
	}

	public String getKey() {
		return key_;
	}

	public boolean isOff() {
		return this == OFF;
	}

	public boolean isInactivation() {
		return this == INACTIVATION;
	}

	/**
	 * Null for an unknown value.
	 */
	public static AvailabilityType find(int value) {
		for (AvailabilityType type : values()) {
			if (type.value_ == value) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Null for an unknown key.
	 */
	public static AvailabilityType find(String key) {
		for (AvailabilityType type : values()) {
			if (type.key_.equals(key)) {
				return type;
			}
		}
		return null;
	}
}
