/*
 * Holds one row of the clients table as a plain bean, which S2Dao reads and writes through its get
 * and set pairs, with clientId as the key the database generates.
 */
package jp.quadevex.shovel.entity.impl;

import jp.quadevex.shovel.entity.IDedicatedClient;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;

@Bean(table = "clients")
public class DedicatedClientImpl implements IDedicatedClient {
	long clientId_;
	String text_;
	String url_;
	String version_;

	public long getClientId() {
		return clientId_;
	}

	/**
	 * IDENTITY marks clientId as the key the database assigns on insert.
	 */
	@Id(value = IdType.IDENTITY)
	public void setClientId(long clientId) {
		clientId_ = clientId;
	}

	public String getText() {
		return text_;
	}

	public void setText(String text) {
		text_ = text;
	}

	public String getUrl() {
		return url_;
	}

	public void setUrl(String url) {
		url_ = url;
	}

	public void setVersion(String version) {
		version_ = version;
	}

	public String getVersion() {
		return version_;
	}

}
