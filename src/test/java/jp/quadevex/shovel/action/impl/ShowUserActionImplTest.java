package jp.quadevex.shovel.action.impl;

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
		api.post("/statuses/update.do?format=xml", "status", "hello from eve");
		String xml = api.get("/users/show.do?foreignKey=su_eve&format=xml").body();
		assertTrue(xml.contains("<screen_name>su_eve</screen_name>") && xml.contains("<text>hello from eve</text>"));
		assertTrue(api.get("/users/show.do?userId=" + eve.getUserId() + "&format=json").body()
				.contains("\"screen_name\": \"su_eve\""));
	}
}
