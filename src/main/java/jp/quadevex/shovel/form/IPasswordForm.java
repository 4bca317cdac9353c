/*
 * Holds a password and its confirmation as separate strings.
 */
package jp.quadevex.shovel.form;

public interface IPasswordForm {
	String getPassword();

	void setPassword(String password);

	String getConfirmation();

	void setConfirmation(String confirmation);
}
