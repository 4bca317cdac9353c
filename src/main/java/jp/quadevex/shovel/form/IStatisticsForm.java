/*
 * Statistics request: user id or foreign key, a count, and format and type. Format and type are
 * each given as a string and as a typed FormatType or StatisticsType, each with its own setter.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.StatisticsType;

public interface IStatisticsForm {
	String getFormat();

	void setFormat(final String format);

	FormatType getFormatType();

	void setFormatType(final FormatType formatType);

	String getType();

	void setType(final String type);

	StatisticsType getStatisticsType();

	void setStatisticsType(StatisticsType statisticsType);

	long getUserId();

	void setUserId(long userId);

	String getForeignKey();

	void setForeignKey(String foreignKey);

	int getCount();

	void setCount(int count);
}
