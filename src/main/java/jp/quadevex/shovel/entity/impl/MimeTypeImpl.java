/*
 * Holds one row of the mimetypes table, which IMimeTypeDao maps query results into and, on insert,
 * fills with the generated id through setMimeTypeId.
 */
package jp.quadevex.shovel.entity.impl;

import jp.quadevex.shovel.entity.IMimeType;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;

/**
 * Row of the "mimetypes" table: an extension (without its dot) and its MIME type.
 */
@Bean(table = "mimetypes")
public class MimeTypeImpl implements IMimeType {
	long mimeTypeId_;
	/**
	 * Stored without its leading dot, because findByName trims the dot from its argument before
	 * comparing.
	 */
	String extension_;
	String mimeType_;

	public long getMimeTypeId() {
		return mimeTypeId_;
	}

	/**
	 * The database assigns the id on insert, so it stays 0 until the row is stored.
	 */
	@Id(value = IdType.IDENTITY)
	public void setMimeTypeId(long mimeTypeId) {
		mimeTypeId_ = mimeTypeId;
	}

	public String getExtension() {
		return extension_;
	}

	public void setExtension(String extension) {
		extension_ = extension;
	}

	public String getMimeType() {
		return mimeType_;
	}

	public void setMimeType(String mimeType) {
		mimeType_ = mimeType;
	}

}
