/* Stand-in for S2Struts, which no registry here serves: only what Shovel uses. */
package org.seasar.struts.annotation.tiger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** On an action interface: its path, form name, input, validation and scope. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StrutsAction {
    String path() default "";

    String name() default "";

    String input() default "";

    BoolType validate() default BoolType.UNDEFINED;

    ScopeType scope() default ScopeType.UNDEFINED;
}
