package jp.quadevex.shovel.logic;

import java.io.InputStream;

import jp.quadevex.shovel.SizeType;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.exception.ApplicationException;

/**
 * サーバファイル処理のインターフェイスです。
 *
 */
public interface IServerFileLogic {

	/**
	 * サーバーファイルを取得します。
	 * @param id サーバーファイルID
	 * @return サーバーファイル
	 */
	IServerFile getServerFile(long id);
	
	/**
	 * サーバーファイル一覧を取得します。
	 * @param ids サーバーファイルID一覧
	 * @return サーバーファイル一覧
	 */
	IServerFile[] getServerFiles(long[] ids);
	
	/**
	 * サーバーファイル一覧を取得します。
	 * @param offset 開始位置
	 * @param limit 取得数
	 * @return サーバーファイル一覧
	 */
	IServerFile[] getServerFiles(int offset, int limit);

	/**
	 * サーバーファイルを生成します。
	 * @param serverFile サーバーファイル
	 * @param overwrite 上書き
	 * @param enabledAltNames 代替ファイル名を許可する(true)
	 */
	void createServerFile(IServerFile serverFile, boolean overwrite,
			boolean enabledAltNames) throws ApplicationException;

	/**
	 * サーバーファイルを生成します。
	 * @param fileName ファイル名
	 * @param mimeType マイムタイプ
	 * @param size サイズ
	 * @param path パス
	 * @param inputStream ファイル
	 * @param withOriginalSize 元のサイズを保持する(true)
	 * @return サーバーファイルオブジェクト
	 */
	IServerFile createServerFile(String fileName, String mimeType, int size,
			String path, InputStream inputStream, boolean withOriginalSize) throws ApplicationException;

	/**
	 * サムネイルを生成します。
	 * @param serverFile サーバーファイルオブジェクト
	 * @param sizeType サイズ
	 */
	void createThumbnail(IServerFile serverFile, SizeType sizeType) throws ApplicationException;
	
	/**
	 * サーバーファイルを削除します。
	 * @param serverFileId サーバーファイルID
	 */
	int removeServerFile(long serverFileId) throws ApplicationException;
	
	/**
	 * サーバーファイルを削除します。
	 * @param serverFileIds サーバーファイルID一覧
	 */
	int removeServerFiles(long[] serverFileIds) throws ApplicationException;
}
