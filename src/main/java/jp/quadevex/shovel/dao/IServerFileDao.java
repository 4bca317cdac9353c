/*
 * Looks up, pages, inserts and deletes serverfiles rows by serverFileId; IUserDao joins these rows
 * in as a user's profile and background images.
 */
package jp.quadevex.shovel.dao;

import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.entity.impl.ServerFileImpl;

import org.seasar.dao.annotation.tiger.Sql;

/**
 * serverfiles テーブルの DAO です。
 */
public interface IServerFileDao {

	public static final Class BEAN = ServerFileImpl.class;

	@Sql("SELECT * FROM serverfiles WHERE serverFileId=?")
	IServerFile find(long serverFileId);

	/**
	 * Rows come back in ascending id order, not in argument order, and ids that have no row are
	 * simply absent.
	 */
	@Sql("SELECT * FROM serverfiles WHERE serverFileId IN ? ORDER BY serverFileId")
	IServerFile[] findAllByIds(long[] serverFileIds);

	@Sql("SELECT * FROM serverfiles ORDER BY serverFileId DESC LIMIT ?,?")
	IServerFile[] findAll(int offset, int limit);

	/**
	 * The generated serverFileId is written back into the object.
	 */
	int insert(IServerFile serverFile);

	/**
	 * Returns how many rows were deleted.
	 */
	@Sql("DELETE FROM serverfiles WHERE serverFileId IN ?")
	int deleteByIds(long[] serverFileIds);
}
