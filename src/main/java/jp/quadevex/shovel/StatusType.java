package jp.quadevex.shovel;

/**
 * What a posted text turned out to be: a status or one of the commands.
 */
public enum StatusType {
	STATUS,
	DIRECT_MESSAGE,
	FAVORITE,
	FOLLOW,
	FRIEND_REQUEST,
	LEAVE,
	NOTIFY_ON,
	NOTIFY_OFF,
	SLEEP,
	WAKE;

	public boolean isWake() {
		return this == WAKE;
	}
}
