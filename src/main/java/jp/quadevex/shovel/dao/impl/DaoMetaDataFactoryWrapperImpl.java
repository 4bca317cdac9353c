/*
 * Plugs DaoMetaDataWrapperImpl into the factory by overriding the creation hook of
 * DaoMetaDataFactoryImpl.
 */
package jp.quadevex.shovel.dao.impl;

import org.seasar.dao.impl.DaoMetaDataFactoryImpl;
import org.seasar.dao.impl.DaoMetaDataImpl;

public class DaoMetaDataFactoryWrapperImpl extends DaoMetaDataFactoryImpl {
    protected DaoMetaDataImpl createDaoMetaDataImpl() {
        return new DaoMetaDataWrapperImpl();
    }
}
