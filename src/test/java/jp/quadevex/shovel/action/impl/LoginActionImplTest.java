/*
 * Checks the login form and Basic authentication against the admin account, reading the outcome
 * from status codes and from the X-Login, X-Error, Location and Content-Type headers.
 */
package jp.quadevex.shovel.action.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import jp.quadevex.shovel.WebClient;

import org.junit.Test;

public class LoginActionImplTest {

	@Test
	public void showsTheRootPageToAnAnonymousUser() throws Exception {
		HttpResponse<String> page = new WebClient().get("/");
		assertEquals(200, page.statusCode());
		assertTrue(page.body().contains("action=\"/login.do\""));
		assertTrue(page.body().contains("Public timeline"));
	}

	@Test
	public void sendsTheAdministratorOnToThePageThatAskedForTheLogin() throws Exception {
		WebClient browser = new WebClient();
		// Without a session, the page asked for answers the login form with X-Login 1; the same
		// WebClient keeps the cookie, so the login then redirects back to that page.
		HttpResponse<String> asked = browser.get("/statuses/replies.do?page=0");
		assertEquals("1", asked.headers().firstValue("X-Login").orElse(null));
		assertTrue(asked.body().contains("action=\"/login.do\""));

		HttpResponse<String> login = browser.post("/login.do", "account", "admin", "password", "admin");
		assertEquals(302, login.statusCode());
		assertTrue(login.headers().firstValue("Location").get().endsWith("/statuses/replies.do?page=0"));
		assertEquals(200, browser.get("/statuses/replies.do?page=0").statusCode());
	}

	@Test
	public void refusesAWrongPassword() throws Exception {
		HttpResponse<String> login = new WebClient().post("/login.do", "account", "admin", "password", "wrong");
		assertEquals(400, login.statusCode());
		assertEquals("COMMON01200", login.headers().firstValue("X-Error").orElse(null));
		assertTrue(login.body().contains("The account or the password is wrong."));
	}

	@Test
	public void answersAnApiRequestOnlyWithBasicAuthentication() throws Exception {
		String path = "/statuses/friends_timeline.do?format=json";
		// A JSON request without credentials gets 401 with a Basic challenge, not the form; with
		// admin:admin it answers a JSON array.
		HttpResponse<String> refused = new WebClient().get(path);
		assertEquals(401, refused.statusCode());
		assertTrue(refused.headers().firstValue("WWW-Authenticate").get().startsWith("Basic"));

		HttpResponse<String> answered = new WebClient().basic("admin", "admin").get(path);
		assertEquals(200, answered.statusCode());
		assertTrue(answered.body().trim().startsWith("["));
	}

	@Test
	public void answersAnErrorOfAJsonRequestAsJson() throws Exception {
		HttpResponse<String> error = new WebClient().basic("admin", "admin")
				.get("/statuses/show.do?statusId=999999&format=json");
		assertEquals(400, error.statusCode());
		assertTrue(error.headers().firstValue("Content-Type").get().startsWith("application/json"));
		assertTrue(error.body().trim().startsWith("{\"request\""));
	}
}
