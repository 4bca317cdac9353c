/* Stand-in for S2Struts, which no registry here serves: only what Shovel uses. */
package org.seasar.struts.processor;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The processing of one request as a container component, so that aspects (an exception handler)
 * can wrap it: the request and the response come first.
 */
public interface Processor {
    void process(HttpServletRequest request, HttpServletResponse response, S2RequestProcessor processor)
            throws IOException, ServletException;
}
