/*
 * Carries a single user id and an array of user ids.
 */
package jp.quadevex.shovel.form;

public interface IAccountsForm {
	long getUserId();

	void setUserId(long userId);

	long[] getUserIds();

	void setUserIds(long[] userIds);
}
