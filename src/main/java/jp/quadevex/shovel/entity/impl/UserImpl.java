/*
 * Maps one user row, plus the columns a query may join in, to a mutable bean. Plain fields back
 * the columns, while typed getters derive values on each call: a TimeZone from the zone id, a
 * RepliesType from the replies number, AWT colours from hex strings, and a release key from a
 * ShovelUtil token. The device and latest status are built from joined fields once and cached.
 * Each image is rebuilt whenever its id field no longer matches the cached file. Setters with a
 * binding of NONE accept objects from other code without container injection.
 */
package jp.quadevex.shovel.entity.impl;

import java.awt.Color;
import java.util.TimeZone;

import jp.quadevex.shovel.DeviceType;
import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.entity.IDevice;
import jp.quadevex.shovel.entity.IServerFile;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.util.ShovelUtil;

import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.IdType;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;

/**
 * Row of the "users" table. Queries may join in the user's device, latest status and images under
 * their own property names; the device, status and images are built from those when not set.
 */
@Bean(table = "users")
public class UserImpl implements IUser {

	/**
	 * Copied into the device when getDevice first builds it, and part of the text behind the
	 * release key.
	 */
	long userId_;
	/**
	 * Part of the text behind the release key; a null value enters that text as the word null,
	 * through string concatenation.
	 */
	String foreignKey_;
	String displayName_;
	String email_;
	String password_;
	String description_;
	String location_;
	String timeZoneId_;
	boolean administrator_;
	boolean protect_;
	boolean remove_;
	boolean defaultDesign_;
	boolean tile_;
	boolean newFriends_;
	boolean reply_;
	boolean recipientDirectMessage_;
	boolean growl_;
	String growlHost_;
	String growlPassword_;
	/**
	 * Part of the release key, so changing the creation time changes the key.
	 */
	long createdTime_;
	long creatorId_;
	long modifiedTime_;
	long modifierId_;
	/**
	 * A remove flag and a removal time are both kept; nothing here ties one to the other.
	 */
	long removedTime_;
	int viewLines_;
	int replies_;
	/**
	 * Server file id of the profile image; 0 means none, and getProfileImage then returns null.
	 */
	long profileImageId_;
	long backgroundImageId_;
	/**
	 * The colour columns hold hex text, and each colour getter parses it again on every call, so a
	 * bad value shows up only as a null Color.
	 */
	String backgroundColorHex_;
	String colorHex_;
	String nameColorHex_;
	String linkColorHex_;
	String sidebarBackgroundColorHex_;
	String sidebarFrameColorHex_;
	/**
	 * Stored counters of statuses, favourites, favourites given and direct messages; nothing in
	 * this bean keeps them in step with other tables.
	 */
	int statuses_;
	int favorites_;
	int givenFavorites_;
	int directMessages_;

	/**
	 * Counts set for viewing; not columns.
	 */
	int following_;
	int followers_;
	int requests_;

	/**
	 * Joined in from "devices".
	 */
	long deviceId_;
	String address_;
	int availability_;
	String type_;

	/**
	 * Joined in from the latest status.
	 */
	long statusId_;
	/**
	 * getRecentlyStatus reads a statusId of 0 as no joined status.
	 */
	String body_;
	String source_;
	long referenceId_;
	long referenceSenderId_;
	long senderId_;
	long sentTime_;

	/**
	 * Joined in from "serverfiles" for the profile and background images.
	 */
	String profileImageCharset_;
	String profileImageMime_;
	String profileImageName_;
	int profileImageSize_;
	int profileImageWidth_;
	int profileImageHeight_;
	long profileImageCreatedTime_;

	String backgroundImageCharset_;
	String backgroundImageMime_;
	String backgroundImageName_;
	int backgroundImageSize_;
	int backgroundImageWidth_;
	int backgroundImageHeight_;
	long backgroundImageCreatedTime_;

	IDevice device_;

	/**
	 * Cache for getRecentlyStatus; it stays null while statusId is 0.
	 */
	IStatus recentlyStatus_;

	/**
	 * Cache for getProfileImage; it is dropped once its id differs from profileImageId.
	 */
	IServerFile profileImage_;

	IServerFile backgroundImage_;

	public long getUserId() {
		return userId_;
	}

	/**
	 * Assigned by the database on insert.
	 */
	@Id(value = IdType.IDENTITY)
	public void setUserId(long userId) {
		userId_ = userId;
	}

