/* Stand-in for S2Dao, which no registry here serves: only what Shovel uses. */
package org.seasar.dao;

/** Runs SQL text for a hand-written DAO. */
public interface EntityManager {
    /**
     * Returns all rows as beans, in an array of the bean's entity interface; empty when no row.
     */
    Object[] findArray(String sql, Object[] args);
}
