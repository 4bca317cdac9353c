/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.log;

import java.util.logging.Level;

/** A logger over java.util.logging. */
public class Logger {
    private final java.util.logging.Logger logger_;

    private Logger(Class<?> clazz) {
        logger_ = java.util.logging.Logger.getLogger(clazz.getName());
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz);
    }

    public void info(Object message) {
        logger_.log(Level.INFO, String.valueOf(message));
    }

    public void error(Object message, Throwable t) {
        logger_.log(Level.SEVERE, String.valueOf(message), t);
    }
}
