package jp.quadevex.shovel.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import jp.quadevex.shovel.ICommonConst;
import jp.quadevex.shovel.IErrorConst;
import jp.quadevex.shovel.SizeType;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.service.IServerFileService;

import org.apache.struts.upload.FormFile;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

public class ServerFileUtil {

	static S2Container getContainer() {
		return SingletonS2ContainerFactory.getContainer();
	}

	/**
	 * Returns the path &lt;root&gt;/&lt;dir&gt;/&lt;id&gt;. A null root is the files.dir setting,
	 * or java.io.tmpdir/shovel-files when that is unset. With create, the parent directories are
	 * made.
	 */
	public static String formatPath(String root, String dir, long id, boolean create)
			throws ApplicationException {
		if (root == null) {
			Properties props = (Properties) getContainer().getComponent(ICommonConst.COMMON_PROPERTIES);
			root = props.getProperty(ICommonConst.KEY_FILES_DIR,
					System.getProperty("java.io.tmpdir") + File.separator + "shovel-files");
		}
		File file = new File(new File(root, dir), String.valueOf(id));
		File parent = file.getParentFile();
		if (create && !parent.isDirectory() && !parent.mkdirs()) {
			throw new ApplicationException(IErrorConst.E_COMMON_REFUSED_MAKE_DIRECTORY);
		}
		return file.getPath();
	}

	/**
	 * Sets the Content-Type of the current response to the file's.
	 */
	public static void prepareDownload(IServerFile file) {
		HttpServletResponse response = (HttpServletResponse) getContainer().getComponent("response");
		response.setContentType(file.getContentType());
	}

	/**
	 * Reads the file as an image; null when no image reader can decode it.
	 */
	public static BufferedImage getBufferedImage(IServerFile file) throws ApplicationException {
		try (InputStream is = file.getInputStream()) {
			return ImageIO.read(is);
		} catch (IOException e) {
			ApplicationException ex = new ApplicationException(IErrorConst.E_COMMON_FAILED_INPUT_IMAGE);
			ex.initCause(e);
			throw ex;
		}
	}

	/**
	 * Stores an uploaded image as a server file with a thumbnail of each size; a file that is no
	 * image is refused.
	 */
	public static IServerFile createPicture(IServerFileService service, FormFile upload)
			throws ApplicationException, IOException {
		IServerFile file = (IServerFile) getContainer().getComponent(IServerFile.class);
		file.setName(upload.getFileName());
		file.setMime(upload.getContentType());
		file.setSize(upload.getFileSize());
		file.setInputStream(upload.getInputStream());
		file.prepare();
		if (!file.isImage()) {
			throw new ApplicationException(IErrorConst.E_COMMON_FAILED_INPUT_IMAGE);
		}
		service.createServerFile(file, false, false);
		for (SizeType type : SizeType.values()) {
			service.createThumbnail(file, type);
		}
		return file;
	}
}
