/*
 * Checks both directions of the IM relay against a local XMPP server. A user is given an xmpp
 * device at alice@localhost and follows a friend; Smack then logs in as alice, and the friend's
 * status must arrive as the chat body "xmppfriend: hello im". Chat messages sent from alice to
 * shovel@localhost must then show up as the user's most recent status, with source im, whether or
 * not they carry a chat state.
 */
package jp.quadevex.shovel.device.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.quadevex.shovel.AvailabilityType;
import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.entity.IDevice;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.logic.IShovelLogic;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.junit.Test;
import org.seasar.framework.container.S2Container;

/**
 * Against prosody on 127.0.0.1:5222 (.ci/run), where alice@localhost (password alice) plays the
 * user and shovel@localhost is the program's account.
 */
public class XmppWrapperImplTest {

	@Test
	public void relaysStatusesBothWays() throws Exception {
		S2Container container = TestSupport.container();
		IShovelLogic logic = (IShovelLogic) container.getComponent(IShovelLogic.class);
		IUser user = TestSupport.createUser("xmppuser", false);
		IUser friend = TestSupport.createUser("xmppfriend", false);
		IDevice device = (IDevice) container.getComponent(IDevice.class);
		device.setUserId(user.getUserId());
		device.setType("xmpp");
		device.setAddress("alice@localhost");
		device.setAvailabilityType(AvailabilityType.ON);
		logic.createDevice(device);
		logic.createFriendship(user.getUserId(), friend.getUserId(), false, false);

		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection peer = new XMPPConnection(config);
		BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();
		peer.connect();
		try {
			// The listener is registered before login so that a message delivered right after
			// login is not missed. String.valueOf turns a missing body into the text null, because
			// the queue rejects null elements.
			peer.addPacketListener(packet -> bodies.add(String.valueOf(((Message) packet).getBody())),
					new PacketTypeFilter(Message.class));
			peer.login("alice", "alice", "test");

			logic.updateStatus("hello im", "", "web", 0, true, friend.getUserId(), false);
			String body;
			// poll gives null after 10 s with nothing queued, which ends the loop and makes the
			// assertEquals fail; bodies without the friend's prefix are skipped.
			do {
				body = bodies.poll(10, TimeUnit.SECONDS);
			} while (body != null && !body.startsWith("xmppfriend: "));
			assertEquals("xmppfriend: hello im", body);

			Message message = new Message("shovel@localhost", Message.Type.chat);
			message.setBody("posted over im");
			message.addExtension(new ChatStateExtension(ChatState.active));
			peer.sendPacket(message);
			IStatus status = null;
			// Checks up to 100 times 100 ms apart, about 10 s in all.
			for (int i = 0; i < 100 && status == null; i++) {
				Thread.sleep(100);
				status = logic.getRecent(user.getUserId());
			}
			assertNotNull(status);
			assertEquals("posted over im", status.getBody());
			assertEquals("im", status.getSource());

			// With no chat state, and naming no user, it is a status all the same.
			message = new Message("shovel@localhost", Message.Type.chat);
			message.setBody("@xmppnobody plain words");
			peer.sendPacket(message);
			// status still holds the first message here, so the loop waits until the body changes
			// to the second one.
			for (int i = 0; i < 100 && !"@xmppnobody plain words".equals(status.getBody()); i++) {
				Thread.sleep(100);
				status = logic.getRecent(user.getUserId());
			}
			assertEquals("@xmppnobody plain words", status.getBody());
		} finally {
			peer.disconnect();
		}
	}
}
