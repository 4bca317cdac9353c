/*
 * Runs IShovelLogic from the container against the database. It covers a status kept in three
 * listings until it is destroyed, favorite counts, direct messages allowed only toward a follower,
 * and the four friendship searches. Each test makes users under its own name prefix, and the
 * timeline test checks its status by id.
 */
package jp.quadevex.shovel.logic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.dao.IFriendshipDao;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IShovelLogic;
import jp.quadevex.shovel.service.IShovelService;

import org.junit.Test;

public class ShovelLogicImplTest {

	IShovelLogic logic() throws Exception {
		return (IShovelLogic) TestSupport.container().getComponent(IShovelLogic.class);
	}

	/**
	 * A linear scan by id; the status's position in the listing is not checked.
	 */
	static boolean contains(IStatus[] statuses, long statusId) {
		for (IStatus status : statuses) {
			if (status.getStatusId() == statusId) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsAPostedStatusInTheTimelinesUntilItIsRemoved() throws Exception {
		IUser poster = TestSupport.createUser("tl_poster", false);
		IUser reader = TestSupport.createUser("tl_reader", false);
		logic().createFriendship(reader.getUserId(), poster.getUserId(), false, false);
		long id = logic().updateStatus("hello", "", "web", 0, false, poster.getUserId(), false).getStatusId();

		// The listing with no user, the poster's with false and the reader's with true must all
		// hold the status; the reader follows the poster from the call above.
		assertTrue(contains(logic().getStatuses(0, 20), id));
		assertTrue(contains(logic().getStatuses(poster.getUserId(), false, RepliesType.ALWAYS, 0, 20), id));
		assertTrue(contains(logic().getStatuses(reader.getUserId(), true, RepliesType.ALWAYS, 0, 20), id));

		logic().destroyStatus(id, false);
		assertFalse(contains(logic().getStatuses(0, 20), id));
		assertFalse(contains(logic().getStatuses(poster.getUserId(), false, RepliesType.ALWAYS, 0, 20), id));
		assertFalse(contains(logic().getStatuses(reader.getUserId(), true, RepliesType.ALWAYS, 0, 20), id));
	}

	@Test
	public void countsFavoritesAndUnfavorites() throws Exception {
		IUser poster = TestSupport.createUser("fav_poster", false);
		IUser fan = TestSupport.createUser("fav_fan", false);
		long id = logic().updateStatus("nice", "", "web", 0, false, poster.getUserId(), false).getStatusId();

		logic().createFavorite(id, fan.getUserId(), false);
		assertEquals(1, logic().getStatus(id).getGivenFavorites());
		assertNotNull(logic().getFavorite(id, fan.getUserId()));

		logic().destroyFavorite(id, fan.getUserId(), false);
		assertEquals(0, logic().getStatus(id).getGivenFavorites());
		assertNull(logic().getFavorite(id, fan.getUserId()));
	}

	@Test
	public void sendsADirectMessageOnlyToAFollower() throws Exception {
		IUser sender = TestSupport.createUser("dm_sender", false);
		IUser follower = TestSupport.createUser("dm_follower", false);
		TestSupport.createUser("dm_stranger", false);
		logic().createFriendship(follower.getUserId(), sender.getUserId(), false, false);

		// createDirectMessage names only the recipient, text and source, so the sender comes from
		// this login, which is made after a request is bound.
		TestSupport.bindRequest();
		IShovelService service = (IShovelService) TestSupport.container().getComponent(IShovelService.class);
		service.getDirectoryService().login("dm_sender", "pw", true);
		assertEquals("hi", service.createDirectMessage("dm_follower", "hi", "web").getText());
		assertEquals(1, logic().getDirectMessages(follower.getUserId(), false, 0, 20).length);
		// dm_stranger does not follow the sender, so the call must throw ApplicationException;
		// fail() runs if it returns.
		try {
			service.createDirectMessage("dm_stranger", "hi", "web");
			fail();
		} catch (ApplicationException refused) {
		}
	}

	@Test
	public void searchesFriendshipsByKeyword() throws Exception {
		IUser me = TestSupport.createUser("se_me", false);
		IUser both = TestSupport.createUser("se_both_apple", false);
		IUser mine = TestSupport.createUser("se_mine_apple", false);
		IUser theirs = TestSupport.createUser("se_theirs_apple", false);
		TestSupport.createUser("se_none_apple", false);
		// me and both follow each other. me follows mine, whose row back is unaccepted and was
		// removed at time 1. theirs follows me, and se_none_apple has no row.
		row(me, both, true, 0);
		row(both, me, true, 0);
		row(me, mine, true, 0);
		row(mine, me, false, 1);
		row(theirs, me, true, 0);
		String[] apple = {"apple"};

		// Among me's following, only se_both_apple matches the keyword both. With apple, the
		// reciprocal search finds both and following-only finds mine, since mine's return row does
		// not count. Followers-only finds theirs.
		assertPassive(both, logic().searchFollowing(me.getUserId(), new String[] {"both"}, 0, 20));
		assertPassive(both, logic().searchReciprocalFollow(me.getUserId(), apple, 0, 20));
		assertPassive(mine, logic().searchFollowingOnly(me.getUserId(), apple, 0, 20));
		IFriendship[] followers = logic().searchFollowersOnly(me.getUserId(), apple, 0, 20);
		assertEquals(1, followers.length);
		assertEquals(theirs.getUserId(), followers[0].getActiveId());
	}

	/** A friendship row as the searches read them: accepted or not, removed at a time or live. */
	static void row(IUser active, IUser passive, boolean accept, long removedTime) throws Exception {
		// The row is inserted through the DAO rather than createFriendship, so accept and
		// removedTime can be set freely.
		IFriendship row = (IFriendship) TestSupport.container().getComponent(IFriendship.class);
		row.setActiveId(active.getUserId());
		row.setPassiveId(passive.getUserId());
		row.setAccept(accept);
		row.setNotify(true);
		row.setRemovedTime(removedTime);
		((IFriendshipDao) TestSupport.container().getComponent(IFriendshipDao.class)).insert(row);
	}

	/**
	 * There must be exactly one row, and its passive side must be the expected user.
	 */
	static void assertPassive(IUser expected, IFriendship[] found) {
		assertEquals(1, found.length);
		assertEquals(expected.getUserId(), found[0].getPassiveId());
	}
}
