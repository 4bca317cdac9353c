package jp.quadevex.shovel;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.quadevex.shovel.entity.IUser;
import jp.quadevex.shovel.logic.IDirectoryLogic;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * The container of app.dicon over a database of the tests' own, made afresh from schema.sql once a
 * run (its stored files too), so the program's own database is left alone.
 */
public final class TestSupport {

	public static final String DATABASE = System.getProperty("test.database", "shovel_test");

	/** Where the tests' uploaded files and thumbnails are kept. */
	public static final String FILES = "target/test-files";

	static boolean ready_;

	static String baseUrl_;

	private TestSupport() {
	}

	public static synchronized S2Container container() throws Exception {
		if (!ready_) {
			try (Connection con = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
					Statement st = con.createStatement()) {
				st.execute("DROP DATABASE IF EXISTS " + DATABASE);
				st.execute("CREATE DATABASE " + DATABASE + " CHARACTER SET utf8mb4");
				st.execute("USE " + DATABASE);
				String schema = new String(Files.readAllBytes(Paths.get("src/main/resources/schema.sql")),
						StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
				for (String sql : schema.split(";\\s*(\\n|$)")) {
					if (sql.trim().length() > 0) {
						st.execute(sql);
					}
				}
			}
			FileUtils.deleteDirectory(new File(FILES));
			System.setProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/" + DATABASE);
			ready_ = true;
			((Properties) SingletonS2ContainerFactory.getContainer().getComponent(ICommonConst.COMMON_PROPERTIES))
					.setProperty(ICommonConst.KEY_FILES_DIR, FILES);
		}
		return SingletonS2ContainerFactory.getContainer();
	}

	/**
	 * The address of the program as web.xml joins it, served from src/main/webapp by an embedded
	 * Jetty on 127.0.0.1, started once a run.
	 */
	public static synchronized String web() throws Exception {
		if (baseUrl_ == null) {
			container();
			Server server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			server.addConnector(connector);
			WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
			webapp.setParentLoaderPriority(true);
			server.setHandler(webapp);
			server.start();
			baseUrl_ = "http://127.0.0.1:" + connector.getLocalPort();
		}
		return baseUrl_;
	}

	/** A user made through IDirectoryLogic, whose password is "pw". */
	public static IUser createUser(String foreignKey, boolean protect) throws Exception {
		IDirectoryLogic logic = (IDirectoryLogic) container().getComponent(IDirectoryLogic.class);
		IUser user = logic.createUser(foreignKey, foreignKey, "pw", foreignKey + "@example.com", 0, "", "UTC", "",
				ICommonConst.ADMINISTRATOR_UID, false);
		if (protect) {
			user.setProtect(true);
			logic.updateUser(user);
		}
		return user;
	}

	/**
	 * Binds a request of its own (attributes and a session, nothing more) to the container, as if
	 * a page were being served, for the request-scoped services.
	 */
	public static void bindRequest() throws Exception {
		final Map<String, Object> attributes = new HashMap<String, Object>();
		final Map<String, Object> sessionAttributes = new HashMap<String, Object>();
		final HttpSession session = proxy(HttpSession.class, sessionAttributes, null);
		container().bindRequest(proxy(HttpServletRequest.class, attributes, session), null);
	}

	static <T> T proxy(Class<T> type, final Map<String, Object> attributes, final HttpSession session) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						return attributes.get(args[0]);
					case "setAttribute":
						return attributes.put((String) args[0], args[1]);
					case "removeAttribute":
						return attributes.remove(args[0]);
					case "invalidate":
						attributes.clear();
						return null;
					case "getSession":
						return session;
					default:
						return null;
					}
				}));
	}
}
