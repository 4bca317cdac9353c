package jp.quadevex.shovel;

/**
 * Growl notification priority (the protocol's -2 to 2): the two that notices use.
 */
public enum GrowlPriorityType {
	NORMAL(0),
	HIGH(1);

	final int id_;

	GrowlPriorityType(int id) {
		id_ = id;
	}

	public int getId() {
		return id_;
	}
}
