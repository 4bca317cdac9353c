package jp.quadevex.shovel.dao.impl;

import org.seasar.dao.impl.DaoMetaDataImpl;

/**
 * The DAO metadata that DaoMetaDataFactoryWrapperImpl builds; it behaves as DaoMetaDataImpl.
 */
public class DaoMetaDataWrapperImpl extends DaoMetaDataImpl {
    public DaoMetaDataWrapperImpl() {
        super();
    }
}
