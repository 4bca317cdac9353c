/* Stand-in for S2Struts, which no registry here serves: only what Shovel uses. */
package org.seasar.struts.annotation.tiger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On a String constant of an action interface: the forward named by its value goes to path. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StrutsActionForward {
    String path();
}
