/*
 * JSP tag that writes a message as HTML, turning URLs into links and @names into links to /name,
 * after cutting the text to a byte budget. doEndTag gathers regex matches from getMatches into one
 * map ordered by start position, adds an end marker, then walks them in order, escaping the plain
 * text between matches and emitting an anchor for each match. truncateString measures the limit in
 * Windows-31J bytes without halving a two-byte character, and the cut string bounds how far output
 * goes. When text was cut, a trailing "..." is added, linked to url_ if one is set.
 */
package jp.quadevex.shovel.taglib;

import freemarker.template.utility.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.seasar.framework.container.S2Container;

/**
 * メッセージのURL、@返信を構造化する
 *
 */
public class AutoFormatTag extends TagSupport {

	static final long serialVersionUID = -1L;

	S2Container container_;

	String data_;				//単一のメッセージ
	boolean popup_;				//リンクをポップアップにするかどうか
	/**
	 * Counted in Windows-31J bytes, so a two-byte character uses two of the 200.
	 */
	int length_ = 200;			//バイトサイズ(0以下の場合は無制限) デフォルト200バイト
	/**
	 * Longer link text is shown as its first maxUrl_ characters plus the suffix, while the href
	 * keeps the full URL.
	 */
	int maxUrl_ = 40;			//URL部の文字数限界
	String url_;				//入力文字制限を越えた場合の遷移先
	int tabSpace_;

	/**
	 * Matches http or https followed by a run of allowed characters; the run stops at the first
	 * space, quote, angle bracket or other excluded character.
	 */
	static final String URL		= "https?://[a-zA-Z0-9/_.?#&;=$+:@%~,\\-]+";
	/**
	 * Group 1 is the name after @; the optional leading non-word character belongs only to the
	 * whole match.
	 */
	static final String REPLY	= "[^\\w]?@([\\w|-]+)";

	static final String POPUP  = " target=\"_blank\"";
	static final String SUFFIX = "...";

	/**
	 * One found span: type 0 is a URL, 1 a reply, 4 the end marker; start and end are character
	 * offsets into data_, and regs holds the groups, index 0 being the whole match.
	 */
	class Match {
		int type_;
		int start_;
		int end_;
		String[] regs_;
		Match(){
			
		}
		Match(int type,int start,int size){
			this.setType(type);
			this.setStart(start);
			this.setEnd(start+size);
		}
		public void setType(int type){
			this.type_ = type;
		}
		public int getType(){
			return this.type_;
		}
		public void setStart(int start){
			this.start_ = start;
		}
		public int getStart(){
			return this.start_;
		}
		public void setEnd(int end){
			this.end_ = end;
		}
		public int getEnd(){
			return this.end_;
		}
		public int getLength(){
			return this.end_ - this.start_;
		}
		public void setRegs(List<String> regs){
			this.regs_ = regs.toArray(new String[regs.size()]);
		}
		public String[] getRegs(){
			return this.regs_;
		}
	}

	public String getData(){
		return data_;
	}
	public void setData(String data){
		data_ = data;
	}
	public boolean isPopup(){
		return popup_;
	}
	public void setPopup(boolean popup){
		popup_ = popup;
	}
	public int getLength(){
		return length_;
	}
	public void setLength(int length){
		length_ = length;
	}
	public String getUrl(){
		return url_;
	}
	public void setUrl(String url){
		url_ = url;
	}
	public int getMaxUrl(){
		return maxUrl_;
	}
	public void setMaxUrl(int max){
		maxUrl_ = max;
	}

