package jp.quadevex.shovel.logic.impl;

import java.io.InputStream;

import javax.servlet.ServletContext;

import jp.quadevex.shovel.SizeType;
import jp.quadevex.shovel.ThumbnailType;
import jp.quadevex.shovel.dao.IServerFileDao;
import jp.quadevex.shovel.entity.IMimeType;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IMimeTypeLogic;
import jp.quadevex.shovel.logic.IServerFileLogic;

import org.seasar.framework.container.S2Container;

/**
 * サーバファイル処理を行うクラスです。
 */
public class ServerFileLogicImpl implements IServerFileLogic {

	/**
	 * Must be set before any method runs: the DAO and new files are fetched from it on each call.
	 */
	S2Container container_;

	public IServerFile getServerFile(long id) {
		return getServerFileDao().find(id);
	}

	public IServerFile[] getServerFiles(long[] ids) {
		return getServerFileDao().findAllByIds(ids);
	}

	public IServerFile[] getServerFiles(int offset, int limit) {
		return getServerFileDao().findAll(offset, limit);
	}

	/**
	 * Stores the row, which gives the file its id. The MIME type comes from the file name when it
	 * is known there; width and height are read from the image. The files themselves are written
	 * later by serverFile.commit(0). overwrite and enabledAltNames are not applied.
	 */
	public void createServerFile(IServerFile serverFile, boolean overwrite,
			boolean enabledAltNames) throws ApplicationException {
		serverFile.setCreatedTime(System.currentTimeMillis());
		IMimeType mimeType = getMimeTypeLogic().getMimeTypeByFileName(serverFile.getName());
		if (mimeType != null) {
			serverFile.setMime(mimeType.getMimeType());
		}
		serverFile.setContentType(serverFile.getMime());
		serverFile.prepare();
		getServerFileDao().insert(serverFile);
	}

	/**
	 * Makes a file from an upload and stores its row as above. path and withOriginalSize are not
	 * applied.
	 */
	public IServerFile createServerFile(String fileName, String mimeType, int size,
			String path, InputStream inputStream, boolean withOriginalSize)
			throws ApplicationException {
		IServerFile serverFile = (IServerFile) getContainer().getComponent(IServerFile.class);
		serverFile.setName(fileName);
		serverFile.setMime(mimeType);
		serverFile.setSize(size);
		serverFile.setInputStream(inputStream);
		createServerFile(serverFile, false, false);
		return serverFile;
	}

	/**
	 * Makes the thumbnail of one size, by ImageMagick when the application attribute "thumbnail"
	 * (AuthenticateInterceptor) is IMAGE_MAGICK, else by Java, and stores it at once.
	 */
	public void createThumbnail(IServerFile serverFile, SizeType sizeType)
			throws ApplicationException {
		ServletContext context = (ServletContext) getContainer().getComponent("application");
		if (context.getAttribute("thumbnail") == ThumbnailType.IMAGE_MAGICK) {
			serverFile.createThumbnail(sizeType);
		} else {
			serverFile.createTemporaryThumbnail(sizeType);
		}
		serverFile.commit(sizeType);
	}

	/**
	 * Deletes the row only, as createServerFile writes it only: IServerFileService deletes the
	 * files once the change is committed.
	 */
	public int removeServerFile(long serverFileId) throws ApplicationException {
		return getServerFileDao().deleteByIds(new long[] { serverFileId });
	}

	/**
	 * Deletes the rows, then the files of each (body and thumbnails).
	 */
	public int removeServerFiles(long[] serverFileIds) throws ApplicationException {
		IServerFileDao dao = getServerFileDao();
		IServerFile[] serverFiles = dao.findAllByIds(serverFileIds);
		int result = dao.deleteByIds(serverFileIds);
		for (IServerFile serverFile : serverFiles) {
			serverFile.commit(1);
		}
		return result;
	}

	public void setContainer(S2Container container) {
		container_ = container;
	}

	S2Container getContainer() {
		return container_;
	}

	IServerFileDao getServerFileDao() {
		return (IServerFileDao) getContainer().getComponent(IServerFileDao.class);
	}

	IMimeTypeLogic getMimeTypeLogic() {
		return (IMimeTypeLogic) getContainer().getComponent(IMimeTypeLogic.class);
	}
}
