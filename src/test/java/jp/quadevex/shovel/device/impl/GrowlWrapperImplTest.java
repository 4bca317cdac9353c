package jp.quadevex.shovel.device.impl;

import static org.junit.Assert.assertTrue;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.logic.IDirectoryLogic;
import jp.quadevex.shovel.logic.IShovelLogic;

import org.junit.Test;
import org.seasar.framework.container.S2Container;

public class GrowlWrapperImplTest {

	@Test
	public void notifiesTheStatusOfAFollowedUser() throws Exception {
		S2Container container = TestSupport.container();
		IShovelLogic logic = (IShovelLogic) container.getComponent(IShovelLogic.class);
		IUser user = TestSupport.createUser("growluser", false);
		IUser friend = TestSupport.createUser("growlfriend", false);
		user.setGrowl(true);
		user.setGrowlHost("127.0.0.1");
		user.setGrowlPassword("secret");
		((IDirectoryLogic) container.getComponent(IDirectoryLogic.class)).updateUser(user);
		logic.createFriendship(user.getUserId(), friend.getUserId(), false, false);

		DatagramSocket socket = null;
		// Makes up to 51 bind attempts 200 ms apart, about 10 s in all, before the BindException
		// is rethrown.
		for (int i = 0; socket == null; i++) { // the tests of others may hold the port a moment
			try {
				socket = new DatagramSocket(9887, InetAddress.getByName("127.0.0.1"));
			} catch (BindException e) {
				if (i == 50) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		try {
			socket.setSoTimeout(10000);
			logic.updateStatus("hello growl", "", "web", 0, true, friend.getUserId(), false);
			String data = "";
			// Packets without the text are dropped and the next one is read.
			while (!data.contains("growlfriend: hello growl")) { // a timeout fails the test
				DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
				socket.receive(packet);
				data = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
			}
			assertTrue(data.contains("Updated Status"));
		} finally {
			socket.close();
		}
	}
}
