/*
 * Keeps the parts of one Growl packet in a mutable bean with no checks. It holds the application
 * and notification names, a named set of notifications each with an enabled flag, and the packet
 * type, password, title, description, priority and sticky flag. Other code fills it through the
 * setters and reads it back through the getters.
 */
package jp.quadevex.shovel.entity.impl;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.quadevex.shovel.GrowlPriorityType;
import jp.quadevex.shovel.GrowlType;
import jp.quadevex.shovel.entity.IGrowlPacket;

/**
 * Plain holder of one Growl packet's fields. Notifications keep the order they were added in.
 */
public class GrowlPacketImpl implements IGrowlPacket {

	String application_;

	String notification_;

	Map<String, Boolean> notifications_ = new LinkedHashMap<String, Boolean>();

	GrowlType growlType_;

	String password_;

	String title_;

	String description_;

	GrowlPriorityType priorityType_;

	boolean sticky_;

	public String getApplication() {
		return application_;
	}

	public void setApplication(String application) {
		application_ = application;
	}

	public String getNotification() {
		return notification_;
	}

	public void setNotification(String notification) {
		notification_ = notification;
	}

	/**
	 * Adding a name that is already present replaces its flag but keeps its first position, as a
	 * LinkedHashMap does; a null name is accepted as a key.
	 */
	public void addNotification(String notification, boolean enabled) {
		notifications_.put(notification, enabled);
	}

	/**
	 * Returns the live map rather than a copy, so changes made by the caller alter this packet.
	 */
	public Map<String, Boolean> getNotifications() {
		return notifications_;
	}

	public GrowlType getGrowlType() {
		return growlType_;
	}

	public void setGrowlType(GrowlType growlType) {
		growlType_ = growlType;
	}

	public String getPassword() {
		return password_;
	}

	public void setPassword(String password) {
		password_ = password;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String title) {
		title_ = title;
	}

	public String getDescription() {
		return description_;
	}

	public void setDescription(String description) {
		description_ = description;
	}

	public GrowlPriorityType getPriorityType() {
		return priorityType_;
	}

	public void setPriorityType(GrowlPriorityType priorityType) {
		priorityType_ = priorityType;
	}

	public boolean isSticky() {
		return sticky_;
	}

	public void setSticky(boolean sticky) {
		sticky_ = sticky;
	}

}
