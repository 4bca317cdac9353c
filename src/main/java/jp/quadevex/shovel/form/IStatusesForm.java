/*
 * Timeline query parameters: count, page, user id or foreign key, a reply target through at and
 * replyId, and partial and useRemoved flags. Format and method are exposed both as strings and as
 * typed enums.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.MethodType;

public interface IStatusesForm {
	String getAt();

	void setAt(String at);

	long getReplyId();

	void setReplyId(long replyId);

	int getCount();

	void setCount(final int count);

	String getForeignKey();

	void setForeignKey(String foreignKey);

	String getFormat();

	void setFormat(final String format);

	FormatType getFormatType();

	void setFormatType(final FormatType formatType);

	String getMethod();

	void setMethod(final String method);

	MethodType getMethodType();
	
	void setMethodType(MethodType methodType);

	boolean isPartial();

	void setPartial(final boolean partial);

	int getPage();
	
	void setPage(final int page);

	/**
	 * By JavaBeans naming the underscore stays in the property name, so the property is since_id,
	 * separate from the string property since.
	 */
	long getSince_id();
	
	void setSince_id(long since_id);

	String getSince();

	void setSince(String since);

	long getUserId();

	void setUserId(long userId);

	boolean isUseRemoved();

	void setUseRemoved(boolean useRemoved);
}
