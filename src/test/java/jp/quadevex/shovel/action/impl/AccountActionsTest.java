/*
 * Drives the account pages with WebClient against the embedded server, each test with a user of
 * its own name in the run's shared database. Form posts carry the session's CSRF ticket, fetched
 * from the home page just before; multipart uploads carry it in the query instead. Success is read
 * as a 302 redirect or a 200 answer, and refusal as 400 with its code in the X-Error header. The
 * stored results are then checked on later pages, in the files under TestSupport.FILES, or through
 * IDirectoryLogic.
 */
package jp.quadevex.shovel.action.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;

import jp.quadevex.shovel.ICommonConst;
import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.WebClient;
import jp.quadevex.shovel.logic.IDirectoryLogic;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.subethamail.smtp.server.SMTPServer;

/**
 * The account settings, notices, password, picture and password reset, and the administrator's
 * pages, over HTTP.
 */
public class AccountActionsTest {

	/**
	 * Makes the user with TestSupport.createUser, which always sets the password "pw", and answers
	 * a browser that holds that login's session cookie.
	 */
	static WebClient user(String name) throws Exception {
		TestSupport.createUser(name, false);
		return new WebClient().login(name, "pw");
	}

	static String group(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// When nothing matches, the whole text becomes the failure message, so the page that was
		// answered shows in the report; otherwise the first capture group of the first match is
		// answered.
		assertTrue(text, m.find());
		return m.group(1);
	}

