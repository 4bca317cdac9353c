/*
 * Carries the data handed to IDelayExecutor.execute for one delayed execution. It holds a
 * DelayExecutionType, a commit flag and a server name, plus one slot each for a status, favorite,
 * direct message, friendship and user.
 */
package jp.quadevex.shovel.device;

import jp.quadevex.shovel.DelayExecutionType;
import jp.quadevex.shovel.entity.IDirectMessage;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IUser;

public interface IDelayExecutorContext {
    public void setDelayExecutionType(DelayExecutionType delayExecutionType);

    public DelayExecutionType getDelayExecutionType();

    /**
     * Takes no argument and there is no setter, so the value getServerName returns is set by the
     * implementation, not by callers.
     */
    public void initServerName();

    public String getServerName();

    public boolean isCommit();

    public void setCommit(boolean commit);

    public IStatus getStatus();

    public void setStatus(IStatus status);

    public IFavorite getFavorite();

    public void setFavorite(IFavorite favorite);

    public IDirectMessage getDirectMessage();

    public void setDirectMessage(IDirectMessage dm);

    public IFriendship getFriend();

    public void setFriend(IFriendship friend);

    public IUser getUser();

    public void setUser(IUser user);
}
