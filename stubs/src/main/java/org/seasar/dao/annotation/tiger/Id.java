/* Stand-in for S2Dao, which no registry here serves: only what Shovel uses. */
package org.seasar.dao.annotation.tiger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The key property of a bean, on its getter or setter. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Id {
    IdType value() default IdType.ASSIGNED;
}
