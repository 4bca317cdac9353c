/*
 * Extends the FreeMarker servlet so every rendered page gets a shared set of request attributes
 * before its template runs, and so a template can also be rendered into a string on demand. init
 * swaps in a WebappTemplateLoaderExt over the same template path. createConfiguration and
 * createObjectWrapper keep the objects the parent builds, and the latter also publishes this
 * servlet as "freemarkerServlet" in the container's applicationScope map. preTemplateProcess reads
 * settings from the S2 container, sets encoding, URLs, versions, a per-page boundary, locale and
 * JavaScript messages, then defers to the parent. processNow reuses the stored configuration and
 * wrapper, so both create methods must have run first.
 */
package jp.quadevex.shovel.servlet.freemarker;

import freemarker.ext.servlet.FreemarkerServlet;
import freemarker.template.Configuration;
import freemarker.template.ObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.quadevex.shovel.entity.TokenProcessorWrapper;

import net.arnx.jsonic.JSON;

import org.apache.commons.lang.ArrayUtils;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;
import org.seasar.framework.util.ResourceUtil;

public class FreemarkerServletWrapper extends FreemarkerServlet {

	static final long serialVersionUID = -1L;

	/**
	 * Kept from createConfiguration so processNow can load templates outside the normal servlet
	 * request flow.
	 */
	Configuration config_;
	/**
	 * Kept from createObjectWrapper so processNow can build the same data model the servlet builds
	 * for a normal request.
	 */
	ObjectWrapper wrapper_;

	@Override
	public void init() throws ServletException {
		// The parent init builds the configuration, so the loader can only be replaced after it
		// returns; templates are still resolved under getTemplatePath.
		super.init();
		Configuration config = getConfiguration();
		config.setTemplateLoader(new WebappTemplateLoaderExt(
								getServletContext(), getTemplatePath()));
	}

	@Override
	protected boolean preTemplateProcess(HttpServletRequest request,
	                       		 HttpServletResponse response,	Template template,
	                       		 TemplateModel data) throws ServletException, IOException {

		// encoding, content type
		String encoding = (String)request.getAttribute("encoding");
		// An earlier "encoding" request attribute overrides the charset, otherwise UTF-8 is used;
		// the same value is appended to any mimeType given, e.g. text/html becomes
		// text/html;charset=UTF-8.
		if(encoding == null){
			encoding = "UTF-8";
		}
		response.setCharacterEncoding(encoding);

		String mimeType = (String)request.getAttribute("mimeType");
		if(mimeType != null){
			response.setContentType(mimeType + ";charset=" + encoding);
		}

		S2Container container = SingletonS2ContainerFactory.getContainer();
		
		
		// config variables
		Properties props = (Properties)container.getComponent("commonProperties");
		// parseBoolean never throws, so any value other than "true" in any letter case leaves
		// debug off.
		boolean debug = Boolean.parseBoolean(props.getProperty("debug", "false"));	//デバッグモード判定
		String webRoot = props.getProperty("webroot", "");
		String appPath = request.getContextPath();									//アプリケーションURLパス
		StringBuffer url = request.getRequestURL();
		String baseUrl = "";
		try {
			URI uri = new URI(url.toString());
			uri = new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(), null, null, null);
			baseUrl = uri.toString();
		}
		catch(URISyntaxException e){//nop
		}

		request.setAttribute("debug",    debug);
		request.setAttribute("webroot",  webRoot);
		request.setAttribute("app_path", appPath);
		request.setAttribute("base_url", baseUrl);


		// other variables
		ServletContext context = (ServletContext)container.getComponent("application");

		int[] viewLinesPresets = null;
		// The presets are parsed once and cached in the application context, so later requests
		// skip this block and templates read them from there.
		if(context.getAttribute("viewLinesPresets") == null){
			try {
				//表示行数プリセットをpropertiesから取得(カンマ区切りの数列を想定)
				String serializedPreset = props.getProperty("viewLinesPreset", "5,10,15,20,25,30");
				String[] strPresets = serializedPreset.split(",");
				List<Integer> presetList = new ArrayList<Integer>();
				for(String strPreset : strPresets){
					// One bad entry discards the whole setting for the defaults below, not just
					// that entry; spaces count as bad too, so "5, 10" falls back.
					int preset = Integer.parseInt(strPreset);	//数値以外だった場合例外が発生
					presetList.add(preset);
				}
				Integer[] presets = presetList.toArray(new Integer[presetList.size()]);
				viewLinesPresets = ArrayUtils.toPrimitive(presets);
			}
			catch(Exception e){
				viewLinesPresets = new int[]{ 5, 10, 15, 20, 25, 30 };	//例外時は上記デフォルト値を設定する
			}
			context.setAttribute("viewLinesPresets", viewLinesPresets);
		}
		
		
		//静的コンテンツのバージョン(GET時のパラメータ値)について
		//デバッグモード時(debug=true)はアクセス毎にバージョンを変更する
		String version = (String)container.getComponent("version");				//静的コンテンツ(css,js)URLバージョン指定
		// Outside debug mode a registered version stays fixed so static URLs can be cached; in
		// debug mode, or when none is registered, the current millisecond time makes each page a
		// new version.
		if(debug || version == null){
			long time = Calendar.getInstance().getTimeInMillis();
			version = String.valueOf(time);
		}
		request.setAttribute("version", version);
		
