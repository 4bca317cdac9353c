package jp.quadevex.shovel.dao;

import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.impl.FavoriteImpl;

import org.seasar.dao.annotation.tiger.Sql;

/**
 * Rows of the "favorites" table: userId has favorited statusId. Lists come newest first.
 */
public interface IFavoriteDao {

    public static final Class BEAN = FavoriteImpl.class;

    @Sql("SELECT * FROM favorites WHERE statusId=? AND userId=? ORDER BY favoriteId DESC LIMIT 1")
    IFavorite findFavorite(long statusId, long userId);

    /**
     * The user's favorites among the statuses.
     */
    @Sql("SELECT * FROM favorites WHERE statusId IN ? AND userId=? ORDER BY favoriteId DESC LIMIT ?")
    IFavorite[] findAllFavorite(long[] statusIds, long userId, int limit);

    @Sql("SELECT * FROM favorites WHERE statusId=? ORDER BY favoriteId DESC LIMIT ?")
    IFavorite[] findAllFavoriteByStatus(long statusId, int limit);

    /**
     * The latest favorites of each of the statuses, at most limit per status.
     */
    @Sql("SELECT * FROM (SELECT f.*, ROW_NUMBER() OVER (PARTITION BY f.statusId"
            + " ORDER BY f.favoriteId DESC) AS rowNumber FROM favorites AS f WHERE f.statusId IN ?) AS r"
            + " WHERE r.rowNumber<=? ORDER BY r.favoriteId DESC")
    IFavorite[] findAllFavoriteByStatuses(long[] statusIds, int limit);

    /**
     * Writes the new favoriteId back into favorite.
     */
    int insert(IFavorite favorite);

    @Sql("DELETE FROM favorites WHERE statusId=? AND userId=?")
    int delete(long statusId, long userId);
}
