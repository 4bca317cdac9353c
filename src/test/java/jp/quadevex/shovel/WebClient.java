package jp.quadevex.shovel;

import java.io.ByteArrayOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A browser of the tests: keeps the session cookie, logs in through the login form, and takes the
 * CSRF ticket of the session from the home page's form.
 */
public class WebClient {

	final HttpClient client_ = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	final String base_;

	String authorization_;

	String userAgent_;

	public WebClient() throws Exception {
		base_ = TestSupport.web();
	}

	/** Sends HTTP Basic authentication with each request from now on. */
	public WebClient basic(String account, String password) {
		authorization_ = "Basic " + Base64.getEncoder().encodeToString(
				(account + ":" + password).getBytes(StandardCharsets.UTF_8));
		return this;
	}

	/** Sends this User-Agent with each request from now on (a mobile phone's, say). */
	public WebClient userAgent(String userAgent) {
		userAgent_ = userAgent;
		return this;
	}

	HttpRequest.Builder request(String path, String... headers) {
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(base_ + path));
		if (authorization_ != null) {
			builder.header("Authorization", authorization_);
		}
		if (userAgent_ != null) {
			builder.header("User-Agent", userAgent_);
		}
		for (int i = 0; i < headers.length; i += 2) {
			builder.header(headers[i], headers[i + 1]);
		}
		return builder;
	}

	public HttpResponse<String> get(String path, String... headers) throws Exception {
		return client_.send(request(path, headers).GET().build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Posts the form fields name, value, name, value, ... */
	public HttpResponse<String> post(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		return client_.send(request(path, "Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	/** Posts multipart/form-data: the fields name, value, ... and the file as the part "file". */
	public HttpResponse<String> upload(String path, String fileName, byte[] file, String... fields)
			throws Exception {
		String boundary = "----shovel" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i]
					+ "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		body.write(file);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return client_.send(request(path, "Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	public WebClient login(String account, String password) throws Exception {
		post("/login.do", "account", account, "password", password);
		return this;
	}

	/** The CSRF ticket of the session, from the form on the home page. */
	public String csrf() throws Exception {
		Matcher m = Pattern.compile("name=\"csrf_ticket\" value=\"([^\"]*)\"")
				.matcher(get("/statuses/friends_timeline.do").body());
		return m.find() ? m.group(1) : "";
	}
}
