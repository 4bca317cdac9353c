/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.container.impl;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aopalliance.intercept.MethodInterceptor;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.annotation.tiger.Binding;
import org.seasar.framework.container.annotation.tiger.BindingType;

/**
 * The container: components by name or by type, in the instance modes singleton, prototype and
 * request, bound by setter and constructor, wrapped by their aspects.
 */
public class S2ContainerImpl implements S2Container {
    private final List<ComponentDef> defs_ = new ArrayList<ComponentDef>();
    private final Map<String, ComponentDef> defsByName_ = new HashMap<String, ComponentDef>();
    private final ThreadLocal<HttpServletRequest> request_ = new ThreadLocal<HttpServletRequest>();
    private final ThreadLocal<HttpServletResponse> response_ = new ThreadLocal<HttpServletResponse>();
    private ServletContext servletContext_;

    /**
     * A second component with the same name replaces the first in the map; Seasar2 keeps both and
     * throws when that name is looked up.
     */
    public void register(ComponentDef def, String namespace) {
        defs_.add(def);
        if (def.name_ != null) {
            defsByName_.put(def.name_, def);
            if (namespace != null) {
                defsByName_.put(namespace + "." + def.name_, def);
            }
        }
    }

    public void init() {
        for (ComponentDef def : new ArrayList<ComponentDef>(defs_)) {
            if (def.instanceMode_.equals(ComponentDef.SINGLETON)) {
                getInstance(def);
            }
        }
    }

    public void destroy() {
        for (int i = defs_.size() - 1; i >= 0; i--) {
            ComponentDef def = defs_.get(i);
            if (def.singleton_ != null) {
                for (ComponentDef.MethodDef m : def.destroyMethods_) {
                    invoke(def.singleton_, m);
                }
            }
        }
    }

    public void setServletContext(ServletContext servletContext) {
        servletContext_ = servletContext;
    }

    public void bindRequest(HttpServletRequest request, HttpServletResponse response) {
        request_.set(request);
        response_.set(response);
    }

    public boolean hasComponentDef(Object key) {
        if (key instanceof String) {
            return defsByName_.containsKey(key) || builtIn((String) key) != null;
        }
        return !findDefs((Class<?>) key).isEmpty();
    }

