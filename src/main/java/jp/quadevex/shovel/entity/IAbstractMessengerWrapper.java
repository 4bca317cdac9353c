/*
 * Declares what every messenger connection offers: connecting and disconnecting, taking a status
 * to push and dispatching, and holding a display name, a device given either as a string key or as
 * a DeviceType, an address and string properties.
 */
package jp.quadevex.shovel.entity;

import jp.quadevex.shovel.DeviceType;
import jp.quadevex.shovel.exception.ApplicationException;

public interface IAbstractMessengerWrapper {

    abstract void connect() throws ApplicationException;

    public abstract void disconnect();
    
    abstract void pushMessage(IStatus status) throws ApplicationException;
    
    abstract void dispatch() throws ApplicationException;
    
    abstract boolean isConnected();

    public abstract String getDisplayName();

    public abstract void setDisplayName(String displayName);

    public abstract String getDevice();

    public abstract void setDevice(String device);
    
    abstract DeviceType getDeviceType();
    
    abstract void setDeviceType(DeviceType deviceType);
    
    abstract String getAddress();

    abstract void setProperty(String key, String value);
}
