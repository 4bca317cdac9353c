/*
 * System administration parameters: page, partial flag, user id, and method, config and sort order
 * as strings. Each of the three has a typed getter (MethodType, SystemConfigType, SortOrderType)
 * with no setter, so only the string is set directly.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.MethodType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SystemConfigType;

public interface ISystemForm {
	String getMethod();
	
	void setMethod(String method);

	MethodType getMethodType();

	String getConfig();

	void setConfig(String config);

	SystemConfigType getConfigType();

	int getPage();

	void setPage(int page);

	boolean isPartial();

	void setPartial(boolean partial);

	String getSortOrder();

	void setSortOrder(String sortOrder);

	SortOrderType getSortOrderType();

	long getUserId();
	
	void setUserId(long userId);
}
