/*
 * Joins IDelayExecutor with the net.sf.jml contact-list, message and messenger listener
 * interfaces, and exposes the email and password it uses.
 */
package jp.quadevex.shovel.device;

import net.sf.jml.event.MsnContactListListener;
import net.sf.jml.event.MsnMessageListener;
import net.sf.jml.event.MsnMessengerListener;

public interface IMsnpWrapper extends IDelayExecutor, MsnContactListListener,
        MsnMessageListener, MsnMessengerListener {

    public String getEmail();

    public String getPassword();

}
