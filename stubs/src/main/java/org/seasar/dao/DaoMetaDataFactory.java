/* Stand-in for S2Dao, which no registry here serves: only what Shovel uses. */
package org.seasar.dao;

/** Gives the metadata of a DAO interface. */
public interface DaoMetaDataFactory {
    DaoMetaData getDaoMetaData(Class<?> daoClass);
}