	/** A PNG with transparency. */
	static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new ARGB image starts with every pixel zero, so it is fully transparent; the 60 by 40
		// size gives the 3:2 shape that the ImageMagick test checks for.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void savesTheSettingsAndShowsThem() throws Exception {
		WebClient browser = user("acset");
		// foreignKey changes from acset to acset2, and the home page then shows the new values in
		// its form.
		HttpResponse<String> saved = browser.post("/account/settings.do", "csrf_ticket", browser.csrf(),
				"displayName", "Set Name", "foreignKey", "acset2", "email", "acset@example.com",
				"timeZoneId", "UTC", "location", "Kyoto", "viewLines", "10");
		assertEquals(302, saved.statusCode());
		String home = browser.get("/statuses/friends_timeline.do").body();
		assertTrue(home.contains("value=\"Set Name\""));
		assertTrue(home.contains("name=\"foreignKey\" value=\"acset2\""));
		assertTrue(home.contains("value=\"Kyoto\""));
	}

	@Test
	public void refusesASettingsEmailThatFailsValidation() throws Exception {
		WebClient browser = user("acbademail");
		HttpResponse<String> refused = browser.post("/account/settings.do", "csrf_ticket", browser.csrf(),
				"displayName", "Bad", "foreignKey", "acbademail", "email", "no-address");
		// A malformed email is answered with 400 and a code, not a redirect.
		assertEquals(400, refused.statusCode());
		assertEquals("APPLICATION00000", refused.headers().firstValue("X-Error").orElse(null));
	}

	@Test
	public void savesTheNoticesAndRegistersWithGrowl() throws Exception {
		WebClient browser = user("acnotices");
		String csrf = browser.csrf();
		DatagramSocket socket = null;
		for (int i = 0; socket == null; i++) {
			try {
				socket = new DatagramSocket(9887, InetAddress.getByName("127.0.0.1"));
			} catch (BindException busy) {
				if (i == 50) {
					throw busy;
				}
				Thread.sleep(200);
			}
		}
		try {
			// receive() gives up after five seconds with a SocketTimeoutException, which fails the
			// test if saving the notices with growl on sends nothing to growlHost.
			socket.setSoTimeout(5000);
			assertEquals(302, browser.post("/account/notices.do", "csrf_ticket", csrf, "replies", "friends",
					"newFriends", "true", "growl", "true", "growlHost", "127.0.0.1").statusCode());
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			socket.receive(packet);
			assertTrue(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)
					.contains("Received Direct Message"));
		} finally {
			socket.close();
		}
		String home = browser.get("/statuses/friends_timeline.do").body();
		assertTrue(home.contains("name=\"growlHost\" value=\"127.0.0.1\""));
		assertTrue(home.contains("<option selected>friends</option>"));
	}

	@Test
	public void changesThePasswordAndRefusesTwoThatDiffer() throws Exception {
		WebClient browser = user("acpassword");
		// Differing passwords are refused with COMMON01201, and a fresh ticket is fetched for the
		// second post.
		HttpResponse<String> differ = browser.post("/account/password.do", "csrf_ticket", browser.csrf(),
				"password", "one", "confirmation", "two");
		assertEquals("COMMON01201", differ.headers().firstValue("X-Error").orElse(null));
		assertEquals(302, browser.post("/account/password.do", "csrf_ticket", browser.csrf(),
				"password", "newpw", "confirmation", "newpw").statusCode());
		// A new WebClient has no session cookie, so the 302 comes from logging in with newpw
		// alone.
		assertEquals(302, new WebClient().post("/login.do", "account", "acpassword", "password", "newpw")
				.statusCode());
	}

	/** Uploads png() as the picture of a new user and answers the id of its server file. */
	static String uploadPicture(String name) throws Exception {
		WebClient browser = user(name);
		// The answer holds HTML-escaped JSON, so the id is matched after &quot; rather than a
		// plain quote.
		HttpResponse<String> answer = browser.upload("/account/picture.do?iframe=true&csrf_ticket="
				+ browser.csrf(), "me.png", png());
		assertEquals(200, answer.statusCode());
		return group("serverFileId&quot;:(\\d+)", answer.body());
	}

	static File[] thumbnails(String id) {
		// File.length() is 0 for a missing file as well as an empty one, so each assertion names
		// the size whose thumbnail is absent or empty.
		File[] files = new File[4];
		String[] sizes = { "small", "middle", "large", "xlarge" };
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(TestSupport.FILES + "/thumbnail/" + sizes[i] + "/" + id);
			assertTrue(sizes[i], files[i].length() > 0);
		}
		return files;
	}

	@Test
	public void storesAnUploadedPictureWithItsThumbnailsAsTheUsersPicture() throws Exception {
		String id = uploadPicture("acpicture");
		assertTrue(new File(TestSupport.FILES + "/serverFile/" + id).isFile());
		thumbnails(id);
		IDirectoryLogic logic = (IDirectoryLogic) TestSupport.container().getComponent(IDirectoryLogic.class);
		assertEquals(Long.parseLong(id), logic.getUserByForeignKey("acpicture").getProfileImageId());
	}

	@Test
	public void makesThumbnailsWithImageMagickWhenTheSettingSaysSo() throws Exception {
		TestSupport.web();
		Properties common = (Properties) TestSupport.container().getComponent(ICommonConst.COMMON_PROPERTIES);
		ServletContext application = (ServletContext) TestSupport.container().getComponent("application");
		common.setProperty("thumbnail.creator", "imageMagick");
		// Dropping the "thumbnail" attribute after changing thumbnail.creator makes the
		// application build it again under the new setting; the finally block puts back "shovel"
		// the same way for the tests that follow.
		application.removeAttribute("thumbnail");
		try {
			for (File thumbnail : thumbnails(uploadPicture("acmagick"))) {
				byte[] jpeg = FileUtils.readFileToByteArray(thumbnail);
				// Every JPEG opens with 0xFF 0xD8, so each of the four thumbnails must be a JPEG.
				assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
				BufferedImage image = ImageIO.read(thumbnail);
				// ImageMagick keeps the 3:2 shape; Java's thumbnails are square
				assertTrue(image.getWidth() > image.getHeight());
			}
		} finally {
			common.setProperty("thumbnail.creator", "shovel");
			application.removeAttribute("thumbnail");
		}
	}

	@Test
	public void mailsAResetLinkThatSetsANewPassword() throws Exception {
		TestSupport.createUser("acreset", false);
		Properties common = (Properties) TestSupport.container().getComponent(ICommonConst.COMMON_PROPERTIES);
		BlockingQueue<String> mails = new LinkedBlockingQueue<String>();
		// Listens on the port that smtp.port gives in the common properties and queues each mail's
		// raw text.
		SMTPServer server = SMTPServer.port(Integer.parseInt(common.getProperty("smtp.port")))
				.bindAddress(InetAddress.getByName("127.0.0.1"))
				.messageHandler((context, from, to, data) -> mails.add(new String(data, StandardCharsets.UTF_8)))
				.build();
		server.start();
		String mail;
		try {
			assertTrue(new WebClient().post("/account/resend_password.do", "foreignKey", "acreset").body()
					.contains("on its way"));
			// poll waits up to ten seconds and answers null if no mail came, which assertNotNull
			// then reports; the server stops in finally either way.
			mail = mails.poll(10, TimeUnit.SECONDS);
		} finally {
			server.stop();
		}
		assertNotNull(mail);
		assertTrue(mail.contains("To: acreset@example.com"));
		// Only the path and query of the link are kept, so the request goes to the test server
		// whatever host the mail names.
		String link = group("https?://[^/]+(/account/reset_password\\.do\\?\\S+)", mail);
		WebClient browser = new WebClient();
		assertEquals(200, browser.get(link).statusCode());
		assertTrue(browser.post(link, "password", "fresh").body().contains("Your new password is set"));
		assertEquals(302, browser.post("/login.do", "account", "acreset", "password", "fresh").statusCode());
		// the token stops working once the password has changed
		assertEquals(400, new WebClient().get(link).statusCode());
	}

	@Test
	public void letsTheAdministratorListCreateUpdateAndImportAccounts() throws Exception {
		WebClient admin = new WebClient().login("admin", "admin");
		String csrf = admin.csrf();
		// The update page takes multipart posts, so an account without a picture is sent with an
		// empty file name and no bytes; this first post has no userId and creates the account.
		String created = admin.upload("/system/accounts/update.do?iframe=true&csrf_ticket=" + csrf, "",
				new byte[0], "foreignKey", "acsys1", "displayName", "Sys One", "email", "acsys1@example.com",
				"password", "pw1", "timeZoneId", "UTC").body();
		String id = group("userId&quot;:(\\d+)", created);
		assertTrue(admin.get("/system.do?config=accounts&method=update&userId=" + id).body()
				.contains("value=\"Sys One\""));
		// Sending the userId from the first answer makes this post update the same account.
		admin.upload("/system/accounts/update.do?iframe=true&csrf_ticket=" + csrf, "", new byte[0],
				"userId", id, "foreignKey", "acsys1", "displayName", "Sys Uno", "email", "acsys1@example.com",
				"timeZoneId", "UTC");
		assertTrue(admin.get("/system.do?config=accounts&sortOrder=desc").body().contains("Sys Uno"));

		// The first row names the existing acsys1 with an empty password column, and the second
		// names a new acsys2, so the answer must count one created and one updated.
		byte[] csv = "acsys1,Sys Eins,acsys1@example.com,\nacsys2,Sys Two,acsys2@example.com,pw2\n"
				.getBytes(StandardCharsets.UTF_8);
		assertTrue(admin.upload("/system/accounts/import.do?iframe=true&csrf_ticket=" + csrf, "a.csv", csv,
				"charSet", "UTF-8").body().contains("created&quot;:1,&quot;updated&quot;:1"));
		String list = admin.get("/system.do?config=accounts&sortOrder=desc").body();
		assertTrue(list.contains("Sys Eins"));
		assertTrue(list.contains("Sys Two"));
		// acsys1 still logs in with pw1, so the import's empty password left the old one in place.
		assertEquals(302, new WebClient().post("/login.do", "account", "acsys1", "password", "pw1").statusCode());
	}

	@Test
	public void refusesTheSystemPagesToAUserWhoIsNotTheAdministrator() throws Exception {
		// A plain user asking for the system pages gets 400 with the same code as a failed
		// validation.
		HttpResponse<String> refused = user("acplain").get("/system.do?config=accounts");
		assertEquals(400, refused.statusCode());
		assertEquals("APPLICATION00000", refused.headers().firstValue("X-Error").orElse(null));
	}
}
