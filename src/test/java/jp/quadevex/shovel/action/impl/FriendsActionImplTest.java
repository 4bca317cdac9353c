/*
 * Checks following through statuses that carry the commands "follow name" and "leave name", then
 * reads the friend, follower and request pages as HTML after a login and as JSON over Basic
 * authentication. Each test uses names of its own, since the database is built once a run and
 * shared by the tests.
 */
package jp.quadevex.shovel.action.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.WebClient;
import jp.quadevex.shovel.entity.IUser;

import org.junit.Test;

public class FriendsActionImplTest {

	/** Follows through the "follow name" command of a posted status. */
	static void follow(String active, String passive) throws Exception {
		// A new browser logs in as active with "pw" and posts the command as a status.
		TimelineActionsTest.post(new WebClient().login(active, "pw"), "follow " + passive);
	}

	@Test
	public void listsTheFriendAndTheFollowerOfAFollowAsHtmlAndJson() throws Exception {
		TestSupport.createUser("fr_ann", false);
		TestSupport.createUser("fr_ben", false);
		follow("fr_ann", "fr_ben");
		assertTrue(new WebClient().login("fr_ann", "pw").get("/friends.do").body().contains("href=\"/fr_ben\""));
		assertTrue(new WebClient().login("fr_ben", "pw").get("/followers.do").body().contains("href=\"/fr_ann\""));
		assertTrue(new WebClient().basic("fr_ann", "pw").get("/friends.do?format=json").body()
				.contains("\"screen_name\": \"fr_ben\""));
		assertTrue(new WebClient().basic("fr_ben", "pw").get("/followers.do?format=json").body()
				.contains("\"screen_name\": \"fr_ann\""));
	}

	@Test
	public void acceptsOrDeniesTheRequestsToAProtectedUser() throws Exception {
		TestSupport.createUser("rq_pat", true);
		TestSupport.createUser("rq_amy", false);
		IUser bo = TestSupport.createUser("rq_bo", false);
		// rq_pat is protected, so both follows wait as requests, which the page below lists.
		follow("rq_amy", "rq_pat");
		follow("rq_bo", "rq_pat");
		WebClient browser = new WebClient().login("rq_pat", "pw");
		String ticket = browser.csrf();
		String requests = browser.get("/friend_requests.do?csrf_ticket=" + ticket).body();
		assertTrue(requests.contains("href=\"/rq_amy\"") && requests.contains("href=\"/rq_bo\""));

		// Accepting names the requester by foreignKey and denying names it by userId; after the
		// deny the answered list holds neither, since both requests are settled.
		browser.post("/friend_requests.do", "csrf_ticket", ticket, "method", "accept", "foreignKey", "rq_amy");
		assertTrue(new WebClient().login("rq_amy", "pw").get("/friends.do").body().contains("href=\"/rq_pat\""));

		requests = browser.post("/friend_requests.do", "csrf_ticket", ticket, "method", "deny",
				"userId", String.valueOf(bo.getUserId())).body();
		assertFalse(requests.contains("href=\"/rq_bo\"") || requests.contains("href=\"/rq_amy\""));
		assertFalse(new WebClient().login("rq_bo", "pw").get("/friends.do").body().contains("href=\"/rq_pat\""));
	}

	@Test
	public void followsNoMoreOnceLeft() throws Exception {
		TestSupport.createUser("lf_al", false);
		TestSupport.createUser("lf_cat", false);
		follow("lf_al", "lf_cat");
		WebClient al = new WebClient().login("lf_al", "pw");
		assertTrue(al.get("/lf_cat").body().contains("You follow lf_cat."));
		// Once lf_al has left, lf_cat's direct message to lf_al is refused with 400.
		TimelineActionsTest.post(al, "leave lf_cat");
		assertFalse(al.get("/lf_cat").body().contains("You follow"));
		assertEquals(400, TimelineActionsTest.post(new WebClient().login("lf_cat", "pw"), "d lf_al still there?")
				.statusCode());
	}

	@Test
	public void turnsOffTheNoticesOfAFriend() throws Exception {
		TestSupport.createUser("lv_cy", false);
		TestSupport.createUser("lv_dee", false);
		follow("lv_cy", "lv_dee");
		WebClient browser = new WebClient().login("lv_cy", "pw");
		assertTrue(browser.get("/friends.do").body().contains("notices on"));
		// leave.do ends the notices, not the follow: the friends page still answers, now showing
		// "notices off".
		String left = browser.post("/friendships/leave.do", "csrf_ticket", browser.csrf(), "foreignKey", "lv_dee",
				"format", "json").body();
		assertTrue(left.contains("\"screen_name\": \"lv_dee\""));
		assertTrue(browser.get("/friends.do").body().contains("notices off"));
	}
}
