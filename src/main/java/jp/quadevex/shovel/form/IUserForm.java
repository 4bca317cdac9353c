/*
 * Names a user by id, foreign key or email, with a response format held as a string and as a
 * FormatType.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.FormatType;

public interface IUserForm {
	String getEmail();

	void setEmail(String email);

	String getFormat();

	void setFormat(final String format);

	FormatType getFormatType();

	void setFormatType(final FormatType formatType);

	long getUserId();

	void setUserId(long userId);

	String getForeignKey();

	void setForeignKey(String foreignKey);
}
