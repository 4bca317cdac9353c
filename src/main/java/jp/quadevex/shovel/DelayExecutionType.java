package jp.quadevex.shovel;

/**
 * The write that a delay executor context carries.
 */
public enum DelayExecutionType {
	UPDATE_STATUS,
	DESTROY_STATUS,
	SEND_DIRECT_MESSAGE,
	DESTROY_SENT,
	DESTROY_INBOX,
	FOLLOW_FRIEND,
	LEAVE_FRIEND,
	CREATE_FAVORITE,
	DESTROY_FAVORITE;

	public boolean isUpdateStatus() {
		return this == UPDATE_STATUS;
	}
}
