/*
 * Before handing the request to the Seasar EncodingFilter, asks the shovel service whether the
 * request comes from a mobile phone and, if so, sets the request character encoding to Shift_JIS.
 * getShovelService fetches the service from the singleton S2 container on every request through
 * getContainer. An ApplicationException from the service call leaves the encoding unchanged and
 * does not stop the request.
 */
package jp.quadevex.shovel.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.service.IShovelService;

import org.seasar.extension.filter.EncodingFilter;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * @see org.seasar.extension.filter.EncodingFilter
 */
public class EncodingFilterWrapper extends EncodingFilter implements Filter {

	/**
	 * @see org.seasar.extension.filter.EncodingFilter
	 */
	public void doFilter(
			final ServletRequest request,
			final ServletResponse response,
			final FilterChain chain
	) throws IOException, ServletException {
		try {
			// A non-null result selects Shift_JIS; null leaves the encoding choice to the
			// superclass.
			if (getShovelService().getMobilePhone() != null) {
				request.setCharacterEncoding("Shift_JIS");
			}
		} catch (final ApplicationException e) {
		}
		// Runs after the try block in every case, so the chain continues even when the mobile
		// check failed.
		super.doFilter(request, response, chain);
	}

    S2Container getContainer() {
        return SingletonS2ContainerFactory.getContainer();
    }

    IShovelService getShovelService() {
        return (IShovelService) getContainer().getComponent(IShovelService.class);
    }
}
