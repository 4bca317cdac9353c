/*
 * Extends the messenger contract for an MSN-style connection through JML, so one object also
 * receives JML contact list, message and messenger events, and holds an email and password.
 */
package jp.quadevex.shovel.entity;

import net.sf.jml.event.MsnContactListListener;
import net.sf.jml.event.MsnMessageListener;
import net.sf.jml.event.MsnMessengerListener;

public interface IMsnpWrapper extends IAbstractMessengerWrapper, MsnContactListListener, MsnMessageListener, MsnMessengerListener {

    abstract String getEmail();
    
    abstract void setEmail(String email);
    
    abstract String getPassword();
    
    abstract void setPassword(String password);
}
