/*
 * Joins IDelayExecutor with the Smack chat-manager and message listeners, and exposes host, port,
 * user id and password for the connection.
 */
package jp.quadevex.shovel.device;

import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;

public interface IXmppWrapper extends IDelayExecutor, ChatManagerListener,
        MessageListener {
    public String getHost();

    public String getUserId();

    public String getPassword();

    public int getPort();

}
