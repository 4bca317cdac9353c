/* Stand-in for S2Struts, which no registry here serves: only what Shovel uses. */
package org.seasar.struts.processor;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Runs the Struts processing of the request. */
public class ProcessorImpl implements Processor {
    public void process(HttpServletRequest request, HttpServletResponse response, S2RequestProcessor processor)
            throws IOException, ServletException {
        processor.processRequest(request, response);
    }
}
