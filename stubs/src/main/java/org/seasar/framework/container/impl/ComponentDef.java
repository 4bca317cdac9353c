/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.container.impl;

import java.util.ArrayList;
import java.util.List;

/** One component of a dicon: how to make it, what to set on it and what wraps it. */
public class ComponentDef {
    public static final String SINGLETON = "singleton";
    public static final String PROTOTYPE = "prototype";
    public static final String REQUEST = "request";

    /** A method call of initMethod or destroyMethod: the name and the argument expressions. */
    public static class MethodDef {
        final String name_;
        final List<String> args_ = new ArrayList<String>();

        public MethodDef(String name) {
            name_ = name;
        }

        public void addArg(String expression) {
            args_.add(expression);
        }
    }

    /** An aspect: the interceptor's expression and the method names (regular expressions) it wraps. */
    public static class AspectDef {
        final String interceptor_;
        final String[] pointcut_;

        public AspectDef(String interceptor, String pointcut) {
            interceptor_ = interceptor;
            pointcut_ = pointcut == null || pointcut.trim().length() == 0 ? null : pointcut.trim().split("\\s*,\\s*");
        }

        boolean matches(String methodName) {
            if (pointcut_ == null) {
                return true;
            }
            for (String p : pointcut_) {
                if (methodName.matches(p)) {
                    return true;
                }
            }
            return false;
        }
    }

    final String name_;
    final Class<?> componentClass_;
    final String instanceMode_;
    final String expression_;
    final List<String[]> properties_ = new ArrayList<String[]>();
    final List<MethodDef> initMethods_ = new ArrayList<MethodDef>();
    final List<MethodDef> destroyMethods_ = new ArrayList<MethodDef>();
    final List<AspectDef> aspects_ = new ArrayList<AspectDef>();
    Object singleton_;

    public ComponentDef(String name, Class<?> componentClass, String instanceMode, String expression) {
        name_ = name;
        componentClass_ = componentClass;
        instanceMode_ = instanceMode == null ? SINGLETON : instanceMode;
        expression_ = expression == null || expression.trim().length() == 0 ? null : expression.trim();
    }

    public void addProperty(String name, String expression) {
        properties_.add(new String[] {name, expression});
    }

    public void addInitMethod(MethodDef method) {
        initMethods_.add(method);
    }

    public void addDestroyMethod(MethodDef method) {
        destroyMethods_.add(method);
    }

    public void addAspect(AspectDef aspect) {
        aspects_.add(aspect);
    }

    /** The key under which a request keeps its instance. */
    String getScopeKey() {
        return name_ != null ? name_ : componentClass_.getName();
    }
}