	public String getForeignKey() {
		return foreignKey_;
	}

	public void setForeignKey(String foreignKey) {
		foreignKey_ = foreignKey;
	}

	public String getDisplayName() {
		return displayName_;
	}

	public void setDisplayName(String displayName) {
		displayName_ = displayName;
	}

	public String getEmail() {
		return email_;
	}

	public void setEmail(String email) {
		email_ = email;
	}

	public String getPassword() {
		return password_;
	}

	public void setPassword(String password) {
		password_ = password;
	}

	public String getDescription() {
		return description_;
	}

	public void setDescription(String description) {
		description_ = description;
	}

	public String getLocation() {
		return location_;
	}

	public void setLocation(String location) {
		location_ = location;
	}

	public String getTimeZoneId() {
		return timeZoneId_;
	}

	public void setTimeZoneId(String timeZoneId) {
		timeZoneId_ = timeZoneId;
	}

	/**
	 * The zone of timeZoneId; the default zone while none is set.
	 */
	public TimeZone getTimeZone() {
		// An id that TimeZone does not know yields GMT rather than an error, as
		// TimeZone.getTimeZone behaves.
		return timeZoneId_ == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId_);
	}

	public void setTimeZone(TimeZone timeZone) {
		// Stores only the zone's id, so a null zone throws NullPointerException, and a custom zone
		// with an unknown id comes back as GMT.
		timeZoneId_ = timeZone.getID();
	}

	public boolean isAdministrator() {
		return administrator_;
	}

	public void setAdministrator(boolean administrator) {
		administrator_ = administrator;
	}

	public boolean isProtect() {
		return protect_;
	}

	public void setProtect(boolean protect) {
		protect_ = protect;
	}

	public boolean isRemove() {
		return remove_;
	}

	public void setRemove(boolean remove) {
		remove_ = remove;
	}

	public boolean isDefaultDesign() {
		return defaultDesign_;
	}

	public void setDefaultDesign(boolean defaultDesign) {
		defaultDesign_ = defaultDesign;
	}

	public boolean isTile() {
		return tile_;
	}

	public void setTile(boolean tile) {
		tile_ = tile;
	}

	public boolean isNewFriends() {
		return newFriends_;
	}

	public void setNewFriends(boolean newFriends) {
		newFriends_ = newFriends;
	}

	public boolean isReply() {
		return reply_;
	}

	public void setReply(boolean reply) {
		reply_ = reply;
	}

	public boolean isRecipientDirectMessage() {
		return recipientDirectMessage_;
	}

	public void setRecipientDirectMessage(boolean recipientDirectMessage) {
		recipientDirectMessage_ = recipientDirectMessage;
	}

	public boolean isGrowl() {
		return growl_;
	}

	public void setGrowl(boolean growl) {
		growl_ = growl;
	}

	public String getGrowlHost() {
		return growlHost_;
	}

	public void setGrowlHost(String growlHost) {
		growlHost_ = growlHost;
	}

	public String getGrowlPassword() {
		return growlPassword_;
	}

	public void setGrowlPassword(String growlPassword) {
		growlPassword_ = growlPassword;
	}

	public long getCreatedTime() {
		return createdTime_;
	}

	public void setCreatedTime(long createdTime) {
		createdTime_ = createdTime;
	}

	public long getCreatorId() {
		return creatorId_;
	}

	public void setCreatorId(long creatorId) {
		creatorId_ = creatorId;
	}

	public long getModifiedTime() {
		return modifiedTime_;
	}

	public void setModifiedTime(long modifiedTime) {
		modifiedTime_ = modifiedTime;
	}

	public long getModifierId() {
		return modifierId_;
	}

	public void setModifierId(long modifierId) {
		modifierId_ = modifierId;
	}

	public long getRemovedTime() {
		return removedTime_;
	}

	public void setRemovedTime(long removedTime) {
		removedTime_ = removedTime;
	}

	public int getViewLines() {
		return viewLines_;
	}

	public void setViewLines(int viewLines) {
		viewLines_ = viewLines;
	}

	public int getReplies() {
		return replies_;
	}

	public void setReplies(int replies) {
		replies_ = replies;
	}

	/**
	 * An unknown replies value reads as ALWAYS.
	 */
	public RepliesType getRepliesType() {
		RepliesType repliesType = RepliesType.find(replies_);
		return repliesType == null ? RepliesType.ALWAYS : repliesType;
	}

	public void setRepliesType(RepliesType repliesType) {
		replies_ = repliesType.getValue();
	}

	public long getProfileImageId() {
		return profileImageId_;
	}

	public void setProfileImageId(long profileImageId) {
		profileImageId_ = profileImageId;
	}

	public long getBackgroundImageId() {
		return backgroundImageId_;
	}

	public void setBackgroundImageId(long backgroundImageId) {
		backgroundImageId_ = backgroundImageId;
	}

	public String getBackgroundColorHex() {
		return backgroundColorHex_;
	}

	public void setBackgroundColorHex(String backgroundColorHex) {
		backgroundColorHex_ = backgroundColorHex;
	}

	public Color getBackgroundColor() {
		// Example: "#336699" and "336699" both give red 0x33, green 0x66 and blue 0x99.
		return toColor(backgroundColorHex_);
	}

	public String getColorHex() {
		return colorHex_;
	}

	public void setColorHex(String colorHex) {
		colorHex_ = colorHex;
	}

	public Color getColor() {
		return toColor(colorHex_);
	}

	public String getNameColorHex() {
		return nameColorHex_;
	}

	public void setNameColorHex(String nameColorHex) {
		nameColorHex_ = nameColorHex;
	}

	public Color getNameColor() {
		return toColor(nameColorHex_);
	}

	public String getLinkColorHex() {
		return linkColorHex_;
	}

	public void setLinkColorHex(String linkColorHex) {
		linkColorHex_ = linkColorHex;
	}

	public Color getLinkColor() {
		return toColor(linkColorHex_);
	}

	public String getSidebarBackgroundColorHex() {
		return sidebarBackgroundColorHex_;
	}

	public void setSidebarBackgroundColorHex(String sidebarBackgroundColorHex) {
		sidebarBackgroundColorHex_ = sidebarBackgroundColorHex;
	}

	public Color getSidebarBackgroundColor() {
		return toColor(sidebarBackgroundColorHex_);
	}

	public String getSidebarFrameColorHex() {
		return sidebarFrameColorHex_;
	}

	public void setSidebarFrameColorHex(String sidebarFrameColorHex) {
		sidebarFrameColorHex_ = sidebarFrameColorHex;
	}

	public Color getSidebarFrameColor() {
		return toColor(sidebarFrameColorHex_);
	}

	public int getStatuses() {
		return statuses_;
	}

	public void setStatuses(int statuses) {
		statuses_ = statuses;
	}

	public int getFavorites() {
		return favorites_;
	}

	public void setFavorites(int favorites) {
		favorites_ = favorites;
	}

	public int getGivenFavorites() {
		return givenFavorites_;
	}

	public void setGivenFavorites(int givenFavorites) {
		givenFavorites_ = givenFavorites;
	}

	public int getDirectMessages() {
		return directMessages_;
	}

	public void setDirectMessages(int directMessages) {
		directMessages_ = directMessages;
	}

	public int getFollowing() {
		return following_;
	}

	public void setFollowing(int following) {
		following_ = following;
	}

	public int getFollowers() {
		return followers_;
	}

	public void setFollowers(int followers) {
		followers_ = followers;
	}

	public int getRequests() {
		return requests_;
	}

	public void setRequests(int requests) {
		requests_ = requests;
	}

	public long getDeviceId() {
		return deviceId_;
	}

	public void setDeviceId(long deviceId) {
		deviceId_ = deviceId;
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

	public String getType() {
		return type_;
	}

	public void setType(String type) {
		type_ = type;
	}

	public long getStatusId() {
		return statusId_;
	}

	public void setStatusId(long statusId) {
		statusId_ = statusId;
	}

	public String getBody() {
		return body_;
	}

	public void setBody(String body) {
		body_ = body;
	}

	public String getSource() {
		return source_;
	}

	public void setSource(String source) {
		source_ = source;
	}

	public long getReferenceId() {
		return referenceId_;
	}

	public void setReferenceId(long referenceId) {
		referenceId_ = referenceId;
	}

	public long getReferenceSenderId() {
		return referenceSenderId_;
	}

	public void setReferenceSenderId(long referenceSenderId) {
		referenceSenderId_ = referenceSenderId;
	}

	public long getSenderId() {
		return senderId_;
	}

	public void setSenderId(long senderId) {
		senderId_ = senderId;
	}

	public long getSentTime() {
		return sentTime_;
	}

	public void setSentTime(long sentTime) {
		sentTime_ = sentTime;
	}

	public String getProfileImageCharset() {
		return profileImageCharset_;
	}

	public void setProfileImageCharset(String profileImageCharset) {
		profileImageCharset_ = profileImageCharset;
	}

	public String getProfileImageMime() {
		return profileImageMime_;
	}

	public void setProfileImageMime(String profileImageMime) {
		profileImageMime_ = profileImageMime;
	}

	public String getProfileImageName() {
		return profileImageName_;
	}

	public void setProfileImageName(String profileImageName) {
		profileImageName_ = profileImageName;
	}

	public int getProfileImageSize() {
		return profileImageSize_;
	}

	public void setProfileImageSize(int profileImageSize) {
		profileImageSize_ = profileImageSize;
	}

	public int getProfileImageWidth() {
		return profileImageWidth_;
	}

	public void setProfileImageWidth(int profileImageWidth) {
		profileImageWidth_ = profileImageWidth;
	}

	public int getProfileImageHeight() {
		return profileImageHeight_;
	}

	public void setProfileImageHeight(int profileImageHeight) {
		profileImageHeight_ = profileImageHeight;
	}

	public long getProfileImageCreatedTime() {
		return profileImageCreatedTime_;
	}

	public void setProfileImageCreatedTime(long profileImageCreatedTime) {
		profileImageCreatedTime_ = profileImageCreatedTime;
	}

	public String getBackgroundImageCharset() {
		return backgroundImageCharset_;
	}

	public void setBackgroundImageCharset(String backgroundImageCharset) {
		backgroundImageCharset_ = backgroundImageCharset;
	}

	public String getBackgroundImageMime() {
		return backgroundImageMime_;
	}

	public void setBackgroundImageMime(String backgroundImageMime) {
		backgroundImageMime_ = backgroundImageMime;
	}

	public String getBackgroundImageName() {
		return backgroundImageName_;
	}

	public void setBackgroundImageName(String backgroundImageName) {
		backgroundImageName_ = backgroundImageName;
	}

	public int getBackgroundImageSize() {
		return backgroundImageSize_;
	}

	public void setBackgroundImageSize(int backgroundImageSize) {
		backgroundImageSize_ = backgroundImageSize;
	}

	public int getBackgroundImageWidth() {
		return backgroundImageWidth_;
	}

	public void setBackgroundImageWidth(int backgroundImageWidth) {
		backgroundImageWidth_ = backgroundImageWidth;
	}

	public int getBackgroundImageHeight() {
		return backgroundImageHeight_;
	}

	public void setBackgroundImageHeight(int backgroundImageHeight) {
		backgroundImageHeight_ = backgroundImageHeight;
	}

	public long getBackgroundImageCreatedTime() {
		return backgroundImageCreatedTime_;
	}

	public void setBackgroundImageCreatedTime(long backgroundImageCreatedTime) {
		backgroundImageCreatedTime_ = backgroundImageCreatedTime;
	}

	/**
	 * Built from the joined device fields unless set; never null, with deviceId 0 while the user
	 * has no device.
	 */
	public IDevice getDevice() {
		// Built once and cached. Joined device fields set after the first read do not reach the
		// returned device, and a device given to setDevice is returned as it is.
		if (device_ == null) {
			DeviceImpl device = new DeviceImpl();
			device.setDeviceId(deviceId_);
			// The user id comes from this user, not from a joined column, so the device carries it
			// even when no device row was joined.
			device.setUserId(userId_);
			device.setAddress(address_);
			// Availability is copied raw; DeviceImpl reads an unknown value as OFF.
			device.setAvailability(availability_);
			// Executors compare the type with their id, so a user with no device gets UNKNOWN's key.
			device.setType(type_ == null ? DeviceType.UNKNOWN.getKey() : type_);
			device_ = device;
		}
		// The same object is returned on each call, so changes made to the returned device persist
		// across calls.
		return device_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setDevice(IDevice device) {
		// Setting null makes the next getDevice rebuild the device from the joined fields.
		device_ = device;
	}

	/**
	 * Built from the joined status fields unless set; null when none was joined in.
	 */
	public IStatus getRecentlyStatus() {
		// The status is built from the joined columns only. Location stays null, open false,
		// removedTime 0 and givenFavorites 0 on it, whatever the stored row holds.
		if (recentlyStatus_ == null && statusId_ > 0) {
			StatusImpl status = new StatusImpl();
			status.setStatusId(statusId_);
			status.setBody(body_);
			status.setSource(source_);
			status.setReferenceId(referenceId_);
			status.setReferenceSenderId(referenceSenderId_);
			status.setSenderId(senderId_);
			status.setSentTime(sentTime_);
			// Once built it is kept, so later changes to the joined status fields are not seen.
			recentlyStatus_ = status;
		}
		return recentlyStatus_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setRecentlyStatus(IStatus recentlyStatus) {
		// Replaces the cache outright; setting null lets the next read rebuild the status from the
		// joined fields when statusId is above 0.
		recentlyStatus_ = recentlyStatus;
	}

	/**
	 * Null when profileImageId is 0; otherwise built from the joined fields, and kept while the id
	 * stays the same.
	 */
	public IServerFile getProfileImage() {
		// Example: with a cached file of id 5, setProfileImageId(7) makes the next read build a
		// file with id 7 from the current joined fields, and setProfileImageId(0) makes it return
		// null. A file given to setProfileImage with an id other than profileImageId is replaced
		// on the next read.
		if (profileImage_ == null || profileImage_.getServerFileId() != profileImageId_) {
			profileImage_ = toServerFile(profileImageId_, profileImageCharset_, profileImageMime_,
					profileImageName_, profileImageSize_, profileImageWidth_, profileImageHeight_,
					profileImageCreatedTime_);
		}
		return profileImage_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setProfileImage(IServerFile profileImage) {
		profileImage_ = profileImage;
	}

	/**
	 * As getProfileImage, for backgroundImageId.
	 */
	public IServerFile getBackgroundImage() {
		// Only the id is compared, so a cached file is not rebuilt when the joined name, size or
		// other fields change but the id stays the same.
		if (backgroundImage_ == null || backgroundImage_.getServerFileId() != backgroundImageId_) {
			backgroundImage_ = toServerFile(backgroundImageId_, backgroundImageCharset_,
					backgroundImageMime_, backgroundImageName_, backgroundImageSize_,
					backgroundImageWidth_, backgroundImageHeight_, backgroundImageCreatedTime_);
		}
		return backgroundImage_;
	}

	@Binding(bindingType = BindingType.NONE)
	public void setBackgroundImage(IServerFile backgroundImage) {
		// A file set here lasts only while its id equals backgroundImageId; otherwise the next
		// read replaces it.
		backgroundImage_ = backgroundImage;
	}

	/**
	 * A number made from the user's id, foreignKey and creation time, so the same user always gets
	 * the same key: the first 8 hex digits of their token, in decimal.
	 */
	public String getReleaseKey() throws ApplicationException {
		// The token text joins the id, the foreignKey and the creation time with colons; e.g. 12,
		// "abc" and 1000 give "12:abc:1000".
		String token = ShovelUtil.generateToken(userId_ + ":" + foreignKey_ + ":" + createdTime_);
		// The token must begin with at least 8 hexadecimal characters, otherwise substring or
		// parseLong throws. Eight hex digits fit in a long, so the key runs from 0 to 4294967295;
		// e.g. a token starting "0000ffff" gives "65535".
		return Long.toString(Long.parseLong(token.substring(0, 8), 16));
	}

	/**
	 * "#rrggbb" or "rrggbb" as a colour; null when hex is null or not hexadecimal.
	 */
	static Color toColor(String hex) {
		if (hex == null) {
			return null;
		}
		try {
			// The text is parsed as one int, and Color keeps its low 24 bits with full alpha.
			// "fff" therefore reads as 0x000fff, a blue, not white. "#", "zz" and values too large
			// for an int, such as "ffffffff", throw and give null.
			return new Color(Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Null for id 0.
	 */
	static IServerFile toServerFile(long id, String charset, String mime, String name, int size,
			int width, int height, long createdTime) {
		// Only 0 means no file; any other id, negative ones included, yields a file even when the
		// joined fields are null.
		if (id == 0) {
			return null;
		}
		// A new file is built on each call; the two image getters cache it.
		IServerFile file = new ServerFileImpl();
		file.setServerFileId(id);
		file.setCharset(charset);
		file.setMime(mime);
		file.setName(name);
		file.setSize(size);
		file.setWidth(width);
		file.setHeight(height);
		file.setCreatedTime(createdTime);
		return file;
	}

}
