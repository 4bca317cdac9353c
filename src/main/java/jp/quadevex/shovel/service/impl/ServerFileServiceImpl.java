/*
 * Coordinates server file changes: the logic fetched from the singleton container changes the
 * rows, and commitAfterTransaction defers serverFile.commit, which writes or deletes the files,
 * until the transaction completes. setTransactionManager must run before the first change for the
 * files to wait for the transaction. A rollback leaves the files untouched; a failed deferred
 * commit is only logged.
 */
package jp.quadevex.shovel.service.impl;

import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import jp.quadevex.shovel.SizeType;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IServerFileLogic;
import jp.quadevex.shovel.service.IServerFileService;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;
import org.seasar.framework.log.Logger;

/**
 * Server files: the rows change at once, the files on disk once the current transaction has
 * committed, or at once when there is no transaction manager or no transaction.
 */
public class ServerFileServiceImpl implements IServerFileService {

	static final Logger logger_ = Logger.getLogger(ServerFileServiceImpl.class);

	TransactionManager transactionManager_;

	@Override
	public void createServerFile(IServerFile serverFile, boolean autoRotate,
			boolean setInfo) throws ApplicationException {
		this.getServerFileLogic().createServerFile(serverFile, autoRotate, setInfo);
		// The logic inserts the row first, which gives the file its id, before the file write is
		// scheduled.
		this.commitAfterTransaction(serverFile, 0);
	}

	@Override
	public void removeServerFile(IServerFile serverFile)
			throws ApplicationException {
		this.getServerFileLogic().removeServerFile(serverFile.getServerFileId());
		// On rollback the row comes back and, as the deletion is skipped, its files are still
		// there.
		this.commitAfterTransaction(serverFile, 1);
	}

	/**
	 * Returns false when the size is the original or its thumbnail exists already.
	 */
	@Override
	public boolean createThumbnail(IServerFile serverFile, SizeType sizeType)
			throws ApplicationException {
		if (sizeType.isOriginal() || serverFile.isExists(sizeType)) {
			return false;
		}
		// The logic stores the thumbnail at once, outside the transaction.
		this.getServerFileLogic().createThumbnail(serverFile, sizeType);
		return true;
	}

	/**
	 * Runs serverFile.commit(wid) (0 stores, 1 deletes the files) after the current transaction
	 * has committed, or at once when there is none.
	 */
	void commitAfterTransaction(final IServerFile serverFile, final int wid)
			throws ApplicationException {
		try {
			Transaction transaction = null;
			if (this.transactionManager_ != null) {
				transaction = this.transactionManager_.getTransaction();
			}
			if (transaction == null) {
				serverFile.commit(wid);
				return;
			}
			// JTA throws RollbackException here when the transaction is marked for rollback; it is
			// wrapped below.
			transaction.registerSynchronization(new Synchronization() {
				public void beforeCompletion() {
				}

				public void afterCompletion(int status) {
					// Rolled back or unknown outcomes skip the commit, so the files follow the
					// rows that remain.
					if (status != Status.STATUS_COMMITTED) {
						return;
					}
					try {
						serverFile.commit(wid);
					} catch (ApplicationException e) {
						// afterCompletion cannot report to the caller, so the failure is logged
						// with the id, leaving row and files out of step.
						logger_.error("server file " + serverFile.getServerFileId(), e);
					}
				}
			});
		} catch (SystemException e) {
			// Callers see only ApplicationException; the JTA cause is kept.
			ApplicationException ex = new ApplicationException("");
			ex.initCause(e);
			throw ex;
		} catch (RollbackException e) {
			ApplicationException ex = new ApplicationException("");
			ex.initCause(e);
			throw ex;
		}
	}

	@Override
	public void setTransactionManager(TransactionManager transactionManager) {
		this.transactionManager_ = transactionManager;
	}

	S2Container getContainer() {
		return SingletonS2ContainerFactory.getContainer();
	}

	IServerFileLogic getServerFileLogic() {
		return (IServerFileLogic) this.getContainer().getComponent(
				IServerFileLogic.class);
	}
}
