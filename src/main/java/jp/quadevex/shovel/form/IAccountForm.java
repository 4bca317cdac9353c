/*
 * Getter and setter contract for an account form's foreign key, email, password, token and partial
 * flag. setConfig takes a string while getConfigType returns an AccountConfigType, so the
 * implementing class does the conversion.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.AccountConfigType;

public interface IAccountForm {
	String getForeignKey();

	void setForeignKey(String foreignKey);

	String getEmail();

	void setEmail(String email);

	String getPassword();
	
	void setPassword(String password);

	String getToken();

	void setToken(String token);

	boolean isPartial();
	
	void setPartial(boolean partial);

	void setConfig(String config);

	AccountConfigType getConfigType();
}
