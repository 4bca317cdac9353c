/*
 * Declares operations on server file entities: creating one with autoRotate and setInfo flags,
 * removing one, and making a thumbnail of a given SizeType, plus a setter for a javax.transaction
 * TransactionManager.
 */
package jp.quadevex.shovel.service;

import javax.transaction.TransactionManager;

import jp.quadevex.shovel.SizeType;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.exception.ApplicationException;

public interface IServerFileService {

	public void createServerFile(IServerFile serverFile, boolean autoRotate,
			boolean setInfo) throws ApplicationException;

	public void removeServerFile(IServerFile serverFile)
			throws ApplicationException;

	public boolean createThumbnail(IServerFile serverFile, SizeType sizeType)
			throws ApplicationException;

	public void setTransactionManager(TransactionManager transactionManager);
}
