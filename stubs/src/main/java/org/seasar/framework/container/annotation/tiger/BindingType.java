/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.container.annotation.tiger;

public enum BindingType {
    MUST, SHOULD, MAY, NONE
}
