/* Stand-in for S2Struts, which no registry here serves: only what Shovel uses. */
package org.seasar.struts.annotation.tiger;

public enum ScopeType {
    REQUEST, SESSION, UNDEFINED
}
