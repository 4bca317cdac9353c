/*
 * Exposes a single uploaded FormFile through a getter and a setter.
 */
package jp.quadevex.shovel.form;

import org.apache.struts.upload.FormFile;

/**
 * 画像に関する機能の入力フォーム
 */
public interface IPictureForm {
	FormFile getFile();

	void setFile(FormFile file);
}
