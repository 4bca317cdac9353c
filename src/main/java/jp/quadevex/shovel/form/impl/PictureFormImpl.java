/*
 * Holds a single uploaded avatar image for a Struts form bean named pictureForm.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.form.IPictureForm;

import org.apache.struts.upload.FormFile;
import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * アバターの更新フォームです。
 * 
 */
@StrutsActionForm( name = "pictureForm" )
public class PictureFormImpl implements IPictureForm {

    /**
     * アバターの画像。
     * 
     */
    FormFile file_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public PictureFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.IPictureForm#getFile()
     */
    public FormFile getFile( ) {
        // Returns the stored FormFile with no fallback, so it is null until setFile is called.
        return file_;
    }

    /**
     * @see jp.quadevex.shovel.form.IPictureForm#setFile(org.apache.struts.upload.FormFile)
     */
    public void setFile( final FormFile file ) {
        // Replaces any earlier file reference.
        file_ = file;
    }
}
