/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/** Resources on the classpath. */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    static ClassLoader getClassLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : ResourceUtil.class.getClassLoader();
    }

    public static boolean isExist(String path) {
        return getClassLoader().getResource(path) != null;
    }

    /** The properties at path, read as UTF-8; empty when there is no such resource. */
    public static Properties getProperties(String path) {
        Properties props = new Properties();
        InputStream in = getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return props;
        }
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            props.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
        return props;
    }
}
