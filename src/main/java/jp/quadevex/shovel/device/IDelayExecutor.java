/*
 * Common contract for delayed-execution devices: each takes name/value properties, manages a
 * connection through connect, isConnected and disconnect, and acts on an IDelayExecutorContext in
 * execute.
 */
package jp.quadevex.shovel.device;

import jp.quadevex.shovel.exception.ApplicationException;

public interface IDelayExecutor {
    public String getDisplayName();

    public String getExecutorId();

    public String getAddress();

    public void setProperty(String name, String value);

    public void connect() throws ApplicationException;

    public void disconnect();

    public boolean isConnected();

    public void execute(IDelayExecutorContext context)
            throws ApplicationException;
}
