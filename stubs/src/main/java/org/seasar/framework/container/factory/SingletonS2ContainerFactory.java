/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.container.factory;

import org.seasar.framework.container.S2Container;

/** Holds the one container, built from app.dicon on the classpath at the first call. */
public final class SingletonS2ContainerFactory {
    private static final String CONFIG_PATH = "app.dicon";

    private static S2Container container_;

    private SingletonS2ContainerFactory() {
    }

    public static synchronized void init() {
        if (container_ == null) {
            S2Container container = new XmlS2ContainerBuilder().build(CONFIG_PATH);
            container_ = container;
            container.init();
        }
    }

    public static synchronized void destroy() {
        if (container_ != null) {
            container_.destroy();
            container_ = null;
        }
    }

    public static synchronized S2Container getContainer() {
        if (container_ == null) {
            init();
        }
        return container_;
    }
}
