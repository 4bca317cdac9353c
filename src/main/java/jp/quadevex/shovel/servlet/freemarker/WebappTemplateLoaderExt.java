package jp.quadevex.shovel.servlet.freemarker;

import freemarker.cache.WebappTemplateLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;

import javax.servlet.ServletContext;

import jp.quadevex.shovel.io.InputStreamReaderExt;

/**
 * 拡張版 FreeMarker WebappTemplateLoader<br />
 * ファイルのテンプレートは{@linkplain InputStreamReaderExt}で読み込む。
 *
 */
public class WebappTemplateLoaderExt extends WebappTemplateLoader {

	/**
	 * {@linkplain WebappTemplateLoader#WebappTemplateLoader(javax.servlet.ServletContext) }
	 * @param servletContext {@linkplain ServletContext}
	 */
	public WebappTemplateLoaderExt(ServletContext servletContext) {
		super(servletContext);
	}

	/**
	 * {@linkplain WebappTemplateLoader#WebappTemplateLoader(javax.servlet.ServletContext, java.lang.String) }
	 * @param servletContext {@linkplain ServletContext}
	 * @param subdirectoryPath テンプレートのパス
	 */
	public WebappTemplateLoaderExt(ServletContext servletContext, String subdirectoryPath) {
		// The subdirectory is the root that template names are resolved against.
		super(servletContext, subdirectoryPath);
	}

	/**
	 * {@linkplain WebappTemplateLoader#getReader(java.lang.Object, java.lang.String) }
	 * @param templateSource {@inheritDoc}
	 * @param encoding {@inheritDoc}
	 * @return {@linkplain InputStreamReaderExt}
	 * @throws IOException
	 */
	@Override
	public Reader getReader(Object templateSource, String encoding)
			throws IOException {
	    // Only File sources are read through InputStreamReaderExt. All other template sources use
	    // the superclass reader.
	    if (templateSource instanceof File) {
	        return new InputStreamReaderExt(new FileInputStream((File) templateSource), encoding);
	    }
		return super.getReader(templateSource, encoding);
	}

}
