package jp.quadevex.shovel.filter;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.exception.ErrorPage;
import jp.quadevex.shovel.filter.config.CommonFilterConfig;

import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * Marks the requests that the patterns of the components basicAuthenticationConfig and
 * requireLoginConfig find (path and query) for AuthenticateInterceptor, sends "/" to the root page
 * and "/name" to the user's timeline (unless a file of the webapp stands there), and renders the
 * ErrorPage that the processing throws.
 */
public class ShovelFilter implements Filter {

	/** "/name", but for the actions (*.do) and the templates (*.ftl). */
	static final Pattern USER_PATH = Pattern.compile("^/(?![^/]*\\.(?:do|ftl)$)([^/]*)$");

	ServletContext context_;

	public void init(FilterConfig config) throws ServletException {
		context_ = config.getServletContext();
	}

	public void doFilter(ServletRequest req, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		String path = request.getRequestURI().substring(request.getContextPath().length());
		String target = request.getQueryString() == null ? path : path + "?" + request.getQueryString();
		if (getConfig("basicAuthenticationConfig").isFind(target)) {
			request.setAttribute("basicAuthentication", true);
		}
		if (getConfig("requireLoginConfig").isFind(target)) {
			request.setAttribute("requireLogin", true);
		}
		try {
			Matcher user = USER_PATH.matcher(path);
			if (user.matches() && (path.length() == 1 || context_.getResource(path) == null)) {
				String to = user.group(1).length() == 0 ? "/root.do"
						: "/statuses/user_timeline.do?foreignKey=" + user.group(1);
				request.getRequestDispatcher(to).forward(request, response);
			} else {
				chain.doFilter(request, response);
			}
		} catch (ErrorPage errorPage) {
			errorPage.render();
		}
	}

	CommonFilterConfig getConfig(String name) {
		return (CommonFilterConfig) SingletonS2ContainerFactory.getContainer().getComponent(name);
	}

	public void destroy() {
	}
}
