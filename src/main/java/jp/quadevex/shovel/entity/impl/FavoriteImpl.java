/*
 * Maps one favorites row, linking a user id to a status id, with a creation time and a favoriteId
 * the database generates. The user object is kept next to userId, but nothing here derives it from
 * that id.
 */
package jp.quadevex.shovel.entity.impl;

import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IUser;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;

@Bean(table = "favorites")
public class FavoriteImpl implements IFavorite {
	long createdTime_;
	long favoriteId_;
	long statusId_;
	long userId_;
	IUser user_;

	public long getCreatedTime() {
		return createdTime_;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime_ = createdTime;
	}

	public long getFavoriteId() {
		return favoriteId_;
	}

	/**
	 * IDENTITY means the database assigns favoriteId when the row is inserted.
	 */
	@Id(value = IdType.IDENTITY)
	public void setFavoriteId(long favoriteId) {
		this.favoriteId_ = favoriteId;
	}

	public long getStatusId() {
		return statusId_;
	}

	public void setStatusId(long statusId) {
		this.statusId_ = statusId;
	}

	public long getUserId() {
		return userId_;
	}

	public void setUserId(long userId) {
		this.userId_ = userId;
	}

	public void setUser(IUser user) {
		this.user_ = user;
	}

	public IUser getUser() {
		return user_;
	}

}
