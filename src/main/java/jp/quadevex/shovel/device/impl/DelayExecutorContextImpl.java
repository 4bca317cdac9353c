/*
 * Carries one delayed execution: its type, the host name it was queued under, a commit flag, and
 * the status, favorite, direct message, friendship or user it works on. serverName_ stays empty
 * until initServerName runs. The entity setters are marked so the container injects nothing into
 * them, which leaves those slots for callers to set.
 */
package jp.quadevex.shovel.device.impl;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.DelayExecutionType;
import jp.quadevex.shovel.device.IDelayExecutorContext;
import jp.quadevex.shovel.entity.IDirectMessage;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IUser;

import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Plain holder of one queued execution. The entity slots are filled by code only.
 */
public class DelayExecutorContextImpl implements IDelayExecutorContext {

	/**
	 * Null until setDelayExecutionType is called.
	 */
	DelayExecutionType delayExecutionType_;

	String serverName_;

	/**
	 * False until setCommit is called.
	 */
	boolean commit_;

	IStatus status_;

	IFavorite favorite_;

	IDirectMessage directMessage_;

	IFriendship friend_;

	IUser user_;

	public void setDelayExecutionType(DelayExecutionType delayExecutionType) {
		delayExecutionType_ = delayExecutionType;
	}

	public DelayExecutionType getDelayExecutionType() {
		return delayExecutionType_;
	}

	/**
	 * Takes the server name of the current request, or the local host name outside a request.
	 */
	public void initServerName() {
		// The request component comes from the singleton container. When it is null, as outside an
		// HTTP request, the local host name is used instead.
		HttpServletRequest request = (HttpServletRequest) SingletonS2ContainerFactory
				.getContainer().getComponent("request");
		if (request != null) {
			serverName_ = request.getServerName();
			return;
		}
		try {
			// Reached only when there is no request; if the lookup fails, serverName_ keeps
			// whatever it held before.
			serverName_ = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			// serverName_ stays null.
		}
	}

	public String getServerName() {
		return serverName_;
	}

	public boolean isCommit() {
		return commit_;
	}

	public void setCommit(boolean commit) {
		commit_ = commit;
	}

	public IStatus getStatus() {
		return status_;
	}

	/**
	 * BindingType.NONE stops S2Container from auto-binding a component into this setter, and the
	 * same holds for the other entity setters below.
	 */
	@Binding(bindingType = BindingType.NONE)
	public void setStatus(IStatus status) {
		status_ = status;
	}

	public IFavorite getFavorite() {
		return favorite_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setFavorite(IFavorite favorite) {
		favorite_ = favorite;
	}

	public IDirectMessage getDirectMessage() {
		return directMessage_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setDirectMessage(IDirectMessage dm) {
		directMessage_ = dm;
	}

	public IFriendship getFriend() {
		return friend_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setFriend(IFriendship friend) {
		friend_ = friend;
	}

	public IUser getUser() {
		return user_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setUser(IUser user) {
		user_ = user;
	}

}
