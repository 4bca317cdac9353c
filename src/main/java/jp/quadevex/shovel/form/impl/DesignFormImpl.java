/*
 * Collects a user's page design choices for a Struts form bean named designForm. These are a flag
 * to use the default design, an uploaded background image with flags to tile it or discard it, and
 * six color strings. Each color getter turns an unset value into an empty string, while the file
 * getter returns whatever was stored, which is null until a file is set. The class only stores
 * values and does not combine or check them.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.form.IDesignForm;

import org.apache.struts.upload.FormFile;
import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * デザインの更新フォームです。
 * 
 */
@StrutsActionForm( name = "designForm" )
public class DesignFormImpl implements IDesignForm {

    /**
     * デフォルトのデザインを使う場合はtrue。
     * 
     */
    boolean defaultDesign_;

    /**
     * 画像ファイルを破棄する場合はtrue。
     * 
     */
    boolean destroyFile_;

    /**
     * バックグラウンドの画像。
     * 
     */
    FormFile file_;

    /**
     * 画像をタイルとして扱うかどうか。
     * 
     */
    boolean tile_;

    /**
     * 背景色。
     * 
     */
    String backgroundColor_;

    /**
     * 文字の色。
     * 
     */
    String color_;

    /**
     * 名前の色。
     * 
     */
    String nameColor_;

    /**
     * リンク文字列の色。
     * 
     */
    String linkColor_;

    /**
     * サイドバー背景色。
     * 
     */
    String sidebarBackgroundColor_;

    /**
     * サイドバー枠の色。
     * 
     */
    String sidebarFrameColor_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public DesignFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#isDefaultDesign()
     */
    public boolean isDefaultDesign( ) {
        // False on a new form, as are the other boolean flags here.
        return defaultDesign_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#setDefaultDesign(boolean)
     */
    public void setDefaultDesign( final boolean defaultDesign ) {
        defaultDesign_ = defaultDesign;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#isDestroyFile()
     */
    public boolean isDestroyFile( ) {
        return destroyFile_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#setDestroyFile(boolean)
     */
    public void setDestroyFile( final boolean destroyFile ) {
        destroyFile_ = destroyFile;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#getFile()
     */
    public FormFile getFile( ) {
        // No null-to-empty fallback here, so callers must handle a null FormFile until setFile has
        // been given a file.
        return file_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#setFile(org.apache.struts.upload.FormFile)
     */
    public void setFile( final FormFile file ) {
        file_ = file;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#isTile()
     */
    public boolean isTile( ) {
        // Stored independently of file_, and the form does not check that an image was set.
        return tile_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#setTile(boolean)
     */
    public void setTile( final boolean tile ) {
        tile_ = tile;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#getBackgroundColor()
     */
    public String getBackgroundColor( ) {
        // An unset color reads as an empty string rather than null, and the text is not checked
        // for format, so any value passed to the setter is kept as is.
        return backgroundColor_ == null ? "" : backgroundColor_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#setBackgroundColor(java.lang.String)
     */
    public void setBackgroundColor( final String backgroundColor ) {
        backgroundColor_ = backgroundColor;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#getColor()
     */
    public String getColor( ) {
        // Text color follows the same null-to-empty rule as the other color getters.
        return color_ == null ? "" : color_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#setColor(java.lang.String)
     */
    public void setColor( final String color ) {
        color_ = color;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#getNameColor()
     */
    public String getNameColor( ) {
        return nameColor_ == null ? "" : nameColor_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#setNameColor(java.lang.String)
     */
    public void setNameColor( final String nameColor ) {
        nameColor_ = nameColor;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#getLinkColor()
     */
    public String getLinkColor( ) {
        return linkColor_ == null ? "" : linkColor_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#setLinkColor(java.lang.String)
     */
    public void setLinkColor( final String linkColor ) {
        linkColor_ = linkColor;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#getSidebarBackgroundColor()
     */
    public String getSidebarBackgroundColor( ) {
        // Sidebar colors are stored separately from the page background, so setting one does not
        // change the other.
        return sidebarBackgroundColor_ == null ? "" : sidebarBackgroundColor_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#setSidebarBackgroundColor(java.lang.String)
     */
    public void setSidebarBackgroundColor( final String sidebarBackgroundColor ) {
        sidebarBackgroundColor_ = sidebarBackgroundColor;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#getSidebarFrameColor()
     */
    public String getSidebarFrameColor( ) {
        return sidebarFrameColor_ == null ? "" : sidebarFrameColor_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDesignForm#setSidebarFrameColor(java.lang.String)
     */
    public void setSidebarFrameColor( final String sidebarFrameColor ) {
        // Stores the value as given, including null, which the getter then reports as an empty
        // string.
        sidebarFrameColor_ = sidebarFrameColor;
    }
}
