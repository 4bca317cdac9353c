/* Stand-in for S2Dao, which no registry here serves: only what Shovel uses. */
package org.seasar.dao.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.seasar.dao.DaoMetaData;
import org.seasar.dao.DaoMetaDataFactory;

/** Builds one DaoMetaDataImpl per DAO interface and keeps it. */
public class DaoMetaDataFactoryImpl implements DaoMetaDataFactory {
    private final Map<Class<?>, DaoMetaData> daoMetaDataCache_ =
            new ConcurrentHashMap<Class<?>, DaoMetaData>();

    private DataSource dataSource_;

    public void setDataSource(DataSource dataSource) {
        dataSource_ = dataSource;
    }

    public DaoMetaData getDaoMetaData(Class<?> daoClass) {
        return daoMetaDataCache_.computeIfAbsent(daoClass, c -> {
            DaoMetaDataImpl daoMetaData = createDaoMetaDataImpl();
            daoMetaData.initialize(c, dataSource_);
            return daoMetaData;
        });
    }

    protected DaoMetaDataImpl createDaoMetaDataImpl() {
        return new DaoMetaDataImpl();
    }
}
