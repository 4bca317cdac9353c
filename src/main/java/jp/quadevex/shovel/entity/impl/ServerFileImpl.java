/*
 * Holds the metadata of an uploaded file as a bean mapped to the "serverfiles" table, and moves
 * the file's bytes between a temporary copy and storage directories keyed by the id.
 * setInputStream spools the upload into temp_. prepare copies image dimensions into full_.
 * createThumbnail runs an external converter, and createTemporaryThumbnail draws with Java2D; each
 * fills one slot of thumbnail_. commit(0) then copies those slots and the temp bytes into the
 * id-based paths, while commit(1) deletes them. The id must be set before commit or isExists,
 * because every stored path is built from it, and prepareForView must run after the dimensions are
 * known.
 */
package jp.quadevex.shovel.entity.impl;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;

import jp.quadevex.shovel.SizeType;
import jp.quadevex.shovel.entity.IMimeType;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.entity.ISize;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IMimeTypeLogic;
import jp.quadevex.shovel.logic.IServerFileLogic;
import jp.quadevex.shovel.util.ServerFileUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * サーバーに格納されるファイルの情報格納Bean
 * 
 */
@Bean(table = "serverfiles")
public class ServerFileImpl implements IServerFile {
  
  /** エンコーディング */
  String charset_;
  
  /** MIMEタイプ */
  String mime_;
  
  /** ファイル名 */
  String name_;
  
  /** ID */
  long serverFileId_;
  
  /** ファイルサイズ */
  int size_;
  
  /** 作成日 */
  long createdTime_;
  
  /** コンテンツタイプ */
  String contentType_;
    
  /** serverFileロジック */
  IServerFileLogic serverFileLogic_;
  
  /** テンポラリ格納ファイル */
  File temp_;
  
  /** サムネイル格納ロケーション配列 */
  File[] thumbnail_;
  /** 元画像サムネイルロケーション */
  File temporaryThumbnail_;
  /** ディスク上のアップロードファイルパス */
  File file_;
  /** 閲覧用画像オブジェクト */
  ISize full_;
  /** 閲覧用画像オブジェクトマップ */
  Map<SizeType, ISize> sizeMap_;
  
  /** 実パスを求めるために利用するアプリケーションスコープ */
  ServletContext application_;
  
