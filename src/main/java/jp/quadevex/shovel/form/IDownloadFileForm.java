/*
 * Picks a file to download by user id or foreign key, with a background flag and a size given both
 * as a string and as a SizeType.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.SizeType;

public interface IDownloadFileForm {
	String getForeignKey();

	void setForeignKey(String foreignKey);

	boolean isBackground();
	
	void setBackground(boolean background);

	String getSize();

	void setSize(String size);

	SizeType getSizeType();

	void setSizeType(SizeType sizeType);

	long getUserId();

	void setUserId(long userId);
}
