package jp.quadevex.shovel.logic;

import jp.quadevex.shovel.entity.IMimeType;
import jp.quadevex.shovel.exception.ApplicationException;

/**
 * MIMETYPE処理のロジックインタフェースです。
 */
public interface IMimeTypeLogic {

	/**
	 * MIME TYPEを取得します。
	 * 
	 * @param extension 拡張子
	 * @return MIME TYPE
	 */
	IMimeType getMimeType(String extension);
	
	/**
	 * MIME TYPEを取得します。
	 * 
	 * @param fileName ファイル名
	 * @return MIME TYPE
	 */
	IMimeType getMimeTypeByFileName(String fileName);

	/**
	 * MIME TYPE一覧を取得します。
	 * @param offset 開始位置
	 * @param limit 取得量
	 * @return MIME TYPE
	 */
	IMimeType[] getMimeTypeList(long offset, long limit);
	
	/**
	 * MIME TYPEを新規登録します。
	 * @param mime MIME TYPE
	 */
	void addMimeType(IMimeType mime) throws ApplicationException;
	
	/**
	 * MIME TYPEを新規登録します。
	 * @param extension 拡張子
	 * @param mimeType MIME TYPE
	 */
	void addMimeType(String extension, String mimeType) throws ApplicationException;
	
	/**
	 * MIME TYPEを変更します。
	 * @param mime MIME TYPE
	 */
	void updateMimeType(IMimeType mime);
	
	/**
	 * MIME TYPEを削除します。
	 * @param mimeTypeIds MIME TYPE ID
	 */
	void removeMimeType(long[] mimeTypeIds);
	
}
