/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.container;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The DI container. A key is a component name or a class; a class finds the one component that
 * is assignable to it. An unknown key gives null.
 */
public interface S2Container {
    Object getComponent(Object componentKey);

    /** Every component assignable to the class, or the one with the name. */
    Object[] findComponents(Object componentKey);

    boolean hasComponentDef(Object componentKey);

    /** The classes of the components, in the order of the dicon (null where only an expression makes one). */
    Class<?>[] getComponentClasses();

    void init();

    void destroy();

    void setServletContext(ServletContext servletContext);

    /** Binds the current request and response to this thread; nulls unbind them. */
    void bindRequest(HttpServletRequest request, HttpServletResponse response);
}
