/*
 * Identifies an image to download for a Struts form bean named downloadFileForm. It holds the
 * owner as a foreign key or numeric user id, whether the background image is meant, and a size.
 * The size is held as a SizeType parsed from a string id, and LARGE is reported whenever no type
 * is held.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.SizeType;
import jp.quadevex.shovel.form.IDownloadFileForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * ファイルのダウンロードフォームです。
 * 
 */
@StrutsActionForm( name = "downloadFileForm" )
public class DownloadFileFormImpl implements IDownloadFileForm {

    /**
     * 背景の画像を対象とする場合はtrue。
     * 
     */
    boolean background_;

    /**
     * 外部キーです。
     * 
     */
    String foreignKey_;

    /**
     * 大きさの型です。
     * 
     */
    SizeType sizeType_;

    /**
     * ユーザのIDです。
     * 
     */
    long userId_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public DownloadFileFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.IDownloadFileForm#isBackground()
     */
    public boolean isBackground( ) {
        return background_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDownloadFileForm#setBackground(boolean)
     */
    public void setBackground( final boolean background ) {
        background_ = background;
    }

    /**
     * @see jp.quadevex.shovel.form.IDownloadFileForm#getForeignKey()
     */
    public String getForeignKey( ) {
        return foreignKey_ == null ? "" : foreignKey_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDownloadFileForm#setForeignKey(java.lang.String)
     */
    public void setForeignKey( final String foreignKey ) {
        foreignKey_ = foreignKey;
    }

    /**
     * @see jp.quadevex.shovel.form.IDownloadFileForm#getSize()
     */
    public String getSize( ) {
        // Goes through getSizeType, so a form whose setSize was never called still reports LARGE's
        // id.
        return getSizeType( ).getId( );
    }

    /**
     * @see jp.quadevex.shovel.form.IDownloadFileForm#setSize(java.lang.String)
     */
    public void setSize( final String size ) {
        // When find produces null, the field is cleared and reads fall back to LARGE.
        setSizeType( SizeType.find( size ) );
    }

    /**
     * @see jp.quadevex.shovel.form.IDownloadFileForm#getSizeType()
     */
    public SizeType getSizeType( ) {
        return sizeType_ == null ? SizeType.LARGE : sizeType_;
    }

    /**
     * サイズの型を設定します。
     * 
     * @param sizeType
     *            サイズの型。
     */
    public void setSizeType( final SizeType sizeType ) {
        // Public, so the type can be set without a string id, and passing null brings back the
        // LARGE fallback.
        sizeType_ = sizeType;
    }

    /**
     * @see jp.quadevex.shovel.form.IDownloadFileForm#getUserId()
     */
    public long getUserId( ) {
        // Zero until set, and it is stored separately from the foreign key with no check that the
        // two agree.
        return userId_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDownloadFileForm#setUserId(long)
     */
    public void setUserId( final long userId ) {
        userId_ = userId;
    }
}
