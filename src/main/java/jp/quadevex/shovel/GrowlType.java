package jp.quadevex.shovel;

/**
 * Growl UDP packet type; the id is the type byte of the packet.
 */
public enum GrowlType {
	REGISTRATION(0),
	NOTIFICATION(1),
	REGISTRATION_SHA256(2),
	NOTIFICATION_SHA256(3),
	REGISTRATION_NOAUTH(4),
	NOTIFICATION_NOAUTH(5);

	final byte id_;

	GrowlType(int id) {
		id_ = (byte) id;
	}

	public byte getId() {
		return id_;
	}
}
