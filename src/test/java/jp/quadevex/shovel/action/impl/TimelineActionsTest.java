/*
 * Each test makes users of its own name and posts either through the home form with the session's
 * CSRF ticket or through the XML API with Basic authentication. It then reads the timelines back
 * as HTML, JSON, XML or RSS.
 */
package jp.quadevex.shovel.action.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.WebClient;

import org.junit.Test;

/**
 * The timelines, one status, posting and the statistics, over HTTP.
 */
public class TimelineActionsTest {

	static WebClient user(String name) throws Exception {
		TestSupport.createUser(name, false);
		return new WebClient().login(name, "pw");
	}

	static HttpResponse<String> post(WebClient browser, String text) throws Exception {
		// csrf() runs before the post is sent, as a GET of the home page in the same session, so
		// each post costs two requests.
		return browser.post("/statuses/update.do", "status", text, "csrf_ticket", browser.csrf());
	}

	/** Posts through the API and answers the id of the new status. */
	static String postApi(String name, String text) throws Exception {
		// Takes the first <id> in the XML answer as the new status's id; when there is none, the
		// calling test fails.
		Matcher m = Pattern.compile("<id>(\\d+)</id>").matcher(new WebClient().basic(name, "pw")
				.post("/statuses/update.do?format=xml", "status", text).body());
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void postsAStatusThatTheHomePageAndThePublicTimelineShow() throws Exception {
		WebClient alice = user("tlalice");
		assertEquals(200, post(alice, "tl first words").statusCode());
		assertTrue(alice.get("/statuses/friends_timeline.do").body().contains("tl first words"));

		String json = user("tlbob").get("/statuses/public_timeline.do?format=json").body();
		assertTrue(json.contains("\"text\": \"tl first words\""));
		assertTrue(json.contains("\"screen_name\": \"tlalice\""));
	}

	@Test
	public void showsAReplyInTheRepliesOfItsUser() throws Exception {
		WebClient carol = user("tlcarol");
		// tldave's post opens with @tlcarol, so carol's replies page must show it.
		post(user("tldave"), "@tlcarol tl are you there");
		assertTrue(carol.get("/statuses/replies.do").body().contains("tl are you there"));
	}

	/** At the user's name, which may hold a dot. */
	@Test
	public void showsTheTimelineOfAnotherUser() throws Exception {
		post(user("tl.erin"), "tl erin was here");
		HttpResponse<String> page = user("tlfred").get("/tl.erin");
		assertEquals(200, page.statusCode());
		assertTrue(page.body().contains("tl erin was here"));
	}

	@Test
	public void showsOneStatusAsXml() throws Exception {
		TestSupport.createUser("tlgina", false);
		String id = postApi("tlgina", "tl one of a kind");
		String xml = new WebClient().basic("tlgina", "pw").get("/statuses/show.do?format=xml&statusId=" + id).body();
		assertTrue(xml.contains("<text>tl one of a kind</text>"));
		assertTrue(xml.contains("<screen_name>tlgina</screen_name>"));
	}

	@Test
	public void answersOnlyTheStatusesAfterSinceId() throws Exception {
		TestSupport.createUser("tlhank", false);
		String id = postApi("tlhank", "tl older one");
		postApi("tlhank", "tl newer one");
		// No credentials are sent; a since_id equal to the older status's id leaves only the newer
		// one.
		String json = new WebClient().get("/statuses/public_timeline.do?format=json&since_id=" + id).body();
		assertTrue(json.contains("tl newer one"));
		assertFalse(json.contains("tl older one"));
	}

	@Test
	public void answersAsManyStatusesAsCountAsks() throws Exception {
		TestSupport.createUser("tlmia", false);
		for (int i = 0; i < 3; i++) {
			postApi("tlmia", "tl counted off " + i);
		}
		String xml = new WebClient().basic("tlmia", "pw")
				.get("/statuses/user_timeline.do?foreignKey=tlmia&format=xml&count=2").body();
		// Splitting with limit -1 gives n+1 pieces for n <status> tags; three posts with count=2
		// must give 3 pieces, that is 2 statuses.
		assertEquals(2, xml.split("<status>", -1).length - 1);
	}

	@Test
	public void writesThePublicTimelineAsRss() throws Exception {
		TestSupport.createUser("tlida", false);
		postApi("tlida", "tl in the feed");
		HttpResponse<String> feed = new WebClient().get("/statuses/public_timeline.do?format=rss");
		assertTrue(feed.headers().firstValue("Content-Type").get().startsWith("application/rss+xml"));
		assertTrue(feed.body().contains("<rss"));
		// Each feed item shows the screen name, a colon and the text.
		assertTrue(feed.body().contains("tlida: tl in the feed"));
	}

	@Test
	public void refusesAnEmptyStatus() throws Exception {
		// A single space counts as empty: 400, COMMON01100 and its message.
		HttpResponse<String> refused = post(user("tljack"), " ");
		assertEquals(400, refused.statusCode());
		assertEquals("COMMON01100", refused.headers().firstValue("X-Error").orElse(null));
		assertTrue(refused.body().contains("A required field is empty."));
	}

	/** A status longer than its column gets the page of a database error. */
	@Test
	public void showsTheDatabaseErrorOfAStatusTooLongToKeep() throws Exception {
		// The text is 3 + 1100 = 1103 characters long.
		HttpResponse<String> refused = post(user("tlliam"), "tl " + "x".repeat(1100));
		assertEquals(500, refused.statusCode());
		assertEquals("DATABASE99999", refused.headers().firstValue("X-Error").orElse(null));
		assertTrue(refused.body().contains("The database could not carry out the request"));
	}

	@Test
	public void answersTheStatisticsOfTheStatusesAsJson() throws Exception {
		TestSupport.createUser("tlkate", false);
		postApi("tlkate", "tl counted");
		HttpResponse<String> json = new WebClient().basic("tlkate", "pw")
				.get("/statuses/statistics.do?format=json&type=statuses");
		assertEquals(200, json.statusCode());
		assertTrue(json.body().trim().startsWith("["));
		// The JSON array must include the text of the status that was just posted.
		assertTrue(json.body().contains("tl counted"));
	}
}
