/* Stand-in for S2Dao, which no registry here serves: only what Shovel uses. */
package org.seasar.dao.impl;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.seasar.dao.DaoMetaData;
import org.seasar.dao.EntityManager;
import org.seasar.dao.annotation.tiger.Bean;
import org.seasar.dao.annotation.tiger.Id;
import org.seasar.dao.annotation.tiger.Sql;
import org.seasar.framework.exception.SQLRuntimeException;
import org.seasar.framework.exception.SSQLException;

/**
 * One DAO interface and its BEAN class. A method runs its @Sql, or, with none, insert or update
 * of one bean by SQL made from the table's columns. Each call takes its own connection.
 */
public class DaoMetaDataImpl implements DaoMetaData, EntityManager {
    private static final Pattern EMBEDDED = Pattern.compile("/\\*\\$(\\d+)\\*/");

    private Class<?> beanClass_;

    private Class<?> entityArrayClass_;

    private DataSource dataSource_;

    /** Bean properties by lower-case name. */
    private final Map<String, PropertyDescriptor> properties_ =
            new LinkedHashMap<String, PropertyDescriptor>();

    private PropertyDescriptor idProperty_;

    /** Lower-case column names of the bean's table, read once. */
    private volatile Set<String> columns_;

    public void initialize(Class<?> daoClass, DataSource dataSource) {
        dataSource_ = dataSource;
        try {
            beanClass_ = (Class<?>) daoClass.getField("BEAN").get(null);
            for (PropertyDescriptor pd : Introspector.getBeanInfo(beanClass_).getPropertyDescriptors()) {
                properties_.put(pd.getName().toLowerCase(Locale.ROOT), pd);
                Id id = getId(pd.getReadMethod());
                if (id == null) {
                    id = getId(pd.getWriteMethod());
                }
                if (id != null) {
                    idProperty_ = pd;
                }
            }
        } catch (ReflectiveOperationException | IntrospectionException e) {
            throw new IllegalStateException(e);
        }
        Class<?>[] interfaces = beanClass_.getInterfaces();
        entityArrayClass_ = (interfaces.length > 0 ? interfaces[0] : beanClass_).arrayType();
    }

    private static Id getId(Method method) {
        return method == null ? null : method.getAnnotation(Id.class);
    }

    public EntityManager getEntityManager() {
        return this;
    }

    public Object[] findArray(String sql, Object[] args) {
        return (Object[]) execute(sql, args, entityArrayClass_);
    }

