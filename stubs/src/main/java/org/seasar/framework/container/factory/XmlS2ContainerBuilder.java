/* Stand-in for Seasar2 (S2Container), which no registry here serves: only what Shovel calls. */
package org.seasar.framework.container.factory;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.impl.ComponentDef;
import org.seasar.framework.container.impl.S2ContainerImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads a dicon file from the classpath: components (namespace), include (path), component
 * (name, class, instance, body expression) with property, initMethod, destroyMethod (arg) and
 * aspect (pointcut). The DTD is not fetched.
 */
public class XmlS2ContainerBuilder {

    public S2Container build(String path) {
        S2ContainerImpl container = new S2ContainerImpl();
        include(container, path);
        return container;
    }

    void include(S2ContainerImpl container, String path) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("no dicon " + path);
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Element root = builder.parse(in).getDocumentElement();
            String namespace = root.hasAttribute("namespace") ? root.getAttribute("namespace") : null;
            for (Element e : children(root, null)) {
                if (e.getTagName().equals("include")) {
                    // Each include reads and registers the dicon again, even one already read, so
                    // a path included twice registers its components twice and a cycle of includes
                    // recurses until the stack overflows; Seasar2 reports a circular include
                    // instead.
                    include(container, e.getAttribute("path"));
                } else if (e.getTagName().equals("component")) {
                    container.register(component(e, loader), namespace);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(path, e);
        }
    }

    /**
     * Only the name, class and instance attributes and the body are read here; arg children
     * (constructor arguments) and the autoBinding attribute, which Seasar2 honours, are ignored.
     */
    ComponentDef component(Element e, ClassLoader loader) throws ClassNotFoundException {
        Class<?> clazz = e.hasAttribute("class") ? Class.forName(e.getAttribute("class"), false, loader) : null;
        ComponentDef def = new ComponentDef(e.hasAttribute("name") ? e.getAttribute("name") : null, clazz,
                e.hasAttribute("instance") ? e.getAttribute("instance") : null, text(e));
        for (Element child : children(e, "property")) {
            def.addProperty(child.getAttribute("name"), text(child));
        }
        for (Element child : children(e, "initMethod")) {
            def.addInitMethod(method(child));
        }
        for (Element child : children(e, "destroyMethod")) {
            def.addDestroyMethod(method(child));
        }
        for (Element child : children(e, "aspect")) {
            def.addAspect(new ComponentDef.AspectDef(text(child), child.getAttribute("pointcut")));
        }
        return def;
    }

    ComponentDef.MethodDef method(Element e) {
        ComponentDef.MethodDef method = new ComponentDef.MethodDef(e.getAttribute("name"));
        for (Element arg : children(e, "arg")) {
            method.addArg(text(arg));
        }
        return method;
    }

    static java.util.List<Element> children(Element parent, String tag) {
        java.util.List<Element> list = new java.util.ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** The element's own text, without that of its child elements. */
    static String text(Element e) {
        StringBuilder text = new StringBuilder();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        return text.toString().trim();
    }
}