    public Class<?>[] getComponentClasses() {
        Class<?>[] classes = new Class<?>[defs_.size()];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = defs_.get(i).componentClass_;
        }
        return classes;
    }

    /**
     * An unknown name or class gives null here, unlike Seasar2, which throws
     * ComponentNotFoundRuntimeException.
     */
    public Object getComponent(Object key) {
        if (key instanceof String) {
            ComponentDef def = defsByName_.get(key);
            return def != null ? getInstance(def) : builtIn((String) key);
        }
        Class<?> type = (Class<?>) key;
        Object builtIn = builtIn(type);
        if (builtIn != null) {
            return builtIn;
        }
        List<ComponentDef> defs = findDefs(type);
        if (defs.size() > 1) {
            throw new IllegalStateException("more than one component of " + type.getName());
        }
        return defs.isEmpty() ? null : getInstance(defs.get(0));
    }

    public Object[] findComponents(Object key) {
        if (key instanceof String) {
            Object component = getComponent(key);
            return component == null ? new Object[0] : new Object[] {component};
        }
        List<Object> components = new ArrayList<Object>();
        for (ComponentDef def : findDefs((Class<?>) key)) {
            components.add(getInstance(def));
        }
        return components.toArray();
    }

    List<ComponentDef> findDefs(Class<?> type) {
        List<ComponentDef> found = new ArrayList<ComponentDef>();
        for (ComponentDef def : defs_) {
            if (def.componentClass_ != null && type.isAssignableFrom(def.componentClass_)) {
                found.add(def);
            }
        }
        return found;
    }

    /**
     * Only these four names are built in here; Seasar2 also serves names such as session and
     * container.
     */
    Object builtIn(String name) {
        if (name.equals("request")) {
            return request_.get();
        } else if (name.equals("response")) {
            return response_.get();
        } else if (name.equals("application")) {
            return servletContext_;
        } else if (name.equals("applicationScope")) {
            return servletContext_ == null ? null : new ApplicationScope(servletContext_);
        }
        return null;
    }

    Object builtIn(Class<?> type) {
        if (type == S2Container.class) {
            return this;
        } else if (type == HttpServletRequest.class) {
            return builtIn("request");
        } else if (type == HttpServletResponse.class) {
            return builtIn("response");
        } else if (type == ServletContext.class) {
            return servletContext_;
        }
        return null;
    }

    /**
     * Instance modes other than singleton and request, such as session, make a new instance on
     * every call as prototype does; Seasar2 keeps a session component in the HTTP session.
     */
    Object getInstance(ComponentDef def) {
        HttpServletRequest request = request_.get();
        if (def.instanceMode_.equals(ComponentDef.SINGLETON)) {
            synchronized (def) {
                if (def.singleton_ == null) {
                    create(def, null);
                }
                return def.singleton_;
            }
        } else if (def.instanceMode_.equals(ComponentDef.REQUEST) && request != null) {
            Object instance = request.getAttribute(def.getScopeKey());
            return instance != null ? instance : create(def, request);
        }
        return create(def, null);
    }

    /** Makes the instance, keeps it in its scope, then binds it and runs its init methods. */
    Object create(ComponentDef def, HttpServletRequest request) {
        Object target = null;
        if (def.expression_ != null) {
            target = Expression.evaluate(def.expression_, this);
        } else if (!def.componentClass_.isInterface()) {
            target = instantiate(def.componentClass_);
        }
        Object component = target;
        if (!def.aspects_.isEmpty()) {
            List<MethodInterceptor> interceptors = new ArrayList<MethodInterceptor>();
            for (ComponentDef.AspectDef aspect : def.aspects_) {
                interceptors.add((MethodInterceptor) Expression.evaluate(aspect.interceptor_, this));
            }
            component = AopProxy.create(def.componentClass_, target, interceptors, def.aspects_);
        }
        if (def.instanceMode_.equals(ComponentDef.SINGLETON)) {
            def.singleton_ = component;
        } else if (def.instanceMode_.equals(ComponentDef.REQUEST) && request != null) {
            request.setAttribute(def.getScopeKey(), component);
        }
        if (target != null) {
            bind(def, target);
            for (ComponentDef.MethodDef m : def.initMethods_) {
                invoke(target, m);
            }
        }
        return component;
    }

    Object instantiate(Class<?> clazz) {
        try {
            Constructor<?>[] constructors = clazz.getConstructors();
            for (Constructor<?> c : constructors) {
                if (c.getParameterTypes().length == 0) {
                    return c.newInstance();
                }
            }
            for (Constructor<?> c : constructors) {
                Class<?>[] types = c.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = bindable(types[i]) ? getComponent(types[i]) : null;
                }
                return c.newInstance(args);
            }
            throw new IllegalStateException("no public constructor in " + clazz.getName());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(clazz.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName(), e);
        }
    }

    /** Sets the properties the dicon gives, then each setter of a bindable type. */
    void bind(ComponentDef def, Object target) {
        Set<String> done = new HashSet<String>();
        for (String[] property : def.properties_) {
            Method setter = findSetter(target.getClass(), property[0]);
            if (setter == null) {
                throw new IllegalStateException("no property " + property[0] + " in " + target.getClass().getName());
            }
            Object value = Expression.evaluate(property[1], this);
            callSetter(target, setter, convert(value, setter.getParameterTypes()[0]));
            done.add(setter.getName());
        }
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().startsWith("set") || m.getParameterTypes().length != 1 || done.contains(m.getName())
                    || Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Binding binding = m.getAnnotation(Binding.class);
            if (binding != null && binding.bindingType() == BindingType.NONE) {
                continue;
            }
            Class<?> type = m.getParameterTypes()[0];
            Object value = null;
            if (type.isArray() && bindable(type.getComponentType())) {
                Object[] all = findComponents(type.getComponentType());
                value = Array.newInstance(type.getComponentType(), all.length);
                System.arraycopy(all, 0, value, 0, all.length);
            } else if (bindable(type) && (builtIn(type) != null || findDefs(type).size() == 1)) {
                value = getComponent(type);
            }
            if (value != null) {
                callSetter(target, m, value);
            }
        }
    }

    /** Interfaces are bound, but not those of the Java library (Map, List, ...). */
    static boolean bindable(Class<?> type) {
        return type.isInterface() && !type.getName().startsWith("java.");
    }

    static Method findSetter(Class<?> clazz, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1) {
                return m;
            }
        }
        return null;
    }

    static void callSetter(Object target, Method setter, Object value) {
        try {
            setter.invoke(target, value);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(setter.toString(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(setter.toString(), e);
        }
    }

    void invoke(Object target, ComponentDef.MethodDef m) {
        Object[] args = new Object[m.args_.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = Expression.evaluate(m.args_.get(i), this);
        }
        try {
            Expression.call(target.getClass(), target, m.name_, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(m.name_, e);
        }
    }

    /** Converts a dicon value to a parameter type; null where it does not fit. */
    static Object convert(Object value, Class<?> type) {
        // Only String, int, long, boolean and double and their wrappers are converted from text
        // here; any other type the value is not an instance of gives null, where Seasar2's OGNL
        // also converts types such as short and float.
        if (value == null) {
            return null;
        }
        if (type.isPrimitive()) {
            type = type == int.class ? Integer.class : type == long.class ? Long.class
                    : type == boolean.class ? Boolean.class : type == double.class ? Double.class : type;
        }
        if (type.isInstance(value)) {
            return value;
        }
        String text = String.valueOf(value);
        if (type == String.class) {
            return text;
        } else if (type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == Long.class) {
            return Long.valueOf(text);
        } else if (type == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (type == Double.class) {
            return Double.valueOf(text);
        }
        return null;
    }

    /** The ServletContext's attributes as a Map. */
    static class ApplicationScope extends AbstractMap<String, Object> {
        private final ServletContext context_;

        ApplicationScope(ServletContext context) {
            context_ = context;
        }

        @Override
        public Object get(Object key) {
            return context_.getAttribute(String.valueOf(key));
        }

        @Override
        public Object put(String key, Object value) {
            Object old = get(key);
            context_.setAttribute(key, value);
            return old;
        }

        @Override
        public Object remove(Object key) {
            Object old = get(key);
            context_.removeAttribute(String.valueOf(key));
            return old;
        }

        @Override
        public Set<Map.Entry<String, Object>> entrySet() {
            final List<Map.Entry<String, Object>> entries = new ArrayList<Map.Entry<String, Object>>();
            for (Enumeration<?> e = context_.getAttributeNames(); e.hasMoreElements();) {
                String name = (String) e.nextElement();
                entries.add(new SimpleImmutableEntry<String, Object>(name, context_.getAttribute(name)));
            }
            return new AbstractSet<Map.Entry<String, Object>>() {
                @Override
                public Iterator<Map.Entry<String, Object>> iterator() {
                    return Collections.unmodifiableList(entries).iterator();
                }

                @Override
                public int size() {
                    return entries.size();
                }
            };
        }
    }
}