  /**
   * コンストラクタ
   */
  public ServerFileImpl() {
    file_ = null;
    // full_ comes from the singleton S2 container, so the container must be initialised before any
    // instance is built; setWidth and setHeight write straight into this object.
    full_ = (ISize)getContainer().getComponent(ISize.class);
    // Starts empty, so getOriginal, getSmall and the other size getters return null until
    // prepareForView fills it.
    sizeMap_ = new HashMap<SizeType, ISize>();
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getCharset()
   */
  @Override
  public String getCharset() {
    return charset_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#setCharset(java.lang.String)
   */
  @Override
  public void setCharset(String charset) {
    charset_ = charset;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getMime()
   */
  @Override
  public String getMime() {
    return mime_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#setMime(java.lang.String)
   */
  @Override
  public void setMime(String mime) {
    mime_ = mime;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getName()
   */
  @Override
  public String getName() {
    return name_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#setName(java.lang.String)
   */
  @Override
  public void setName(String name) {
    name_ = name;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getServerFileId()
   */
  @Override
  public long getServerFileId() {
    return serverFileId_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#setServerFileId(long)
   */
  @Override
  @Id(IdType.IDENTITY)
  public void setServerFileId(long serverFileId) {
    serverFileId_ = serverFileId;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getSize()
   */
  @Override
  public int getSize() {
    return size_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#setSize(int)
   */
  @Override
  public void setSize(int size) {
    size_ = size;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getCreatedTime()
   */
  @Override
  public long getCreatedTime() {
    return createdTime_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#setCreatedTime(long)
   */
  @Override
  public void setCreatedTime(long createdTime) {
    createdTime_ = createdTime;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getContentType()
   */
  @Override
  public String getContentType() {
    return contentType_;
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#setContentType(java.lang.String)
   */
  @Override
  public void setContentType(String contentType) {
    contentType_ = contentType;
  }
  
  /**
   * コンテナーを返却する
   * @return コンテナー
   */
  S2Container getContainer() {
    return SingletonS2ContainerFactory.getContainer();
  }
    
  /**
   * コピー
   * @param source
   * @param dest
   * @throws ApplicationException IOエラー時
   */
  void copy(InputStream source, OutputStream dest)
  throws ApplicationException {
    // Records whether an exception has already been thrown, so that a later close failure in
    // finally does not replace it.
    ApplicationException ex = null;
    try {
      final int bufferSize = 0x1000;
      byte[] buffer = new byte[bufferSize];
      int read = 0;
      // Copies in 4096-byte chunks and stops on 0 as well as on -1, the end-of-stream marker.
      while ((read = source.read(buffer, 0, bufferSize)) > 0) {
        dest.write(buffer, 0, read);
      }
    } catch (IOException e) {
      ex = new ApplicationException("");
      ex.initCause(e);
      throw ex;
    } finally {
      // Both streams are closed whatever happened, dest first; only the first close failure is
      // kept, and it is rethrown only when the copy itself succeeded.
      IOException first = null;
      try {
        if (dest != null) dest.close();
      } catch (IOException e) {
        first = e;
      }
      try {
        if (source != null) source.close();
      } catch (IOException e) {
        first = first == null ? e : first;
      }
      if (ex == null && first != null) {
        ex = new ApplicationException("");
        ex.initCause(first);
        throw ex;
      }
    }
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#isExists(jp.quadevex.shovel.SizeType)
   */
  @Override
  public boolean isExists(SizeType type) throws ApplicationException {
    // The original size has no thumbnail directory, so it reports false even when the main file is
    // stored.
    if (type.isOriginal()) {
      return false;
    }
    String filePath = ServerFileUtil.formatPath(null , getThumbnailDir(type) , getServerFileId() , true);
    File file = new File(filePath);
    return file.exists();
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#commit(int)
   */
  @Override
  public void commit(int wid) throws ApplicationException {
    // Mode 0 stores the thumbnails and the main file, mode 1 deletes them, and any other value
    // throws.
    switch (wid) {
      case 0 :
        // サムネイルと本体ファイルを保存する
        InputStream is = null;
        OutputStream os = null;
        ApplicationException ex = null;
        try {
          // When thumbnails were generated, a slot is copied for every non-original size, so every
          // such size must have been created beforehand.
          if (thumbnail_ != null) {
            for (SizeType type : SizeType.values()) {
              if (!type.isOriginal()) {
                String thumbPath = ServerFileUtil.formatPath(null , getThumbnailDir(type) , getServerFileId() , true);
                FileUtils.copyFile(thumbnail_[type.getIndex()], new File(thumbPath));
              }
            }
          }
          // The main file's bytes come from getInputStream(), which reads temp_ when an upload was
          // spooled there.
          String filePath = ServerFileUtil.formatPath(null , getFileDir() , getServerFileId() , true);
          os = new FileOutputStream(filePath);
          is = getInputStream();
          copy(is , os);
        } catch (IOException | ApplicationException e) {
          // On failure, every thumbnail already stored for this id is removed before the error is
          // wrapped and rethrown.
          for (SizeType type : SizeType.values()) {
            if (!type.isOriginal()) {
              String thumbPath = ServerFileUtil.formatPath(null , getThumbnailDir(type) , getServerFileId() , true);
              File thumbFile = new File(thumbPath);
              if (thumbFile.exists()) {
                thumbFile.delete();
              }
            }
          }
          ex = new ApplicationException("");
          ex.initCause(e);
          throw ex;
        } finally {
          IOException first = null;
          try {
            if (is != null) is.close();
          } catch (IOException e) {
            first = e;
          }
          try {
            if (os != null) os.close();
          } catch (IOException e) {
            first = first == null ? e : first;
          }
          // A close failure surfaces only if no earlier exception was thrown from the catch block.
          if (ex == null && first != null) {
            ex = new ApplicationException("");
            ex.initCause(first);
            throw ex;
          }
        }
        break;
      case 1 :
        // サムネイルと本体ファイルを削除する
        for (SizeType type : SizeType.values()) {
          if (!type.isOriginal()) {
            String filePath = ServerFileUtil.formatPath(null , getThumbnailDir(type) , getServerFileId() , false);
            File file = new File(filePath);
            file.delete();
          }
        }
        String filePath = ServerFileUtil.formatPath(null , getFileDir() , getServerFileId() , false);
        File file = new File(filePath);
        file.delete();
        break;
      default :
        throw new ApplicationException("");
    }
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#commit(jp.quadevex.shovel.SizeType)
   */
  @Override
  public void commit(SizeType type) throws ApplicationException {
    // Stores only the one size's thumbnail slot, which must already have been created.
    if (type.isOriginal()) {
      return;
    }
    try {
      String thumbPath = ServerFileUtil.formatPath(null , getThumbnailDir(type) , getServerFileId() , true);
      FileUtils.copyFile(thumbnail_[type.getIndex()], new File(thumbPath));
    } catch (IOException e) {
      // Removes a partially written destination so no truncated thumbnail is left behind.
      String thumbPath = ServerFileUtil.formatPath(null , getThumbnailDir(type) , getServerFileId() , true);
      File thumbFile = new File(thumbPath);
      if (thumbFile.exists()) {
        thumbFile.delete();
      }
      ApplicationException ex = new ApplicationException("");
      ex.initCause(e);
      throw ex;
    }
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#remove()
   */
  @Override
  public void remove() throws Exception {
    // Removal is delegated to the container's IServerFileLogic with a one-element id array.
    long[] ids = { getServerFileId() };
    serverFileLogic_ = (IServerFileLogic)getContainer().getComponent(IServerFileLogic.class);
    serverFileLogic_.removeServerFiles(ids);
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#download(java.io.OutputStream, jp.quadevex.shovel.SizeType)
   */
  @Override
  public void download(OutputStream os , SizeType type) throws ApplicationException {
    ServerFileUtil.prepareDownload(this);
    InputStream is = getInputStream(type);
    // copy closes both streams, so the caller's output stream is closed when this returns.
    copy(is , os);
    try {
      is.close();
    } catch (IOException e) {
      ApplicationException ex = new ApplicationException("");
      ex.initCause(e);
      throw ex;
    }
  }
  
  /**
   * mimeTypeロジックを取得する
   * @return mimeTypeロジック
   */
  IMimeTypeLogic getMimeTypeLogic() {
    return (IMimeTypeLogic)getContainer().getComponent(IMimeTypeLogic.class);
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#createThumbnail(jp.quadevex.shovel.SizeType)
   */
  public void createThumbnail(SizeType type) throws ApplicationException {
    if (type.isOriginal()) {
      return;
    }
    try {
      // The extension used for the renamed temp file comes from the MIME type looked up by this
      // file's name.
      IMimeType mimeType = getMimeTypeLogic().getMimeTypeByFileName(getName());
      if (getMime() == null) {
        throw new ApplicationException("");
      }
      
      // Makes the temp path end in the MIME type's extension before it is handed to the converter.
      // For example, with extension png, "temp_123.tmp" becomes "<parent>/temp_123.png", and a
      // name with no dot such as "abc" becomes "abc.png". If the last part already matches,
      // ignoring case, tempFile stays null and temp_ is used as is.
      String[] temp = temp_.getName().split("\\.");
      StringBuilder tempFile = null;
      if (temp.length <= 1) {
        tempFile = new StringBuilder(temp_.getPath());
        tempFile.append(".");
        tempFile.append(mimeType.getExtension());
      } else {
        if (temp[temp.length - 1].compareToIgnoreCase(mimeType.getExtension()) != 0) {
          tempFile = new StringBuilder(temp_.getParent());
          tempFile.append(File.separator);
          for (int i = 0; i < (temp.length - 1); i++) {
            tempFile.append(temp[i]);
            // Restores the dots between inner parts, so "a.b.tmp" becomes "a.b.png".
            if (i < (temp.length - 2)) {
              tempFile.append(".");
            }
          }
          tempFile.append(".");
          tempFile.append(mimeType.getExtension());
        }
      }
      if (tempFile != null) {
        // The file is copied, not renamed, and temp_ now points at the copy, so later reads use
        // the copy.
        if (tempFile.toString().compareTo(temp_.getPath()) != 0) {
          File newTemp = new File(tempFile.toString());
          FileUtils.copyFile(temp_, newTemp);
          temp_ = newTemp;
        }
      }
      
      String inputPath = temp_.getPath();
      
      File tempDir = new File(System.getProperty("java.io.tmpdir"));
      // Reserves a unique name such as thumb_<random>_<id>.tmp in the system temp directory.
      File out = File.createTempFile("thumb_", "_" + type.getId() + ".tmp", tempDir);
      String outputPath = out.getPath();
      String tmpPath = out.getPath();
      // The converter output path swaps the final extension for ".jpeg" so that ImageMagick writes
      // JPEG. For example, /tmp/thumb_9_2.tmp becomes /tmp/thumb_9_2.jpeg.
      int mark = tmpPath.lastIndexOf(".");
      if (mark < 0) {
        tmpPath = outputPath;
      } else {
        tmpPath = tmpPath.substring(0 , mark);
        tmpPath = tmpPath + ".jpeg";
      }
      
      // The reserved file is removed; its .tmp name is reused below as the thumbnail's final
      // location.
      out.delete();
      outputPath = tmpPath;
      
      // On Windows the paths are wrapped in double quotes.
      if (SystemUtils.IS_OS_WINDOWS) {
        inputPath = String.format("\"%s\"" , inputPath);
        outputPath = String.format("\"%s\"" , outputPath);
      }
      
      // The converter binary's path comes from the container's commonProperties entry
      // imagemagick.bin.
      Properties common = (Properties)getContainer().getComponent("commonProperties");      
      String size = String.valueOf(type.getPx());
      // The geometry "NxN" makes ImageMagick fit the image inside an N by N box while keeping its
      // aspect ratio. For example, a px of 100 gives "100x100". -coalesce and -deconstruct keep
      // animated frames consistent.
      String[] commands = {
          common.getProperty("imagemagick.bin"),
          inputPath,
          "-coalesce",
          "-resize",
          size + "x" + size,
          "-deconstruct",
          outputPath
          };
      ProcessBuilder builder = new ProcessBuilder(commands);
      // The converter's output is not read, so it goes nowhere rather than fill a pipe and stall
      // waitFor.
      builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
      if (SystemUtils.IS_OS_LINUX) {
        // ImageMagickのライブラリパスを環境変数で指定する
        Map<String, String> environment = builder.environment();
        // The library path for the converter comes from the imagemagick.lib property.
        environment.put("LD_LIBRARY_PATH" , common.getProperty("imagemagick.lib"));
      }
      Process process = builder.start();
      // Blocks until the converter ends, and any nonzero exit code is turned into an
      // ApplicationException.
      process.waitFor();
      int result = process.exitValue();
      if (result != 0) {
        throw new ApplicationException("");
      }
      if (thumbnail_ == null) {
        // There are four slots, indexed by SizeType.getIndex().
        thumbnail_ = new File[4];
      }
      // 変換結果を一時ファイル本来のパスへ移す
      thumbnail_[type.getIndex()] = new File(out.getPath());
      File rename = new File(tmpPath);
      // The .jpeg output is moved onto the reserved .tmp path; the boolean result of renameTo is
      // not checked.
      rename.renameTo(thumbnail_[type.getIndex()]);
    } catch (InterruptedException e) {
      ApplicationException ex = new ApplicationException("");
      ex.initCause(e);
      throw ex;
    } catch (IOException e) {
      ApplicationException ex = new ApplicationException("");
      ex.initCause(e);
      throw ex;
    }
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#createTemporaryThumbnail(jp.quadevex.shovel.SizeType)
   */
  public void createTemporaryThumbnail(SizeType type) throws ApplicationException {
    if (type.isOriginal()) {
      return;
    }
    try {
      BufferedImage buffer = ServerFileUtil.getBufferedImage(this);
      // When no image can be obtained, the method returns without creating a thumbnail and without
      // an error.
      if (buffer == null) {
        return;
      }
      // A separate ISize is used so that full_ is not changed here.
      ISize fullSize = (ISize)getContainer().getComponent(ISize.class);
      fullSize.setWidth(buffer.getWidth());
      fullSize.setHeight(buffer.getHeight());
      int length = type.getPx();
      // The fitted image is centred in a length by length square. For example, if computeFitSize
      // turns 400x200 into 100x50 for length 100, then offsetX is 0 and offsetY is (100-50)/2 =
      // 25.
      ISize newSize = fullSize.computeFitSize(length, length);
      int offsetX = (length - newSize.getWidth()) / 2;
      int offsetY = (length - newSize.getHeight()) / 2;
      int imageType = buffer.getType();
      // An image of unknown type is accepted only when the MIME type is image/png or image/x-png;
      // it is then drawn as RGB.
      if (imageType ==  BufferedImage.TYPE_CUSTOM) {
        // 型が不明なBufferedImageはPNGの場合のみ許容する
        if (getMime().compareTo("image/png") == 0 || getMime().compareTo("image/x-png") == 0) {
          imageType = BufferedImage.TYPE_INT_RGB;
        } else {
          throw new ApplicationException("");
        }
      } else if (buffer.getColorModel().hasAlpha()) {
        // The JPEG writer refuses alpha, so an image with transparency is drawn as TYPE_INT_RGB.
        imageType = BufferedImage.TYPE_INT_RGB;
      }
      // The canvas is always square and filled with white, so the margins around a non-square
      // image are white.
      BufferedImage converted = new BufferedImage(type.getPx(), type.getPx(), imageType);
      Graphics2D graphics = converted.createGraphics();
      graphics.setColor(Color.white);
      graphics.fillRect(0, 0, length, length);
      Image image = buffer.getScaledInstance(newSize.getWidth(), newSize.getHeight(), Image.SCALE_AREA_AVERAGING);
      graphics.drawImage(image, offsetX, offsetY, null);
      if (thumbnail_ == null) {
        thumbnail_ = new File[4];
      }
      // Writes a JPEG to a new temp file with the default ".tmp" suffix, which commit later copies
      // into storage.
      thumbnail_[type.getIndex()] = File.createTempFile("tmp_thumb_", null);
      ImageIO.write(converted, "jpeg", thumbnail_[type.getIndex()]);
    } catch (IOException e) {
      ApplicationException ex = new ApplicationException("");
      ex.initCause(e);
      throw ex;
    }
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getInputStream()
   */
  @Override
  public InputStream getInputStream() throws ApplicationException {
    return getInputStream(null);
  }
  
  /**
   * 指定サイズのファイルの入力ストリームを取得する
   * @param type サイズタイプ(nullの場合は元ファイル)
   * @return 入力ストリーム
   * @throws ApplicationException IOエラー時
   */
  InputStream getInputStream(SizeType type) throws ApplicationException {
    InputStream fis = null;
    try {
      // When an upload is spooled, temp_ takes precedence for every size type, so even thumbnail
      // reads return the uploaded bytes.
      if (temp_ == null) {
        String filePath = null;
        String dir = null;
        // A null type or the original size reads from getFileDir(); any other size reads from its
        // thumbnail directory.
        if (type == null || type.isOriginal()) {
          dir = getFileDir();
        } else {
          dir = getThumbnailDir(type);
        }
        filePath = ServerFileUtil.formatPath(null , dir , getServerFileId() , false);
        fis = new FileInputStream(filePath);
      } else {
        fis = new FileInputStream(temp_);
      }
    } catch (IOException e) {
      IOException ex = e;
      try {
        if (fis != null) {
          fis.close();
          fis = null;
        }
      } catch (IOException e2) {
        ex = e2;
      }
      ApplicationException ex2 = new ApplicationException("");
      ex2.initCause(ex);
      throw ex2;
    }
    return fis;
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#setInputStream(java.io.InputStream)
   */
  @Override
  @Binding(bindingType = BindingType.NONE)
  public void setInputStream(InputStream is) throws ApplicationException {
    FileOutputStream fos = null;
    try {
      // Each call creates a new temp file and replaces temp_. copy closes both the given stream
      // and the file stream.
      temp_ = File.createTempFile("temp_" , null);
      fos = new FileOutputStream(temp_);
      copy(is , fos);
    } catch (IOException e) {
      ApplicationException ex = new ApplicationException("");
      ex.initCause(e);
      throw ex;
    }
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#isImage()
   */
  @Override
  public boolean isImage() {
    // Relies on full_ holding dimensions, which are set by prepare or by setWidth and setHeight;
    // zero in either dimension means the file is not an image.
    return (getWidth() > 0 && getHeight() > 0);
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#prepare()
   */
  @Override
  public void prepare()  throws ApplicationException {
    BufferedImage img = ServerFileUtil.getBufferedImage(this);
    // When no image is available, the dimensions keep their current values.
    if (img == null) {
      return;
    }
    setWidth(img.getWidth());
    setHeight(img.getHeight());
  }
  
  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#prepareForView()
   */
  @Override
  public void prepareForView() {
    int length = 0;
    for (SizeType type : SizeType.values()) {
      length = type.getPx();
      // For the original size, -1 is passed as the height.
      int height = type.isOriginal() ? -1 : length;
      ISize newSize = full_.computeFitSize(length, height);
      // Prevents upscaling: when the fitted width exceeds the real width, full_ itself is stored.
      // For example, an 80x60 image keeps 80x60 for a 100px size. Because full_ is shared, later
      // setWidth calls also change these entries.
      newSize = newSize.getWidth() > full_.getWidth() ? full_ : newSize;
      sizeMap_.put(type, newSize);
    }
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getWidth()
   */
  @Override
  public int getWidth() {
    return full_.getWidth();
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#setWidth(int)
   */
  @Override
  public void setWidth(int width) {
    full_.setWidth(width);
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getHeight()
   */
  @Override
  public int getHeight() {
    return full_.getHeight();
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#setHeight(int)
   */
  @Override
  public void setHeight(int height) {
    full_.setHeight(height);
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getOriginal()
   */
  @Override
  public ISize getOriginal() {
    // Returns null until prepareForView has run.
    return sizeMap_.get(SizeType.ORIGINAL);
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getSmall()
   */
  @Override
  public ISize getSmall() {
    return sizeMap_.get(SizeType.SMALL);
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getMiddle()
   */
  @Override
  public ISize getMiddle() {
    return sizeMap_.get(SizeType.MIDDLE);
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getLarge()
   */
  @Override
  public ISize getLarge() {
    return sizeMap_.get(SizeType.LARGE);
  }

  /**
   * (非 Javadoc)
   * @see jp.quadevex.shovel.entity.IServerFile#getXlarge()
   */
  @Override
  public ISize getXlarge() {
    return sizeMap_.get(SizeType.X_LARGE);
  }
  
  @Override
  public boolean isExists() {
    // Decides only from a non-empty name; the disk is not checked.
    String path = getName();
    return path != null && path.length() > 0;
  }
  
  /**
   * サーバーファイルを格納するディレクトリを返す
   * @return ディレクトリ
   */
  String getFileDir() {
    return "serverFile";
  }
  
  /**
   * サムネイルディレクトリを取得
   * @param sizeType サイズタイプ
   * @return サムネイルディレクトリ
   */
  String getThumbnailDir(SizeType sizeType) {
    // The original size has no thumbnail directory, so null is returned.
    if (sizeType.isOriginal()) {
      return null;
    }
    // Builds "thumbnail" plus the separator plus the size id, for example "thumbnail/2" on Unix.
    StringBuilder builder = new StringBuilder();
    builder.append("thumbnail");
    builder.append(File.separator);
    builder.append(String.format("%1$s", sizeType.getId()));
    return builder.toString();
  }
  
  @Override
  public Object clone() {
    return null;
  }
  
  public void setApplication(ServletContext application) {
    application_ = application;
  }

  /**
   * Resolves "/shovel/image/<filename>" through the ServletContext, so setApplication must have
   * been called first.
   */
  String getRealPath(String filename) {
    StringBuilder path = new StringBuilder();
    path.append("/shovel/image/");
    path.append(filename);
    return application_.getRealPath(path.toString());
  }
}
