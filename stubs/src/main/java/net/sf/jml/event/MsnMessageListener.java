/* Stand-in for JML (Java MSN Messenger Library), which no registry here serves: the listener type alone. */
package net.sf.jml.event;

public interface MsnMessageListener {
}
