package jp.quadevex.shovel.logic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.service.IShovelService;

import org.junit.Test;

public class DirectoryLogicImplTest {

	@Test
	public void letsACreatedUserLogInWithItsPasswordOnly() throws Exception {
		TestSupport.createUser("dir_created", false);
		TestSupport.bindRequest();
		IShovelService service = (IShovelService) TestSupport.container().getComponent(IShovelService.class);

		assertNull(service.getDirectoryService().login("dir_created", "wrong", false));
		assertEquals("dir_created", service.getDirectoryService().login("dir_created", "pw", false).getForeignKey());
	}
}
