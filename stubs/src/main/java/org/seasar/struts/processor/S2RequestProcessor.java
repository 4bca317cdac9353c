/* Stand-in for S2Struts, which no registry here serves: only what Shovel uses. */
package org.seasar.struts.processor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.RequestProcessor;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.upload.CommonsMultipartRequestHandler;
import org.apache.struts.util.RequestUtils;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;
import org.seasar.struts.annotation.tiger.StrutsAction;
import org.seasar.struts.annotation.tiger.StrutsActionForm;
import org.seasar.struts.annotation.tiger.StrutsActionForward;

/**
 * The request processor that struts-config.xml names. Its mappings come from the action
 * components: the StrutsAction of the interface gives the path, form name and input, the
 * StrutsActionForward constants the forwards (name = the constant's value). The form is the
 * component whose StrutsActionForm has the mapping's form name, filled from the parameters and
 * kept in the request under that name; the action's perform() runs through its aspects and the
 * name it returns picks the forward (null: the action answered itself).
 */
public class S2RequestProcessor extends RequestProcessor {
    private final Map<String, ActionMapping> mappings_ = new HashMap<String, ActionMapping>();
    private final Map<String, Class<?>> actions_ = new HashMap<String, Class<?>>();
    private final Map<String, Class<?>> forms_ = new HashMap<String, Class<?>>();

    @Override
    public void init(ActionServlet servlet, ModuleConfig moduleConfig) throws ServletException {
        super.init(servlet, moduleConfig);
        for (Class<?> clazz : getContainer().getComponentClasses()) {
            if (clazz == null) {
                continue;
            }
            StrutsActionForm form = clazz.getAnnotation(StrutsActionForm.class);
            if (form != null) {
                forms_.put(form.name(), clazz);
            }
            for (Class<?> i : clazz.getInterfaces()) {
                StrutsAction action = i.getAnnotation(StrutsAction.class);
                if (action != null) {
                    addMapping(i, action);
                }
            }
        }
    }

    void addMapping(Class<?> actionInterface, StrutsAction action) {
        ActionMapping mapping = new ActionMapping();
        mapping.setModuleConfig(moduleConfig);
        mapping.setPath(action.path());
        mapping.setName(action.name().length() > 0 ? action.name() : null);
        mapping.setInput(action.input().length() > 0 ? action.input() : null);
        mapping.setScope("request");
        mapping.setValidate(false);
        for (Field field : actionInterface.getFields()) {
            StrutsActionForward forward = field.getAnnotation(StrutsActionForward.class);
            if (forward != null) {
                try {
                    mapping.addForwardConfig(new ActionForward((String) field.get(null), forward.path(), false));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        mappings_.put(action.path(), mapping);
        actions_.put(action.path(), actionInterface);
    }

    S2Container getContainer() {
        return SingletonS2ContainerFactory.getContainer();
    }

    /** Hands the request to the Processor component (and its aspects), where there is one. */
    @Override
    public void process(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        Processor processor = (Processor) getContainer().getComponent(Processor.class);
        if (processor == null) {
            processRequest(request, response);
        } else {
            processor.process(request, response, this);
        }
    }

    public void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        super.process(request, response);
    }

    @Override
    protected ActionMapping processMapping(HttpServletRequest request, HttpServletResponse response, String path)
            throws IOException {
        ActionMapping mapping = mappings_.get(path);
        if (mapping == null) {
            return super.processMapping(request, response, path);
        }
        request.setAttribute(org.apache.struts.Globals.MAPPING_KEY, mapping);
        return mapping;
    }

    @Override
    protected ActionForm processActionForm(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping) {
        return null;
    }

    /** Fills the form component from the parameters (a multipart body too). */
    @Override
    protected void processPopulate(HttpServletRequest request, HttpServletResponse response, ActionForm unused,
            ActionMapping mapping) throws ServletException {
        Class<?> formClass = mapping.getName() == null ? null : forms_.get(mapping.getName());
        if (formClass == null) {
            return;
        }
        Object form = getContainer().getComponent(formClass);
        String contentType = request.getContentType();
        if ("POST".equalsIgnoreCase(request.getMethod()) && contentType != null
                && contentType.startsWith("multipart/form-data")) {
            CommonsMultipartRequestHandler handler = new CommonsMultipartRequestHandler();
            handler.setServlet(servlet);
            handler.setMapping(mapping);
            handler.handleRequest(request);
            try {
                BeanUtils.populate(form, handler.getAllElements());
            } catch (ReflectiveOperationException e) {
                throw new ServletException("BeanUtils.populate", e);
            }
        } else {
            RequestUtils.populate(form, null, null, request);
        }
        request.setAttribute(mapping.getName(), form);
    }

    /**
     * An Action that runs the action component's perform(). A checked exception that perform()
     * throws comes out as the cause of an InvocationTargetException, as from any reflective call;
     * a runtime exception comes out as it is, as Seasar2 unwraps it.
     */
    @Override
    protected Action processActionCreate(HttpServletRequest request, HttpServletResponse response,
            final ActionMapping mapping) {
        final Class<?> actionInterface = actions_.get(mapping.getPath());
        return new Action() {
            @Override
            public ActionForward execute(ActionMapping m, ActionForm f, HttpServletRequest req,
                    HttpServletResponse res) throws Exception {
                Object action = getContainer().getComponent(actionInterface);
                String forward;
                try {
                    forward = (String) actionInterface.getMethod("perform").invoke(action);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw e;
                }
                return forward == null ? null : mapping.findForward(forward);
            }
        };
    }
}
