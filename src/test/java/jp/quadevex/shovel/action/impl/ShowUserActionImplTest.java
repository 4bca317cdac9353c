/*
 * Checks the users/show API by screen name and by id, and that a protected user's statuses stay
 * hidden from a follower whose request was denied.
 */
package jp.quadevex.shovel.action.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.WebClient;
import jp.quadevex.shovel.entity.IUser;

import org.junit.Test;

public class ShowUserActionImplTest {

	@Test
	public void showsAUserAsXmlByScreenNameAndAsJsonById() throws Exception {
		IUser eve = TestSupport.createUser("su_eve", false);
		WebClient api = new WebClient().basic("su_eve", "pw");
		// Posting through the API first gives the XML of show a status text to include.
		api.post("/statuses/update.do?format=xml", "status", "hello from eve");
		String xml = api.get("/users/show.do?foreignKey=su_eve&format=xml").body();
		assertTrue(xml.contains("<screen_name>su_eve</screen_name>") && xml.contains("<text>hello from eve</text>"));
		assertTrue(api.get("/users/show.do?userId=" + eve.getUserId() + "&format=json").body()
				.contains("\"screen_name\": \"su_eve\""));
	}

	@Test
	public void hidesTheStatusOfAProtectedUserFromOneWhoseRequestWasDenied() throws Exception {
		TestSupport.createUser("su_pia", true);
		IUser ned = TestSupport.createUser("su_ned", false);
		WebClient pia = new WebClient().login("su_pia", "pw");
		TimelineActionsTest.post(pia, "only for friends");
		FriendsActionImplTest.follow("su_ned", "su_pia");
		// pia denies ned's follow request, so ned's JSON view names pia but leaves out her status.
		pia.post("/friend_requests.do", "csrf_ticket", pia.csrf(), "method", "deny",
				"userId", String.valueOf(ned.getUserId()));
		String json = new WebClient().basic("su_ned", "pw").get("/users/show.do?foreignKey=su_pia&format=json").body();
		assertTrue(json.contains("\"screen_name\": \"su_pia\""));
		assertFalse(json.contains("only for friends"));
	}
}
