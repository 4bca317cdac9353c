/*
 * User search parameters: keyword, count, page and partial flag. Format and method are each held
 * as a string and as a FormatType or MethodType, each with its own setter.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.MethodType;

public interface IUsersForm {
	String getFormat();

	void setFormat(final String format);

	FormatType getFormatType();

	void setFormatType(final FormatType formatType);

	String getKeyword();

	void setKeyword(String keyword);

	String getMethod();
	
	void setMethod(String method);

	MethodType getMethodType();
	
	void setMethodType(MethodType methodType);

	boolean isPartial();
	
	void setPartial(final boolean partial);

	int getPage();
	
	void setPage(final int page);

	int getCount();
	
	void setCount(final int count);

}
