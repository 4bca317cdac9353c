/* Stand-in for Seasar2 (S2AOP), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.container.impl;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * A java.lang.reflect.Proxy over the interfaces of a component whose calls run through the
 * interceptors of its aspects. Without a target (a DAO interface) the last interceptor answers.
 */
class AopProxy implements InvocationHandler {
    private final Object target_;
    private final List<MethodInterceptor> interceptors_;
    private final List<ComponentDef.AspectDef> aspects_;

    private AopProxy(Object target, List<MethodInterceptor> interceptors, List<ComponentDef.AspectDef> aspects) {
        target_ = target;
        interceptors_ = interceptors;
        aspects_ = aspects;
    }

    /**
     * Only interfaces are proxied, so a component with aspects cannot be cast to its own class;
     * Seasar2 instead builds a subclass of the component class with Javassist, so its aspects also
     * wrap classes that have no interface.
     */
    static Object create(Class<?> componentClass, Object target, List<MethodInterceptor> interceptors,
            List<ComponentDef.AspectDef> aspects) {
        Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
        if (componentClass.isInterface()) {
            interfaces.add(componentClass);
        }
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        ClassLoader loader = componentClass.getClassLoader();
        return Proxy.newProxyInstance(loader, interfaces.toArray(new Class<?>[interfaces.size()]),
                new AopProxy(target, interceptors, aspects));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            if (target_ != null) {
                return invokeTarget(method, args);
            }
            String name = method.getName();
            if (name.equals("equals")) {
                return proxy == args[0];
            }
            return name.equals("hashCode") ? System.identityHashCode(proxy) : "Proxy of " + proxy.getClass().getInterfaces()[0].getName();
        }
        List<MethodInterceptor> chain = new ArrayList<MethodInterceptor>();
        for (int i = 0; i < aspects_.size(); i++) {
            if (aspects_.get(i).matches(method.getName())) {
                chain.add(interceptors_.get(i));
            }
        }
        Method targetMethod = method;
        if (target_ != null) {
            targetMethod = target_.getClass().getMethod(method.getName(), method.getParameterTypes());
        }
        return new Invocation(proxy, method, targetMethod, args == null ? new Object[0] : args, chain).proceed();
    }

    Object invokeTarget(Method method, Object[] args) throws Throwable {
        try {
            method.setAccessible(true);
            return method.invoke(target_, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** One call through the chain of interceptors. */
    class Invocation implements MethodInvocation {
        private final Object proxy_;
        private final Method method_;
        private final Method targetMethod_;
        private final Object[] args_;
        private final List<MethodInterceptor> chain_;
        private int index_;

        Invocation(Object proxy, Method method, Method targetMethod, Object[] args, List<MethodInterceptor> chain) {
            proxy_ = proxy;
            method_ = method;
            targetMethod_ = targetMethod;
            args_ = args;
            chain_ = chain;
        }

        /** The target class's method, so annotations on the implementation can be read. */
        public Method getMethod() {
            return targetMethod_;
        }

        public Object[] getArguments() {
            return args_;
        }

        public Object proceed() throws Throwable {
            if (index_ < chain_.size()) {
                return chain_.get(index_++).invoke(this);
            }
            if (target_ == null) {
                throw new UnsupportedOperationException(method_.toString());
            }
            return invokeTarget(method_, args_);
        }

        public Object getThis() {
            return target_ != null ? target_ : proxy_;
        }

        public AccessibleObject getStaticPart() {
            return targetMethod_;
        }
    }
}
