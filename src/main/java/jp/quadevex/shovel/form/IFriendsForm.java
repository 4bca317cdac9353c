/*
 * Query parameters for friend listings: count, page, keyword, partial flag, user id or foreign
 * key, an int type and a SearchFriendsType. Format and method exist as strings alongside
 * FormatType and MethodType.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.MethodType;
import jp.quadevex.shovel.SearchFriendsType;

public interface IFriendsForm {
	int getCount();

	void setCount(final int count);

	String getForeignKey();

	void setForeignKey(String foreignKey);

	String getFormat();

	void setFormat(final String format);

	FormatType getFormatType();

	void setFormatType(final FormatType formatType);

	String getFriends();

	void setFriends(String friends);

	/**
	 * Has no setter, while friends is a settable string, so the implementation supplies this flag.
	 */
	boolean isFollowers();

	String getKeyword();

	void setKeyword(String keyword);

	String getMethod();
	
	void setMethod(String method);

	MethodType getMethodType();
	
	void setMethodType(MethodType methodType);

	int getPage();
	
	void setPage(final int page);

	boolean isPartial();
	
	void setPartial(final boolean partial);

	SearchFriendsType getSearchFriendsType();

	void setSearchFriendsType(SearchFriendsType searchFriendsType);

	int getType();
	
	void setType(final int type);

	long getUserId();
	
	void setUserId(long userId);
}
