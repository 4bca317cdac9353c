/*
 * Holds an uploaded file and a character set name for a Struts form bean named importAccountsForm,
 * and only stores them without reading the file.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.form.IImportAccountsForm;

import org.apache.struts.upload.FormFile;
import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * アカウント情報登録用のフォームです。
 * 
 */
@StrutsActionForm( name = "importAccountsForm" )
public class ImportAccountsFormImpl implements IImportAccountsForm {

    /**
     * ファイルです。
     * 
     */
    FormFile file_;

    /**
     * 文字のエンコード型です。
     * 
     */
    String charSet_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public ImportAccountsFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.IImportAccountsForm#getFile()
     */
    public FormFile getFile( ) {
        // Null until a file is set, since the upload has no fallback.
        return file_;
    }

    /**
     * @see jp.quadevex.shovel.form.IImportAccountsForm#setFile(org.apache.struts.upload.FormFile)
     */
    public void setFile( final FormFile file ) {
        file_ = file;
    }

    /**
     * @see jp.quadevex.shovel.form.IImportAccountsForm#getCharSet()
     */
    public String getCharSet( ) {
        // An unset charset reads as an empty string, not a default encoding, so readers must pick
        // their own default for that case.
        return charSet_ == null ? "" : charSet_;
    }

    /**
     * @see jp.quadevex.shovel.form.IImportAccountsForm#setCharSet(java.lang.String)
     */
    public void setCharSet( final String charSet ) {
        charSet_ = charSet;
    }
}
