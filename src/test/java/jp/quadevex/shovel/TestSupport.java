package jp.quadevex.shovel;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

/**
 * The container of app.dicon over a database of the tests' own, made afresh from schema.sql once a
 * run, so the program's own database is left alone.
 */
public final class TestSupport {

	public static final String DATABASE = "shovel_test";

	static boolean ready_;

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
			System.setProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/" + DATABASE);
			ready_ = true;
		}
		return SingletonS2ContainerFactory.getContainer();
	}
}
