package jp.quadevex.shovel;

/**
 * Growl notification priority, from -2 to 2.
 */
public enum GrowlPriorityType {
	VERY_LOW(-2),
	MODERATE(-1),
	NORMAL(0),
	HIGH(1),
	EMERGENCY(2);

	final int id_;

	GrowlPriorityType(int id) {
		id_ = id;
	}

	public int getId() {
		return id_;
	}
}
