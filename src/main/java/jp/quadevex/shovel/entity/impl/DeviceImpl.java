package jp.quadevex.shovel.entity.impl;

import jp.quadevex.shovel.AvailabilityType;
import jp.quadevex.shovel.DeviceType;
import jp.quadevex.shovel.entity.IDevice;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;

/**
 * Row of the "devices" table. availability holds an AvailabilityType value, type a DeviceType key.
 */
@Bean(table = "devices")
public class DeviceImpl implements IDevice {
	long deviceId_;
	long userId_;
	String address_;
	int availability_;
	String type_;
	boolean activation_;

	public long getDeviceId() {
		return deviceId_;
	}

	/**
	 * Assigned by the database on insert; 0 while the device is not stored.
	 */
	@Id(value = IdType.IDENTITY)
	public void setDeviceId(long deviceId) {
		deviceId_ = deviceId;
	}

	public long getUserId() {
		return userId_;
	}

	public void setUserId(long userId) {
		userId_ = userId;
	}

	public String getAddress() {
		return address_;
	}

	public void setAddress(String address) {
		address_ = address;
	}

	public int getAvailability() {
		return availability_;
	}

	public void setAvailability(int availability) {
		availability_ = availability;
	}

	/**
	 * An unknown value reads as OFF.
	 */
	public AvailabilityType getAvailabilityType() {
		AvailabilityType availabilityType = AvailabilityType.find(availability_);
		return availabilityType == null ? AvailabilityType.OFF : availabilityType;
	}

	public void setAvailabilityType(AvailabilityType availabilityType) {
		availability_ = availabilityType.getValue();
	}

	public String getType() {
		return type_;
	}

	public void setType(String type) {
		type_ = type;
	}

	/**
	 * An unknown key reads as UNKNOWN.
	 */
	public DeviceType getDeviceType() {
		return DeviceType.find(type_);
	}

	public void setDeviceType(DeviceType deviceType) {
		type_ = deviceType.getKey();
	}

	public boolean isActivation() {
		return activation_;
	}

	public void setActivation(boolean activation) {
		activation_ = activation;
	}

}
