/* Stand-in for S2Dao, which no registry here serves: only what Shovel uses. */
package org.seasar.dao.impl;

import org.seasar.dao.DaoMetaDataFactory;
import org.seasar.dao.EntityManager;

/** The base of a hand-written DAO; its DAO interface (with BEAN) is the first one it implements. */
public abstract class AbstractDao {
    private final DaoMetaDataFactory daoMetaDataFactory_;

    public AbstractDao(DaoMetaDataFactory daoMetaDataFactory) {
        daoMetaDataFactory_ = daoMetaDataFactory;
    }

    public EntityManager getEntityManager() {
        return daoMetaDataFactory_.getDaoMetaData(getClass().getInterfaces()[0])
                .getEntityManager();
    }
}
