/*
 * Checks that the user search matches on a keyword and lists everyone, admin included, when the
 * keyword is empty.
 */
package jp.quadevex.shovel.action.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.WebClient;

import org.junit.Test;

public class SearchUsersActionImplTest {

	@Test
	public void findsTheUsersOfAKeywordOrAllUsersWithoutOne() throws Exception {
		TestSupport.createUser("sk_flo", false);
		TestSupport.createUser("sk_gus", false);
		WebClient browser = new WebClient().login("sk_flo", "pw");
		// The partial keyword sk_fl finds sk_flo but neither sk_gus nor admin.
		String found = browser.get("/users/search.do?keyword=sk_fl").body();
		assertTrue(found.contains("href=\"/sk_flo\""));
		assertFalse(found.contains("href=\"/sk_gus\""));
		assertFalse(found.contains("href=\"/admin\""));
		assertTrue(browser.get("/users/search.do?keyword=").body().contains("href=\"/admin\""));
	}
}
