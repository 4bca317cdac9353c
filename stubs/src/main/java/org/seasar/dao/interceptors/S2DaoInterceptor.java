/* Stand-in for S2Dao, which no registry here serves: only what Shovel uses. */
package org.seasar.dao.interceptors;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInvocation;
import org.seasar.dao.DaoMetaDataFactory;
import org.seasar.framework.aop.interceptors.AbstractInterceptor;

/**
 * Runs the methods of a DAO interface as SQL.
 */
public class S2DaoInterceptor extends AbstractInterceptor {
    private static final long serialVersionUID = 1L;

    private DaoMetaDataFactory daoMetaDataFactory_;

    public void setDaoMetaDataFactory(DaoMetaDataFactory daoMetaDataFactory) {
        daoMetaDataFactory_ = daoMetaDataFactory;
    }

    public Object invoke(MethodInvocation invocation) throws Throwable {
        Method method = invocation.getMethod();
        return daoMetaDataFactory_.getDaoMetaData(method.getDeclaringClass()).execute(method,
                invocation.getArguments());
    }
}
