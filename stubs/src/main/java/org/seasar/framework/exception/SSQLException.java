/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.exception;

import java.sql.SQLException;

/** An SQLException that carries the SQL that failed. */
public class SSQLException extends SQLException {
    private static final long serialVersionUID = 1L;

    private final String sql_;

    public SSQLException(String sql, SQLException cause) {
        super(cause.getMessage(), cause.getSQLState(), cause.getErrorCode(), cause);
        sql_ = sql;
    }

    public String getSql() {
        return sql_;
    }
}