	SortedMap<Long, Match> getMatches(SortedMap<Long, Match> matches, int type, String pattern, String data, int base){
		if(matches == null) matches = new TreeMap<Long, Match>();
		Pattern pattern_ = Pattern.compile(pattern);
		Matcher matcher = pattern_.matcher(data);
		while(matcher.find()){
			Match mat = new Match();
			mat.setType(type);
			mat.setStart(matcher.start(base));
			mat.setEnd(matcher.end(base));

			int groupCount = matcher.groupCount();
			List<String> strings = new ArrayList<String>();
			for(int j=0; j<=groupCount; j++){
				strings.add(matcher.group(j));
			}
			mat.setRegs(strings);
			matches.put(Long.valueOf(matcher.start()), mat);
		}
		return matches;
	}
	/**
	 * Cuts str to at most max bytes, stepping two bytes over a Shift_JIS lead byte so no character
	 * is halved; suffix only reserves room for the "..." the caller appends. Returns null for an
	 * unsupported encoding.
	 */
	String truncateString(String str, String encoding, int max, boolean suffix){
		try {
			//一部文字列に対して制限をつける
			final byte[] data = str.getBytes(encoding);
			if(data.length > max){
				if(suffix) max -= SUFFIX.length();
				int i = 0;
				boolean fin = false;
				// With max 5 and the bytes of "ab" followed by two two-byte characters, i goes 1,
				// 2, 4, then 6 exceeds 5, so 4 bytes are kept.
				do {
					int asc = data[i] & 0xff;
					//Shift_JISの2バイト文字の先頭バイトは途中で切らない
					if ((asc >= 0x81) && (asc <= 0x9f) || (asc >= 0xe0) && (asc <= 0xfc)) {
						i += 2;
						if(i > max){
							i-=2;
							fin = true;
						}
					}
					else {
						i++;
					}
				} while(i < max && !fin);
				byte[] trunData = new byte[i];
				System.arraycopy(data, 0, trunData, 0, i);
				return new String(trunData, encoding);
			}
			return str;
		}
		catch(UnsupportedEncodingException e){
			return null;
		}
	}
	public int doEndTag() throws JspException {

		// Missing or empty data writes nothing.
		if(data_==null || data_.length()<=0){
			return EVAL_PAGE;
		}

		String set_popup = popup_ ? POPUP : "";

		////////////////////////////////////////////////////////////
		// 最大文字数(バイト)対応
		// 引き数が0以下の場合はチェックしない
		//
		String limited_str = data_;
		boolean isTruncated = false;
		int max_length = length_;
		if(max_length > 0) {
			//一部文字列に対して制限をつける
			limited_str = truncateString(data_, "Windows-31J", max_length,false);
			// limited_str is a prefix of data_, so its length also serves as the character offset
			// of the cut point below.
			isTruncated = (data_.length()>limited_str.length()) ? true : false;
		}

		////////////////////////////////////////////////////////////
		// URL,@返信対応
		//
		SortedMap<Long, Match> matches = null;
		// Both patterns scan the full data_, not the cut string; spans beyond the cut are clipped
		// or dropped in the loop.
		matches = getMatches(matches,0, URL,   data_,0);
		matches = getMatches(matches,1, REPLY, data_,1);

		// The zero-length marker at data_.length() makes the loop flush the plain text after the
		// last match; type 4 falls to default and emits no anchor.
		matches.put( Long.valueOf(data_.length()), new Match(4,data_.length(),0) );

		try {
			Match[] match_tab = matches.values().toArray(new Match[matches.size()]);
			int prev_data = 0;
			StringBuilder html = new StringBuilder(  );

			for (Match ptr : match_tab){
				int match_start = ptr.getStart();

				//URLパターンは重複する可能性があるので、読み込みステータスをチェックする
				if(match_start < prev_data) continue;

				String[] regs = ptr.getRegs();

				//パターンマッチ以外の要素の取り出し
				if(match_start - prev_data > 0) {
					// When the gap reaches the cut point, only text up to it is written and the
					// loop ends, so later matches are dropped.
					if(limited_str.length() <= match_start){
						html.append(StringUtil.HTMLEnc(data_.substring( prev_data, match_start = limited_str.length() )));
						break;
					}
					html.append(StringUtil.HTMLEnc(data_.substring( prev_data, match_start )));
				}

				// The end is clipped to the cut point, so a URL straddling the limit keeps its
				// full href but shows only the kept text.
				int match_end = ptr.getEnd();

				//最大文字数設定の文字制限を超える場合は、末尾を切り詰める
				if(limited_str.length() < match_end) match_end = limited_str.length();

				//マッチ部分を取り出してHTMLエスケープする
				String str = limited_str.substring(ptr.getStart(), match_end);
				str = StringUtil.HTMLEnc(str);

				switch(ptr.getType()){
				case 0:
					{
						// URL処理
						StringBuilder url = new StringBuilder();

						//URIとして解釈できない場合はパラメータ部分をエンコードする
						try {
							// URI.create throws on strings it cannot parse; then only the part
							// after the first ? is URL-encoded, and a ? at the very end keeps the
							// string as found.
							URI uri = URI.create(regs[0]);
							url.append(uri.toString());
						}
						catch(Exception e){
							int markPos = regs[0].indexOf("?");
							if(markPos >= 0 && markPos != regs[0].length()-1) {
								url.append(regs[0].substring(0, markPos));
								url.append("?");
								String param = regs[0].substring(markPos+1);
								url.append(StringUtil.URLEnc(param, "UTF-8"));
							}
							else{
								url.append(regs[0]);
							}
						}
						
						// The display text is cut before HTML escaping, so no entity is split.
						// With the default of 40, a 50-character URL shows 40 characters plus
						// "...".
						String text = limited_str.substring(ptr.getStart(), match_end);
						if(text.length() > maxUrl_){
							str = StringUtil.HTMLEnc(text.substring(0, maxUrl_));
							str += SUFFIX;
						}
						
						html.append("<a href=\"");
						html.append(url.toString());
						html.append("\"");
						html.append(set_popup);
						html.append(">");
						html.append(str);
						html.append("</a>");
					}
					break;
				case 1:
					// @ 返信処理
					{
						// The reply link points to /name at the site root, built from group 1,
						// while its text is the clipped, escaped span.
						String replyloc = StringUtil.HTMLEnc(regs[1]);

						html.append("<a href=\"");
						html.append("/");
						html.append(replyloc);
						html.append("\"");
						html.append(">");
						html.append(str);
						html.append("</a>");
					}
					break;
				default:
					break;
				}

				// prev_data moves to the span's end, so a later span starting before it, such as
				// an overlapping URL, is skipped.
				prev_data = match_start + ptr.getLength();

				// Once past the cut point no further matches are examined.
				if(limited_str.length() < prev_data) break;
			}

			//文字数制限を越えた文字列は、継続するかどうかのタグを生成する
			if(isTruncated) {
				// With a non-empty url_ the ellipsis becomes a link to it; otherwise it is plain
				// text.
				if(url_ != null && url_.length() > 0) {
					html.append("<a href=\""+url_+"\">");
					html.append(SUFFIX);
					html.append("</a>");
				}
				else {
					html.append(SUFFIX);
				}
			}
			pageContext.getOut().print(html.toString());
		}catch(Exception e){
			// Only the failure's message is kept; the cause is not attached.
			throw new JspException( e.getMessage() );
		}
		return EVAL_PAGE;
	}
}
