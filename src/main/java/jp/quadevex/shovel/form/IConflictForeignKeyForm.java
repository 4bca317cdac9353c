/*
 * Pairs a foreign key with a user id through getter and setter pairs.
 */
package jp.quadevex.shovel.form;

public interface IConflictForeignKeyForm {
	String getForeignKey();

	void setForeignKey(String foreignKey);

	long getUserId();

	void setUserId(long userId);
}
