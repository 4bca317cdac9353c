package jp.quadevex.shovel;

/**
 * Sort key of a list; the column is put into ORDER BY as it is.
 */
public enum SortType {
	STATUS_ID("statusId"),
	USER_ID("userId"),
	CREATED_TIME("createdTime");

	final String column_;

	SortType(String column) {
		column_ = column;
	}

	/**
	 * The column, as a DAO's ORDER BY takes it.
	 */
	@Override
	public String toString() {
		return column_;
	}
}
