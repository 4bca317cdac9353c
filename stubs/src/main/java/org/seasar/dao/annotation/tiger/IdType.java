/* Stand-in for S2Dao, which no registry here serves: only what Shovel uses. */
package org.seasar.dao.annotation.tiger;

public enum IdType {
    ASSIGNED, IDENTITY, SEQUENCE
}
