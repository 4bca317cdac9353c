/*
 * Builds Growl packets and sends each one as a single UDP datagram. Both createPacket methods fill
 * a packet component taken from the S2Container, so setContainer must run first. sendPacket picks
 * the registration or notification layout from the packet's GrowlType. Each layout writes a header
 * and its UTF-8 fields into a ByteBuilder, and payload then appends a checksum for the MD5 and
 * SHA-256 types before the bytes go to host on UDP_PORT.
 */
package jp.quadevex.shovel.logic.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;

import jp.quadevex.shovel.GrowlPriorityType;
import jp.quadevex.shovel.GrowlType;
import jp.quadevex.shovel.entity.IGrowlPacket;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.io.ByteBuilder;
import jp.quadevex.shovel.logic.IGrowlLogic;

import org.seasar.framework.container.S2Container;

/**
 * Growlに対する送信処理クラスです。
 * プロトコルバージョン１のUDP通信で通知が送信されます。
 * 通信フォーマットは以下のようになります。
 * <table border=1>
 * <tr><td>フィールド名</td><td>サイズ</td><td>備考</td></tr>
 * <tr><td>プロトコルバージョン</td><td>1byte</td><td>1固定</td></tr>
 * <tr><td>メッセージ識別子</td><td>1byte</td></tr>
 * <tr><td>ペイロード</td><td>nbyte</td></tr>
 * </table>
 */
public class GrowlLogicImpl implements IGrowlLogic {

	static final int UDP_PORT = 9887;
	static final byte PROTOCOL_VERSION = 1;
	static final String ENCODING = "UTF-8";
	
	S2Container container_;
	
