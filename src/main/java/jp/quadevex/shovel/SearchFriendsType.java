package jp.quadevex.shovel;

/**
 * Which friendships a friend search looks in.
 */
public enum SearchFriendsType {
	/** Everyone the user follows. */
	FOLLOWING,
	/** People who follow each other with the user. */
	RECIPROCAL_FOLLOW,
	/** People the user follows who do not follow back. */
	FOLLOWING_ONLY,
	/** People who follow the user and are not followed back. */
	FOLLOWERS_ONLY
}