		//画面単位で一意な文字列を作成し、レスポンスの区切りとして設定する
		String salt = String.valueOf(System.currentTimeMillis());
		// The same boundary goes into the page attributes and the X-Response-Boundary header, so a
		// client can split a response on it.
		String token = new TokenProcessorWrapper().generateToken(salt);
		String boundary = "__response_boundary__"+token;
		request.setAttribute("boundary", boundary);
		response.setHeader("X-Response-Boundary", boundary);


		//リクエストのロケール情報をセッションへ登録
		HttpSession session = request.getSession(true);
		Locale requestLocale = request.getLocale();
		Locale sessionLocale = (Locale)session.getAttribute("org.apache.struts.action.LOCALE");
		if(requestLocale != sessionLocale){
			session.setAttribute("org.apache.struts.action.LOCALE", requestLocale);
			sessionLocale = requestLocale;
		}
		// Templates receive the key rather than the locale, so they read the session value under
		// the same Struts key that DateFormatTag uses.
		request.setAttribute("localeKey", "org.apache.struts.action.LOCALE");

		//javascriptリソースをロケールにあわせて設定
		String path = "jp/quadevex/shovel/message/javascript.properties";
		// When the language is not English, a language-suffixed file such as
		// javascript_ja.properties is tried, falling back to the base file when that resource is
		// absent.
		if(sessionLocale.getLanguage() != Locale.ENGLISH.getLanguage()){
			final StringBuilder pathBuilder = new StringBuilder("jp/quadevex/shovel/message/javascript_");
			pathBuilder.append(sessionLocale.getLanguage());
			pathBuilder.append(".properties");
			if(ResourceUtil.isExist(pathBuilder.toString())){
				path = pathBuilder.toString();
			}
		}
		props = ResourceUtil.getProperties(path);
		// The chosen properties are serialised as a JSON object string so templates can embed them
		// in script.
		request.setAttribute("javascriptResources", JSON.encode(props));


		// Returning the parent's result keeps its veto; processNow renders nothing when this
		// returns false.
		return super.preTemplateProcess(request, response, template, data);
	}

	@Override
	protected Configuration createConfiguration() {
		config_ = super.createConfiguration();
		return config_;
	}
	@Override
	protected ObjectWrapper createObjectWrapper() {
		wrapper_ = super.createObjectWrapper();
		
		//インスタンスをapplicationScopeの"freemarkerServlet"に登録しておく
		S2Container container = SingletonS2ContainerFactory.getContainer();
		Map applicationScope = (Map)container.getComponent("applicationScope");
		// Publishing the instance lets other code reach processNow through the application scope.
		applicationScope.put("freemarkerServlet", this);
		
		return wrapper_;
	}

	/**
	 * 任意のテンプレートを処理しその実行結果を返す。
	 * 処理中にエラーが発生した場合はそれまでの出力を返す。
	 */
	public StringBuffer processNow(String path,
			HttpServletRequest request, HttpServletResponse response) {
		ServletContext servletContext = getServletContext();
		StringWriter writer = new StringWriter();

		try{
			// Lookup goes through config_, so the path is relative to the replacement loader's
			// root.
			Template template = config_.getTemplate(path);
			TemplateModel model = createModel(wrapper_, servletContext,
					request, response);
			// Running preTemplateProcess gives the included template the same attributes and
			// headers as a normal page, and the finally block runs postTemplateProcess even when
			// processing fails.
			if(preTemplateProcess(request, response, template, model)){
				try {
					template.process(model, writer);
				}finally{
					postTemplateProcess(request, response, template, model );
				}
			}
		}
		catch(IOException ex){
			//テンプレートが見つからない場合は何もしない
		}
		catch(TemplateException ex){
			//processでエラーの場合も処理を抜ける
		}
		catch (ServletException ex) {
			//preTemplateProcessのエラーは無視する
		}
		// After any of the caught errors the buffer holds whatever was written before the failure,
		// possibly nothing.
		return writer.getBuffer();
	}

}
