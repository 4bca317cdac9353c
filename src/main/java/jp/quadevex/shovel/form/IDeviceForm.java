/*
 * Device settings: address, device type, a phase number, and an availability string that is also
 * exposed as an AvailabilityType with no matching setter.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.AvailabilityType;

public interface IDeviceForm {
	String getAddress();

	void setAddress(String address);

	String getDeviceType();

	void setDeviceType(String deviceType);

	String getAvailability();

	void setAvailability(String availability);
	
	AvailabilityType getAvailabilityType();

	int getPhase();

	void setPhase(int phase);
}
