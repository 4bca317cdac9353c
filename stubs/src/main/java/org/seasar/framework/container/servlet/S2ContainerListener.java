/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.container.servlet;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/** Builds the container when the web application starts and destroys it when it stops. */
public class S2ContainerListener implements ServletContextListener {

    public void contextInitialized(ServletContextEvent event) {
        SingletonS2ContainerFactory.getContainer().setServletContext(event.getServletContext());
    }

    public void contextDestroyed(ServletContextEvent event) {
        SingletonS2ContainerFactory.destroy();
    }
}
