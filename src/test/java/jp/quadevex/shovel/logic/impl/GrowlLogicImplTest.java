package jp.quadevex.shovel.logic.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import jp.quadevex.shovel.GrowlPriorityType;
import jp.quadevex.shovel.GrowlType;
import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.logic.IGrowlLogic;

import org.junit.Test;

public class GrowlLogicImplTest {

	/**
	 * Writes big-endian 16 bits; write keeps only the low 8 bits, so 3 gives 0x00 then 0x03.
	 */
	static void uint16(ByteArrayOutputStream out, int value) {
		out.write(value >> 8);
		out.write(value);
	}

	@Test
	public void sendsANotificationPacket() throws Exception {
		IGrowlLogic logic = (IGrowlLogic) TestSupport.container().getComponent(IGrowlLogic.class);
		try (DatagramSocket socket = new DatagramSocket(9887, InetAddress.getByName("127.0.0.1"))) {
			socket.setSoTimeout(5000);
			logic.sendPacket("127.0.0.1", logic.createPacket("Shovel", GrowlType.NOTIFICATION, "Updated Status",
					"Title", "alice: hi", GrowlPriorityType.HIGH, true, "secret"));
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			socket.receive(packet);
			byte[] got = Arrays.copyOf(packet.getData(), packet.getLength());

			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(1);
			data.write(1);
			// The flags word holds priority value 1 for HIGH, shifted up one bit, and sets bit 0
			// for the sticky true, so 2*1|1 = 3.
			uint16(data, 2 * 1 | 1);
			// Byte lengths 14, 5, 9 and 6 of the four strings, in the order the strings follow.
			uint16(data, 14);
			uint16(data, 5);
			uint16(data, 9);
			uint16(data, 6);
			data.write("Updated StatusTitlealice: hiShovel".getBytes(StandardCharsets.UTF_8));
			ByteArrayOutputStream signed = new ByteArrayOutputStream();
			signed.write(data.toByteArray());
			signed.write("secret".getBytes(StandardCharsets.UTF_8));
			data.write(MessageDigest.getInstance("MD5").digest(signed.toByteArray()));

			assertEquals(data.size(), got.length);
			assertArrayEquals(data.toByteArray(), got);
		}
	}
}