    public Object execute(Method method, Object[] args) {
        Sql sql = method.getAnnotation(Sql.class);
        if (sql != null) {
            args = args == null ? new Object[0] : args.clone();
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null && types[i].isArray()) {
                    // a null array binds as an empty one: (NULL)
                    args[i] = Array.newInstance(types[i].getComponentType(), 0);
                }
            }
            return execute(sql.value(), args, method.getReturnType());
        }
        return executeBean(method.getName(), args[0], method.getReturnType());
    }

    /**
     * Runs sql with args; an array argument fills a ? with a list (?,?,...). A comment that
     * holds only $N is replaced by the text of argument N (from 1), which then binds no ?.
     */
    protected Object execute(String sql, Object[] args, Class<?> returnType) {
        Matcher embedded = EMBEDDED.matcher(sql);
        if (embedded.find()) {
            List<Object> rest = new ArrayList<Object>(Arrays.asList(args));
            StringBuffer text = new StringBuffer();
            do {
                int n = Integer.parseInt(embedded.group(1)) - 1;
                embedded.appendReplacement(text, Matcher.quoteReplacement(String.valueOf(args[n])));
                rest.set(n, EMBEDDED);
            } while (embedded.find());
            embedded.appendTail(text);
            rest.removeIf(a -> a == EMBEDDED);
            sql = text.toString();
            args = rest.toArray();
        }
        List<Object> values = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        int arg = 0;
        char quote = 0;
        for (char c : sql.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '\'' || c == '"' || c == '`') {
                quote = c;
            } else if (c == '?' && args[arg] != null && args[arg].getClass().isArray()) {
                Object array = args[arg++];
                int length = Array.getLength(array);
                for (int i = 0; i < length; i++) {
                    values.add(Array.get(array, i));
                }
                sb.append(length == 0 ? "(NULL)"
                        : "(" + String.join(",", Collections.nCopies(length, "?")) + ")");
                continue;
            } else if (c == '?') {
                values.add(args[arg++]);
            }
            sb.append(c);
        }
        String expanded = sb.toString();
        try (Connection con = dataSource_.getConnection();
                PreparedStatement ps = con.prepareStatement(expanded)) {
            bind(ps, values);
            if (!ps.execute()) {
                return convert(ps.getUpdateCount(), returnType);
            }
            try (ResultSet rs = ps.getResultSet()) {
                if (returnType.isArray()) {
                    List<Object> rows = new ArrayList<Object>();
                    while (rs.next()) {
                        rows.add(readRow(rs, returnType.getComponentType()));
                    }
                    Object result = Array.newInstance(returnType.getComponentType(), rows.size());
                    for (int i = 0; i < rows.size(); i++) {
                        Array.set(result, i, rows.get(i));
                    }
                    return result;
                }
                return rs.next() ? readRow(rs, returnType) : convert(null, returnType);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(new SSQLException(expanded, e));
        }
    }

    /** insert (writing back its IDENTITY key) or update of bean by its key, made from the table's columns. */
    protected Object executeBean(String name, Object bean, Class<?> returnType) {
        String table = beanClass_.getAnnotation(Bean.class).table();
        String sql = null;
        try (Connection con = dataSource_.getConnection()) {
            Set<String> columns = getColumns(con, table);
            List<PropertyDescriptor> props = new ArrayList<PropertyDescriptor>();
            for (Map.Entry<String, PropertyDescriptor> e : properties_.entrySet()) {
                if (e.getValue() != idProperty_ && e.getValue().getReadMethod() != null
                        && columns.contains(e.getKey())) {
                    props.add(e.getValue());
                }
            }
            // SQL is made only for the exact names insert and update, and any other method without
            // @Sql throws UnsupportedOperationException; S2Dao also makes SQL by name prefix, such
            // as add, create, modify, store, delete and remove.
            switch (name) {
            case "insert":
                sql = "INSERT INTO " + table + " (" + props.stream().map(PropertyDescriptor::getName)
                        .collect(Collectors.joining(", ")) + ") VALUES ("
                        + String.join(", ", Collections.nCopies(props.size(), "?")) + ")";
                break;
            case "update":
                sql = "UPDATE " + table + " SET " + props.stream().map(pd -> pd.getName() + "=?")
                        .collect(Collectors.joining(", ")) + " WHERE " + idProperty_.getName() + "=?";
                props.add(idProperty_);
                break;
            default:
                throw new UnsupportedOperationException("No @Sql on " + name);
            }
            try (PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
                List<Object> values = new ArrayList<Object>();
                for (PropertyDescriptor pd : props) {
                    values.add(pd.getReadMethod().invoke(bean));
                }
                bind(ps, values);
                int count = ps.executeUpdate();
                if (name.equals("insert")) {
                    try (ResultSet keys = ps.getGeneratedKeys()) {
                        if (keys.next()) {
                            idProperty_.getWriteMethod().invoke(bean,
                                    convert(keys.getObject(1), idProperty_.getPropertyType()));
                        }
                    }
                }
                return convert(count, returnType);
            }
        } catch (SQLException e) {
            throw new SQLRuntimeException(new SSQLException(sql, e));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Set<String> getColumns(Connection con, String table) throws SQLException {
        if (columns_ == null) {
            Set<String> columns = new HashSet<String>();
            try (ResultSet rs = con.getMetaData().getColumns(con.getCatalog(), null, table, null)) {
                while (rs.next()) {
                    columns.add(rs.getString("COLUMN_NAME").toLowerCase(Locale.ROOT));
                }
            }
            columns_ = columns;
        }
        return columns_;
    }

    /** Binds values in order; an enum binds as its toString(). */
    private static void bind(PreparedStatement ps, List<Object> values) throws SQLException {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            ps.setObject(i + 1, value instanceof Enum ? value.toString() : value);
        }
    }

    /** A bean from the current row when type takes the BEAN class; else the first column. */
    private Object readRow(ResultSet rs, Class<?> type) throws SQLException {
        if (!type.isAssignableFrom(beanClass_)) {
            return convert(rs.getObject(1), type);
        }
        try {
            Object bean = beanClass_.getConstructor().newInstance();
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                PropertyDescriptor pd = properties_.get(md.getColumnLabel(i).toLowerCase(Locale.ROOT));
                Object value = rs.getObject(i);
                if (pd == null || pd.getWriteMethod() == null
                        || (value == null && pd.getPropertyType().isPrimitive())) {
                    continue;
                }
                pd.getWriteMethod().invoke(bean, convert(value, pd.getPropertyType()));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JDBC value (or update count) as type; null gives 0 or false for a primitive. */
    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return type.isPrimitive() && type != void.class ? convert(0, type) : null;
        }
        if (type == String.class) {
            return value.toString();
        }
        Object number = value instanceof Boolean ? Integer.valueOf((Boolean) value ? 1 : 0) : value;
        if (number instanceof Number) {
            Number n = (Number) number;
            if (type == long.class || type == Long.class) {
                return n.longValue();
            } else if (type == int.class || type == Integer.class) {
                return n.intValue();
            } else if (type == boolean.class || type == Boolean.class) {
                return n.intValue() != 0;
            } else if (type == double.class || type == Double.class) {
                return n.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return n.floatValue();
            } else if (type == short.class || type == Short.class) {
                return n.shortValue();
            } else if (type == byte.class || type == Byte.class) {
                return n.byteValue();
            }
        }
        return value;
    }
}
