/*
 * Contract for a messaging device connection, which carries a display name, device type and
 * address, takes settings as key-value properties, connects and disconnects, delivers a status and
 * has a dispatch step.
 */
package jp.quadevex.shovel.device;

import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.exception.ApplicationException;

public interface IAbstractDeviceWrapper
{
	public String getDisplayName();

	public void setDisplayName(String value);

	public String getDeviceType();

	public String getAddress();

	public boolean isSettings();

	public void setProperty(String key, String value);

	public void connect()
		throws ApplicationException;

	public void disconnect();

	public boolean isConnected();

	public void pushMessage(IStatus status)
		throws ApplicationException;

	public void dispatch()
		throws ApplicationException;
}
