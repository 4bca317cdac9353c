package jp.quadevex.shovel.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpUtil {

	/**
	 * Returns path with the parameters as a URL-encoded query. A value may be a String[], as in
	 * request.getParameterMap(), or a single value. An empty map gives path alone.
	 */
	public static String toRequestFullPath(String path, Map<String, Object> params) {
		StringBuilder builder = new StringBuilder(path);
		char separator = '?';
		for (Map.Entry<String, Object> param : params.entrySet()) {
			Object value = param.getValue();
			Object[] values = value instanceof Object[] ? (Object[]) value : new Object[] { value };
			for (Object v : values) {
				builder.append(separator);
				builder.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8));
				builder.append('=');
				builder.append(URLEncoder.encode(String.valueOf(v), StandardCharsets.UTF_8));
				separator = '&';
			}
		}
		return builder.toString();
	}
}
