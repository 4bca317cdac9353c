package jp.quadevex.shovel.entity;

import java.io.InputStream;
import java.io.OutputStream;

import jp.quadevex.shovel.SizeType;
import jp.quadevex.shovel.exception.ApplicationException;

/**
 * <code>IServerFile</code> は、Objective-Cとサーバーで共通のプロパティを定義します。
 * 
 * @see jp.quadevex.shovel.entity.ServerFile
 */
public interface IServerFile {

    /**
     * サーバー内ファイル識別子を設定します。
     * 
     * @param serverFileId サーバー内ファイル識別子。
     */
    void setServerFileId(long serverFileId);

    /**
     * サーバー内ファイル識別子を返します。
     * 
     * @return サーバー内ファイル識別子。
     */
    long getServerFileId();

    /**
     * ファイルの名前を設定します。
     * 
     * @param name ファイルの名前。
     */
    void setName(String name);

    /**
     * ファイルの名前を返します。
     * 
     * @return ファイルの名前。
     */
    String getName();

    /**
     * ファイルのMIMEタイプを設定します。
     * 
     * @param mime ファイルのMIMEタイプ。
     */
    void setMime(String mime);

    /**
     * ファイルのMIMEタイプを返します。
     * 
     * @return ファイルのMIMEタイプ。
     */
    String getMime();

    /**
     * ファイルサイズを設定します。
     * 
     * @param size ファイルサイズ。
     */
    void setSize(int size);

    /**
     * ファイルサイズを返します。
     * 
     * @return ファイルサイズ。
     */
    int getSize();

    /**
     * ファイルの文字コードを設定します。
     * 
     * @param charset ファイルの文字コード。
     */
    void setCharset(String charset);

    /**
     * ファイルの文字コードを返します。
     * 
     * @return ファイルの文字コード。
     */
    String getCharset();

    /**
     * ファイルのピクセル単位の幅を返します。
     * 
     * @return ファイルのピクセル単位の幅。
     */
    int getWidth();

    /**
     * ファイルのピクセル単位の幅を設定します。
     * 
     * @param width ファイルのピクセル単位の幅。
     */
    void setWidth(int width);

    /**
     * 画像のピクセル単位の高さを返します。
     * 
     * @return 画像のピクセル単位の高さ。
     */
    int getHeight();

    /**
     * 画像のピクセル単位の高さを設定します。
     * 
     * @param height 画像のピクセル単位の高さ。
     */
    void setHeight(int height);

    /**
     * 作成したときの時刻を返します。
     * 
     * @return 作成したときの時刻。
     */
    long getCreatedTime();

    /**
     * 作成したときの時刻を設定します。
     * 
     * @param createdTime 作成したときの時刻。
     */
    void setCreatedTime(long createdTime);

    /**
     * オリジナルサイズを返します。
     * 
     * @return オリジナルサイズ。
     */
    ISize getOriginal();

    /**
     * 縮小サイズを返します。
     * 
     * @return 縮小サイズ。
     */
    ISize getSmall();

    /**
     * 形態電話用ミディアムサイズを返します。
     * 
     * @return 形態電話用ミディアムサイズ。
     */
    ISize getMiddle();

    /**
     * 大きいサイズを返します。
     * 
     * @return 大きいサイズ。
     */
    ISize getLarge();

    /**
     * 大きめのサイズを返します。
     * 
     * @return 大きめのサイズ。
     */
    ISize getXlarge();

    /**
     * Content-Type ヘッダーに指定する文字列を返します。
     * 
     * @return Content-Type ヘッダーに指定する文字列。
     */
    String getContentType();

    /**
     * Content-Type ヘッダーに指定する文字列を設定します。
     * 
     * @param contentType Content-Type ヘッダーに指定する文字列。
     */
    void setContentType(String contentType);

    /**
     * サムネールを作成します。
     * 
     * @param sizeType サイズの種類。
     * @throws ApplicationException
     */
    void createThumbnail(SizeType sizeType) throws ApplicationException;

    /**
     * 一次作業ディレクトリにサムネールを作成します。
     * 
     * @param sizeType サイズの種類。
     * @throws ApplicationException
     */
    void createTemporaryThumbnail(SizeType sizeType)
        throws ApplicationException;

    /**
     * 指定したサイズの画像が存在するか否かを返します。
     * 
     * @param sizeType サイズの種類。
     * @return 返す場合は<code>true</code>。
     * @throws ApplicationException
     */
    boolean isExists(SizeType sizeType) throws ApplicationException;

    /**
     * 画像を構成する全てのファイルが存在するか否かを返します。
     * 
     * @return 全てのサイズの画像のファイルが存在する場合は<code>true</code>。
     */
    boolean isExists();

    /**
     * 一次作業ディレクトリに保存された画像群を元に、最終結果物を作成します。
     * 
     * @param wid 0: 保存、1: 削除。
     * @throws ApplicationException
     */
    void commit(int wid) throws ApplicationException;

    /**
     * 一次作業ディレクトリに保存された画像群を元に、最終結果物を作成します。
     * 
     * @param sizeType サイズの種類。
     * @throws ApplicationException
     */
    void commit(SizeType sizeType) throws ApplicationException;

    /**
     * ファイルを削除します。
     * 
     * @throws Exception 削除に失敗した場合。
     */
    void remove() throws Exception;

    /**
     * 画像をダウンロードします。
     * 
     * @param os 送信先の出力ストリーム。
     * @param sizeType サイズの種類。
     * @throws ApplicationException エラーが発生した場合。
     */
    void download(OutputStream os, SizeType sizeType)
        throws ApplicationException;

    /**
     * ファイルの入力ストリームを返します。
     * 
     * @return 入力ストリーム。
     */
    InputStream getInputStream() throws ApplicationException;

    /**
     * ファイルの入力ストリームを設定します。
     * 
     * @param inputStream 入力ストリーム。
     */
    void setInputStream(InputStream inputStream)
        throws ApplicationException;

    /**
     * ファイルが画像の場合は<code>true</code>。
     * 
     * @return 画像の場合は<code>true</code>。
     */
    boolean isImage();

    /**
     * Declares ApplicationException as its only checked failure. Callers must handle it before
     * using the file.
     */
    void prepare() throws ApplicationException;

    /**
     * Declares no checked exception, unlike prepare. Note that clone below returns Object, so
     * callers cast the copy back to IServerFile.
     */
    void prepareForView();

    /**
     * ファイルを複製します。
     * 
     * @return 複製されたファイル。
     */
    Object clone();
}
