/*
 * Design settings: flags for default design, file destruction and tiling, an uploaded FormFile,
 * and six colors for background, text, name, links, sidebar background and sidebar frame. The
 * colors are plain strings, and the interface fixes no format for them.
 */
package jp.quadevex.shovel.form;

import org.apache.struts.upload.FormFile;

public interface IDesignForm {
	boolean isDefaultDesign();

	void setDefaultDesign(boolean defaultDesign);

	boolean isDestroyFile();

	void setDestroyFile(boolean destroyFile);

	FormFile getFile();

	void setFile(FormFile file);

	boolean isTile();

	void setTile(boolean tile);

	String getBackgroundColor();

	void setBackgroundColor(String backgroundColor);

	String getColor();

	void setColor(String color);

	String getNameColor();

	void setNameColor(String nameColor);

	String getLinkColor();

	void setLinkColor(String linkColor);

	String getSidebarBackgroundColor();

	void setSidebarBackgroundColor(String sidebarBackgroundColor);

	String getSidebarFrameColor();

	void setSidebarFrameColor(String sidebarFrameColor);

}
