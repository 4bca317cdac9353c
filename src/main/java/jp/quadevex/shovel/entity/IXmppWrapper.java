/*
 * Extends the messenger contract for an XMPP connection through Smack, so one object also receives
 * Smack chat creation and message events, and holds a host, a port, a user id, a password, and
 * SASL and SSL flags.
 */
package jp.quadevex.shovel.entity;

import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;

public interface IXmppWrapper extends IAbstractMessengerWrapper, ChatManagerListener, MessageListener {

    abstract String getHost();
    
    abstract void setHost(String host);
    
    abstract String getUserId();
    
    abstract void setUserId(String user);
    
    abstract String getPassword();
    
    abstract void setPassword(String password);

    abstract int getPort();
    
    abstract void setPort(int port);

    abstract void setSasl(boolean sasl);
    
    abstract boolean isSasl();

    abstract void setSsl(boolean ssl);

    abstract boolean isSsl();
}
