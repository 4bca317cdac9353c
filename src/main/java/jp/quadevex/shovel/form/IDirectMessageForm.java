/*
 * Input for one direct message: its id, text, source, sent and specified flags, and the other
 * party as a user id, foreign key or user name. Format exists as a string and as a FormatType,
 * each with its own setter.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.FormatType;

public interface IDirectMessageForm {
	String getFormat();

	void setFormat(final String format);

	FormatType getFormatType();

	void setFormatType(final FormatType formatType);

	long getDirectMessageId();

	void setDirectMessageId(long directMessageId);

	boolean isSent();

	void setSent(boolean sent);

	String getSource();

	void setSource(String source);

	boolean isSpecified();

	void setSpecified(boolean specified);

	String getText();

	void setText(String text);

	String getForeignKey();

	void setForeignKey(String foreignKey);

	long getUserId();

	void setUserId(long userId);

	String getUser();

	void setUser(String user);
}
