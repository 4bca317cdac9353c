/*
 * Holds a picture's url, a foreign key string, and four ISize values for the small, middle, big
 * and huge variants. Unlike the entities beside it, this class has no @Bean table mapping.
 */
package jp.quadevex.shovel.entity.impl;

import jp.quadevex.shovel.entity.IPictureJson;
import jp.quadevex.shovel.entity.ISize;

public class PictureJsonImpl implements IPictureJson {

	ISize big_;
	String foreignKey_;
	ISize huge_;
	ISize middle_;
	ISize small_;
	String url_;

	public ISize getBig() {
		return big_;
	}

	public String getForeignKey() {
		return foreignKey_;
	}

	public ISize getHuge() {
		return huge_;
	}

	public ISize getMiddle() {
		return middle_;
	}

	public ISize getSmall() {
		return small_;
	}

	public String getUrl() {
		return url_;
	}

	/**
	 * Setters store the value as given, null included, and do no checks.
	 */
	public void setBig(ISize size) {
		big_ = size;
	}

	public void setForeignKey(String foreignKey) {
		foreignKey_ = foreignKey;
	}

	public void setHuge(ISize size) {
		huge_ = size;
	}

	public void setMiddle(ISize size) {
		middle_ = size;
	}

	public void setSmall(ISize size) {
		small_ = size;
	}

	public void setUrl(String url) {
		url_ = url;
	}

}