	/**
	 * {@inheritDoc}
	 */
	public IGrowlPacket createPacket(String application, GrowlType growlType, String password) {
		// Only application, password and type are set here; every other field keeps whatever the
		// container's component already holds.
		final IGrowlPacket packet = (IGrowlPacket)getContainer().getComponent(IGrowlPacket.class);
		packet.setApplication(application);
		packet.setPassword(password);
		packet.setGrowlType(growlType);
		return packet;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IGrowlPacket createPacket(String application, GrowlType growlType, String notification, String title, String description, GrowlPriorityType priorityType, boolean sticky, String password) {
		final IGrowlPacket packet = (IGrowlPacket)getContainer().getComponent(IGrowlPacket.class);
		packet.setApplication(application);
		packet.setNotification(notification);
		packet.setPassword(password);
		packet.setGrowlType(growlType);
		packet.setTitle(title);
		packet.setDescription(description);
		packet.setPriorityType(priorityType);
		packet.setSticky(sticky);
		return packet;
	}
	
	/**
	 * Returns the bytes of bb followed by a digest of those same bytes with the password appended.
	 * NOTIFICATION and REGISTRATION use MD5 (16 bytes) and the two SHA256 types use SHA-256 (32
	 * bytes). Any other type, such as the NOAUTH ones, gets no checksum, so the result equals bb's
	 * bytes.
	 */
	byte[] payload(ByteBuilder bb, IGrowlPacket packet) throws ApplicationException {
		InputStream in = null;
		ApplicationException re = null;
		try {
			final ByteBuilder fb = new ByteBuilder();
			fb.Append(bb.GetBytes());
			String algorithm = null;
			switch(packet.getGrowlType()) {
			case NOTIFICATION :
			case REGISTRATION :
				algorithm = "MD5";
				break;
			case NOTIFICATION_SHA256 :
			case REGISTRATION_SHA256 :
				algorithm = "SHA-256";
				break;
			default :
				break;
			}
			if(algorithm != null) {
				// チェックサムはデータ本体とパスワードを連結したものから計算する
				final ByteBuilder bpb = new ByteBuilder();
				bpb.Append(bb.GetBytes());
				bpb.Append(packet.getPassword());
				in = new ByteArrayInputStream(bpb.GetBytes());
				final MessageDigest digest = MessageDigest.getInstance(algorithm);
				final byte[] bytes = new byte[1024 * 4];
				int length = 0;
				// Reads the joined bytes in 4 KiB chunks until read returns -1 at the end of the
				// buffer.
				while((length = in.read(bytes, 0, bytes.length)) >= 0) {
					digest.update(bytes, 0, length);
				}
				final byte[] checksum = digest.digest();
				fb.Append(checksum);
			}
			return fb.GetBytes();
		} catch(NoSuchAlgorithmException e) {
			re = new ApplicationException("");
			throw re;
		} catch(IOException e) {
			re = new ApplicationException("");
			throw re;
		} finally {
			// Closing the stream can fail on its own; if an exception was already raised in the
			// try, that one is rethrown instead of a new one.
			try {
				if(in != null) {
					in.close();
				}
			} catch(IOException e) {
				if(re == null) {
					throw new ApplicationException("");
				} else {
					throw re;
				}
			}
		}
	}
	
	/**
	 * Lays out a registration as version, type id, application length, total notification count
	 * and enabled count. Then come the application name, each notification name preceded by its
	 * length, and finally the indexes of the enabled names. The indexes follow the map's iteration
	 * order, so they only line up with the names because both are built in the same pass below.
	 */
	byte[] payloadRegistration(IGrowlPacket packet) throws ApplicationException {
		final ByteBuilder nb = new ByteBuilder();
		final ByteBuilder db = new ByteBuilder();
		int index = 0;
		// Counts and indexes are bytes, so they wrap negative past 127.
		byte notificationCount = 0;
		byte enabledNotificationCount = 0;
		final Map<String, Boolean> notificationMap = packet.getNotifications();
		final Set<Map.Entry<String, Boolean>> notificationEntries = notificationMap.entrySet();
		try {
			for(Map.Entry<String, Boolean> notificationEntry : notificationEntries) {
				byte[] notification = notificationEntry.getKey().getBytes(ENCODING);
				nb.Append(notification.length);
				nb.Append(notification);
				notificationCount++;
				// A true value adds this entry's position to the enabled list. For example,
				// A=true, B=false, C=true give indexes 0 and 2 and an enabled count of 2.
				if(notificationEntry.getValue()) {
					db.Append((byte)index);
					enabledNotificationCount++;
				}
				index++;
			}
			byte[] application = packet.getApplication().getBytes(ENCODING);
			final ByteBuilder bb = new ByteBuilder();
			bb.Append(PROTOCOL_VERSION);
			bb.Append(packet.getGrowlType().getId());
			bb.Append(application.length);
			bb.Append(notificationCount);
			bb.Append(enabledNotificationCount);
			bb.Append(application);
			bb.Append(nb.GetBytes());
			bb.Append(db.GetBytes());
			return payload(bb, packet);
		} catch(UnsupportedEncodingException e) {
			throw new ApplicationException("");
		}
	}
	
	/**
	 * Writes version, type id, flags and the four field lengths, then notification, title,
	 * description and application as UTF-8. The result goes to payload for the checksum.
	 */
	byte[] payloadNotification(IGrowlPacket packet) throws ApplicationException {
		int flags = ConvertPriorityFlags(packet.getPriorityType());
		// Bit 0 carries sticky; the priority sits in bits 1 to 3, so OR-ing 1 leaves it intact.
		if(packet.isSticky()) {
			flags |= 1;
		}
		final ByteBuilder bb = new ByteBuilder();
		try {
			final byte[] notification = packet.getNotification().getBytes(ENCODING);
			final byte[] title = packet.getTitle().getBytes(ENCODING);
			final byte[] description = packet.getDescription().getBytes(ENCODING);
			final byte[] application = packet.getApplication().getBytes(ENCODING);
			bb.Append(PROTOCOL_VERSION);
			bb.Append(packet.getGrowlType().getId());
			bb.Append(flags);
			bb.Append(notification.length);
			bb.Append(title.length);
			bb.Append(description.length);
			bb.Append(application.length);
			bb.Append(notification);
			bb.Append(title);
			bb.Append(description);
			bb.Append(application);
		} catch(UnsupportedEncodingException e) {
			throw new ApplicationException("");
		}
		return payload(bb, packet);
	}
	
	/**
	 * Packs the priority id into bits 1 to 3 and forces bit 3 on for a negative id. For example,
	 * id 2 gives (2 & 7) * 2 = 4, and id -2 gives (6) * 2 = 12 = 0x0C, whose 0x08 bit is already
	 * set.
	 */
	static final int ConvertPriorityFlags(GrowlPriorityType priorityType) {
		int flags = (priorityType.getId() & 0x07) * 2;
		if(priorityType.getId() < 0) {
			flags |= 0x08;
		}
		return flags;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void sendPacket(String host, IGrowlPacket packet) throws ApplicationException {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			byte[] bytes = null;
			// Any type outside the six handled constants is rejected before anything is sent.
			switch(packet.getGrowlType()) {
			case NOTIFICATION :
			case NOTIFICATION_SHA256 :
			case NOTIFICATION_NOAUTH :
				bytes = payloadNotification(packet);
				break;
			case REGISTRATION :
			case REGISTRATION_SHA256 :
			case REGISTRATION_NOAUTH :
				bytes = payloadRegistration(packet);
				break;
			default :
				throw new ApplicationException("");
			}
			// The host name is resolved only here, after the payload has been built.
			socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(host), UDP_PORT));
		} catch(SocketException e) {
			throw new ApplicationException("");
		} catch(UnknownHostException e) {
			throw new ApplicationException("");
		} catch(IOException e) {
			throw new ApplicationException("");
		} finally {
			if(socket != null) {
				socket.close();
			}
		}
	}
	
	/**
	 * S2Containerを入力します。
	 * @param container S2Container
	 */
	public void setContainer(S2Container container) {
		container_ = container;
	}
	
	/**
	 * S2Containerを取得します。
	 * @return S2Container
	 */
	S2Container getContainer() {
		return container_;
	}

}
