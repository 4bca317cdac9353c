/*
 * Static helpers: a user-input validator that checks display name, account key and email against
 * the pattern constants below, an escaper for "%" and "_", an RFC 2822 date parser and a SHA-256
 * hex digest builder. The methods share only those constants.
 */
package jp.quadevex.shovel.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quadevex.shovel.exception.ApplicationException;

public class ShovelUtil {
	/**
	 * Result codes of validateUser; 0 means every check passed, and any other value names the
	 * first check that failed.
	 */
	public static final int VALIDATION = 0;
	public static final int EMPTY_DISPLAYNAME = 1;
	public static final int EMPTY_FOREIGNKEY = 2;
	public static final int PROHIBIT_CHAR = 3;
	public static final int PROHIBIT_SUFFIX = 4;
	public static final int RESERVED_FOREIGNKEY = 5;
	public static final int INVALID_EMAIL = 6;

	final static String emailPattern_ = "^[^@]+@[^.]+\\..+";

	// 英数字、"_"の他に"."と"="を許可
	final static String prohibitChar_ = "[^\\w\\.\\=]";

	/**
	 * Anchored at the end, so "feed.rss" is rejected while "rss.feed" is not.
	 */
	final static String prohibitSuffix_ = "(\\.(atom|do|ftl|json|rss|xml))$";

	/**
	 * Whole-string match, so "home" is reserved but "homepage" is not.
	 */
	final static String reservedFK_ = "^(login|logout|home|replies|public_timeline|friends|followers|friend_requests|favorites|device|system)$";

	/**
	 * ユーザ入力をバリデーションする。
	 * @param displayName
	 * @param foreignKey
	 * @param email
	 * @param retval
	 * @return
	 * @throws ApplicationException
	 */
	public static int validateUser(String displayName, String foreignKey,
			String email, boolean retval) throws ApplicationException {
		// Checks run in a fixed order and the first failure ends the call; retval chooses between
		// returning its code and throwing. A null argument skips its checks. Example: "home"
		// passes the character and suffix tests, then returns RESERVED_FOREIGNKEY (5).
		Pattern pattern;
		Matcher matcher;

		// 表示名が未入力
		if (displayName != null) {
			displayName = displayName.trim();
			if (displayName.length() <= 0) {
				if (retval) {
					return EMPTY_DISPLAYNAME;
				} else {
					throw new ApplicationException("");
				}
			}
		}

		// アカウントが未入力
		if (foreignKey != null) {
			foreignKey = foreignKey.trim();
			if (foreignKey.length() <= 0) {
				if (retval) {
					return EMPTY_FOREIGNKEY;
				} else {
					throw new ApplicationException("");
				}
			}

			// "|"等の禁止文字
			pattern = Pattern.compile(prohibitChar_);
			matcher = pattern.matcher(foreignKey);
			// find() flags any single character other than letters, digits, "_", "." and "=", so
			// "a|b" yields 3.
			if (matcher.find()) {
				if (retval) {
					return PROHIBIT_CHAR;
				} else {
					throw new ApplicationException("");
				}
			}

			pattern = Pattern.compile(prohibitSuffix_);
			matcher = pattern.matcher(foreignKey);
			if (matcher.find()) {
				if (retval) {
					return PROHIBIT_SUFFIX;
				} else {
					throw new ApplicationException("");
				}
			}

			pattern = Pattern.compile(reservedFK_);
			matcher = pattern.matcher(foreignKey);
			if (matcher.find()) {
				if (retval) {
					return RESERVED_FOREIGNKEY;
				} else {
					throw new ApplicationException("");
				}
			}
		}

		if (email != null) {
			email = email.trim();
			if (email.length() > 0 && !email.matches(emailPattern_)) {
				if (retval) {
					return INVALID_EMAIL;
				} else {
					throw new ApplicationException("");
				}
			}
		}

		return VALIDATION;
	}

	public static String escape(String param) {
		StringBuilder escaped = new StringBuilder();
		for (int i = 0; i < param.length(); i++) {
			String ch = param.substring(i, i + 1);
			// Each "%" or "_" gets a backslash in front, so "50%_off" becomes "50\%\_off".
			if (ch.compareTo("%") == 0 || ch.compareTo("_") == 0) {
				escaped.append("\\");
			}
			escaped.append(ch);
		}
		return escaped.toString();
	}

	/**
	 * RFC2822形式を数値に変換し、long値で返す。
	 * @param since
	 * @return UNIX時間(ミリ秒)
	 * @throws ApplicationException
	 */
	public static long parseRFC2822DateTime(String since)
			throws ApplicationException {
		try {
			// Built per call, so no SimpleDateFormat, which is not thread-safe, is shared; the
			// English locale makes weekday and month names parse whatever the default locale is.
			DateFormat format = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
			Date date = format.parse(since);
			return date.getTime();
		} catch (ParseException e) {
			throw new ApplicationException("");
		}

	}

	/**
	 * 指定された文字列からSHA256ハッシュを生成する。
	 * @param dataString
	 * @return 16進数文字列
	 * @throws ApplicationException
	 */
	public static String generateToken(String dataString)
			throws ApplicationException {

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] data = dataString.getBytes();
			md.update(data, 0, data.length);

			StringBuilder builder = new StringBuilder();
			byte[] digest = md.digest();
			for (int i = 0, d, len = digest.length; i < len; i++) {
				d = digest[i];
				// Bytes are signed, so -1 becomes 255 and prints "ff"; values below 16 get a
				// leading zero ("0a"), giving 64 hex characters for the 32-byte digest.
				if (d < 0) {
					d += 256;
				}
				if (d < 16) {
					builder.append("0");
				}
				builder.append(Integer.toString(d, 16));
			}

			return builder.toString();

		} catch (NoSuchAlgorithmException e) {
			throw new ApplicationException("");
		}

	}
}
