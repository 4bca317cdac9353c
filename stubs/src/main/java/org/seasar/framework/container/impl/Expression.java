/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.container.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.seasar.framework.container.S2Container;

/**
 * The dicon expressions, a subset: "string", a component name, name.method(args) and
 * @a.b.Class@method(args).
 */
final class Expression {
    private Expression() {
    }

    static Object evaluate(String expression, S2Container container) {
        String e = expression.trim();
        if (e.matches("\"(\\\\.|[^\"\\\\])*\"")) {
            return e.substring(1, e.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        try {
            if (e.startsWith("@")) {
                int at = e.indexOf('@', 1);
                Class<?> clazz = Class.forName(e.substring(1, at), true, Thread.currentThread().getContextClassLoader());
                String member = e.substring(at + 1);
                int paren = member.indexOf('(');
                return call(clazz, null, member.substring(0, paren), arguments(member.substring(paren), container));
            }
            int paren = e.indexOf('(');
            if (paren > 0 && e.endsWith(")")) {
                int dot = e.lastIndexOf('.', paren);
                Object target = container.getComponent(e.substring(0, dot));
                return call(target.getClass(), target, e.substring(dot + 1, paren), arguments(e.substring(paren), container));
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(expression, ex);
        }
        if (!container.hasComponentDef(e)) {
            throw new IllegalStateException("no component " + e);
        }
        return container.getComponent(e);
    }

    /** Evaluates "(a, b, ...)" into its values. */
    static Object[] arguments(String parens, S2Container container) {
        String inner = parens.substring(1, parens.length() - 1).trim();
        List<Object> values = new ArrayList<Object>();
        if (inner.length() > 0) {
            for (String arg : split(inner, ',')) {
                values.add(evaluate(arg, container));
            }
        }
        return values.toArray();
    }

    /** Splits at the separator where it stands outside quotes and parentheses. */
    static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<String>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && quoted) {
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && (c == '(')) {
                depth++;
            } else if (!quoted && (c == ')')) {
                depth--;
            } else if (!quoted && depth == 0 && c == separator) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    static Object call(Class<?> clazz, Object target, String name, Object[] args) throws ReflectiveOperationException {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                Object[] converted = new Object[args.length];
                boolean fits = true;
                for (int i = 0; i < args.length && fits; i++) {
                    converted[i] = S2ContainerImpl.convert(args[i], method.getParameterTypes()[i]);
                    fits = converted[i] != null || args[i] == null;
                }
                if (fits) {
                    try {
                        return method.invoke(target, converted);
                    } catch (InvocationTargetException e) {
                        throw new IllegalStateException(name, e.getCause());
                    }
                }
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name);
    }
}
