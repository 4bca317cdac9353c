/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.aop.interceptors;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Catches what the invocation throws and hands it to the public
 * handleThrowable(T, MethodInvocation) whose T is nearest to the thrown class; rethrows it when
 * none fits. What the handler returns is the invocation's result.
 */
public abstract class ThrowsInterceptor extends AbstractInterceptor {
    private static final long serialVersionUID = 1L;

    public static final String METHOD_NAME = "handleThrowable";

    private final Map<Class<?>, Method> methods_ = new HashMap<Class<?>, Method>();

    public ThrowsInterceptor() {
        for (Method method : getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (METHOD_NAME.equals(method.getName()) && types.length == 2
                    && Throwable.class.isAssignableFrom(types[0])
                    && MethodInvocation.class.isAssignableFrom(types[1])) {
                methods_.put(types[0], method);
            }
        }
    }

    public Object invoke(MethodInvocation invocation) throws Throwable {
        try {
            return invocation.proceed();
        } catch (Throwable t) {
            for (Class<?> c = t.getClass(); c != null; c = c.getSuperclass()) {
                Method method = methods_.get(c);
                if (method != null) {
                    try {
                        return method.invoke(this, t, invocation);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
            throw t;
        }
    }
}
