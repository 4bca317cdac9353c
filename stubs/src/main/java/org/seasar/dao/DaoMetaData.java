/* Stand-in for S2Dao, which no registry here serves: only what Shovel uses. */
package org.seasar.dao;

import java.lang.reflect.Method;

/** What one DAO interface maps to, and runs its methods. */
public interface DaoMetaData {
    /** Runs a method of the DAO interface with these arguments. */
    Object execute(Method method, Object[] args);

    EntityManager getEntityManager();
}
