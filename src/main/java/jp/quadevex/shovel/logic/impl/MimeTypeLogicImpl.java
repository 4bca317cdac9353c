/*
 * Looks up, lists, adds, updates and removes MIME type records through an IMimeTypeDao taken from
 * the S2Container on every call, so setContainer must be called before use. File-name lookups
 * reduce the name to its extension and then query the DAO by that extension. Additions run the
 * same lookup first to refuse an extension that already has a record.
 */
package jp.quadevex.shovel.logic.impl;

import java.io.File;

import jp.quadevex.shovel.dao.IMimeTypeDao;
import jp.quadevex.shovel.entity.IMimeType;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IMimeTypeLogic;

import org.seasar.framework.container.S2Container;

/**
 * MIME TYPE処理を行うクラスです。
 *
 */
public class MimeTypeLogicImpl implements IMimeTypeLogic {

	S2Container container;
	
	/**
	 * Takes the last path element and returns the text from its final dot onward, dot included, so
	 * 'img/photo.jpg' gives '.jpg'. A name with no dot, or whose only dot is its first character
	 * such as '.profile', gives null.
	 */
	private String getExtension(String fileName) {
		
		File f = new File(fileName);
		if ( f == null ) {
			return null;
		}
		String name = f.getName();
		
		int last = name.lastIndexOf(".");
		if ( last <= 0 ) {
			return null;
		}
		return (name.substring(last));
	}

	/**
	 * ファイル名から、MIME TYPEを取得します。
	 * 
	 * @param fileName ファイル名
	 * @return MIME TYPE
	 */
	public IMimeType getMimeTypeByFileName(String fileName) {
		String extension = getExtension(fileName);
		// Names without a usable extension return null without touching the DAO.
		if ( extension == null ) {
			return null;
		}
		return getMimeType(extension);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IMimeType getMimeType(String extension) {
		IMimeTypeDao dao = getMimeTypeDao();
		return dao.findByName(extension);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IMimeType[] getMimeTypeList(long offset, long limit) {
		IMimeTypeDao dao = getMimeTypeDao();
		return dao.findAll(offset, limit);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void addMimeType(IMimeType mime) throws ApplicationException {
		IMimeTypeDao dao = getMimeTypeDao();
		IMimeType o = dao.findByName(mime.getExtension());
		// Refuses the insert when a record with this extension already exists.
		if ( o != null ) {
			throw new ApplicationException("");
		}
		dao.insert(mime);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void addMimeType(String extension, String mimeType) throws ApplicationException {
		IMimeType mime = (IMimeType)container.getComponent(IMimeType.class);
		mime.setExtension(extension);
		mime.setMimeType(mimeType);
		addMimeType(mime);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void removeMimeType(long[] mimeTypeIds) {
		// A null or empty id array does nothing, so the DAO is never called with an empty list.
		if ( mimeTypeIds != null && mimeTypeIds.length > 0 ) {
			IMimeTypeDao dao = getMimeTypeDao();
			dao.deleteByIds(mimeTypeIds);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void updateMimeType(IMimeType mime) {
		IMimeTypeDao dao = getMimeTypeDao();
		dao.update(mime);
	}
	
	IMimeTypeDao getMimeTypeDao() {
		return (IMimeTypeDao)container.getComponent(IMimeTypeDao.class);
	}
	
	/**
	 * S2Container を設定します。
	 *
	 * @param container S2Container
	 */
	public void setContainer(S2Container container) {
		this.container = container;
	}

}
