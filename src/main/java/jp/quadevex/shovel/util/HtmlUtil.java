/*
 * Turns an HTML string into plain text by running a fixed list of regular expressions over it in
 * order, then collapsing line breaks and replacing a few character entities.
 */
package jp.quadevex.shovel.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {
	static int flags = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
	/**
	 * Order matters: head and script blocks are removed whole before the generic tag pattern,
	 * which alone would leave their inner text behind.
	 */
	static Pattern[] patterns = {
		// <head>タグを除去
		Pattern.compile("<head.*?</head.*?>", flags),
		// <script>タグを除去
		Pattern.compile("<script.*?</script.*?>", flags),
		// <!--から-->までを除去
		Pattern.compile("<!--.*?-->", flags),
		// 残りのタグを除去
		Pattern.compile("<[^>]*?>", flags),
		// タブ、スペース、改行を除去
		Pattern.compile("\\s+", flags),
		// 連続する全角空白を除去
		Pattern.compile("　+", flags),
		// 連続するタブを除去
		Pattern.compile("\\t+", flags)
	};

	public static String stripTags(String html) {
		for (Pattern pattern : patterns) {
			Matcher matcher = pattern.matcher(html);
			html = matcher.replaceAll("");
		}
		// 1つ以上の連続する改行を1つに変換
		Pattern pattern = Pattern.compile("(\\r?\\n)+", flags);
		Matcher matcher = pattern.matcher(html);
		html = matcher.replaceAll("\\n");
		// 全角空白とそれに続く改行を1つに変換
		pattern = Pattern.compile("　\\r?\\n", flags);
		matcher = pattern.matcher(html);
		html = matcher.replaceAll("\\n");

		// Entities are decoded only after tags are gone, so a decoded "<" is never stripped as a
		// tag; numeric references are deleted rather than decoded.
		html = html.replace("&amp;", "&");
		html = html.replace("&lt;", "<");
		html = html.replace("&gt;", ">");
		html = html.replace("&nbsp;", " ");
		html = html.replaceAll("&#[xX]?[0-9a-fA-F]+;", "");

		return html;
	}
}
