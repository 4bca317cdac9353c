/*
 * Account settings: display name, foreign key, email, protect flag, URL, description, location and
 * number of view lines. The time zone is set as an id and read either as that id or as a TimeZone
 * from getTimeZone, which has no setter.
 */
package jp.quadevex.shovel.form;

import java.util.TimeZone;

/**
 * アカウントの基本情報のためのフォーム
 */
public interface ISettingsForm {
	String getDisplayName();

	void setDisplayName(String displayName);

	String getForeignKey();

	void setForeignKey(String foreignKey);

	String getEmail();

	void setEmail(String email);

	String getTimeZoneId();
	
	void setTimeZoneId(String timeZoneId);

	TimeZone getTimeZone();

	boolean isProtect();

	void setProtect(boolean protect);

	String getUrl();

	void setUrl(String url);

	String getDescription();

	void setDescription(String description);

	String getLocation();

	void setLocation(String location);

	int getViewLines();

	void setViewLines(int viewLines);
}
