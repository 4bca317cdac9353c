/*
 * Keeps a list of regular expressions, each compiled with a configurable flag, and reports whether
 * a path contains a match for any of them.
 */
package jp.quadevex.shovel.filter.config;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 共通しているフィルタの基本設定クラス
 */
public class CommonFilterConfig {

	/**
	 * Read only when addPattern compiles, so setFlag affects patterns added after it; the default
	 * is case-insensitive.
	 */
	int flag = Pattern.CASE_INSENSITIVE;

	List<Pattern> patterns = new ArrayList<>();

	/**
	 * @param flag
	 *            Pattern#compile(String, int)に指定されるフラグ
	 */
	public void setFlag(final int flag) {
		this.flag = flag;
	}

	/**
	 * @param s
	 *            パターン
	 */
	public void addPattern(final String s) {
		Pattern pattern = Pattern.compile(s, flag);
		this.patterns.add(pattern);
	}

	/**
	 * 条件にマッチするかを判定します。
	 * 
	 * @param path
	 * @return 条件にマッチすればtrue
	 */
	public boolean isFind(final String path) {
		// Uses find, not matches, so "admin" matches "/x/admin/list"; with no patterns the result
		// is false.
		for (Pattern p : patterns) {
			Matcher m = p.matcher(path);
			if (m.find()) {
				return true;
			}
		}
		return false;
	}

}
