/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.exception;

import java.sql.SQLException;

/** An unchecked wrapper of a SQLException. */
public class SQLRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SQLRuntimeException(SQLException cause) {
        super(cause.getMessage(), cause);
    }

    public String getSimpleMessage() {
        return getCause().getMessage();
    }
}
