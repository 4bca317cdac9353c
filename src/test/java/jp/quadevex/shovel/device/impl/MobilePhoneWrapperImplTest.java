/*
 * Posts a status over HTTP as a logged-in user with a DoCoMo phone User-Agent and expects a 200
 * page saying it is being posted. It then waits for the text to show on the public timeline.
 */
package jp.quadevex.shovel.device.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.WebClient;

import org.junit.Test;

public class MobilePhoneWrapperImplTest {

	@Test
	public void carriesOutAPostFromAMobilePhone() throws Exception {
		TestSupport.createUser("mobileuser", false);
		WebClient client = new WebClient().login("mobileuser", "pw");
		String ticket = client.csrf();
		HttpResponse<String> response = client.userAgent("DoCoMo/2.0 N901iS(c100;TB;W24H12)")
				.post("/statuses/update.do", "status", "posted from a phone", "csrf_ticket", ticket);
		assertEquals(200, response.statusCode());
		assertTrue(response.body().contains("being posted"));

		String timeline = "";
		// Reads up to 100 times 100 ms apart, about 10 s; each read uses a fresh client with no
		// login.
		for (int i = 0; i < 100 && !timeline.contains("posted from a phone"); i++) {
			Thread.sleep(100);
			timeline = new WebClient().get("/statuses/public_timeline.do").body();
		}
		assertTrue(timeline.contains("posted from a phone"));
	}
}
