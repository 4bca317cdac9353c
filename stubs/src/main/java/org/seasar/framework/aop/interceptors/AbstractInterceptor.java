/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.aop.interceptors;

import java.io.Serializable;

import org.aopalliance.intercept.MethodInterceptor;

/** The base of the interceptors that an aspect in a dicon names. */
public abstract class AbstractInterceptor implements MethodInterceptor, Serializable {
    private static final long serialVersionUID = 1L;
}
