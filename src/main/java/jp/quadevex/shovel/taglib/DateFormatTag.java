/*
 * JSP tag that prints a timestamp as a date and time or as an elapsed span, using patterns from
 * the "message.date" Struts bundle. doStartTag maps the format id to a DateFormatType, lets
 * getDateTimeCompactFormat replace the variable format according to the age, appends a
 * time-notation suffix for ids containing "time", and formats the pattern with MessageFormat. The
 * pattern gets the date as argument 0 and the elapsed amount as argument 1. The locale comes from
 * the lang attribute, else the session's Struts locale, else the request.
 */
package jp.quadevex.shovel.taglib;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.time.DateUtils;
import org.apache.struts.taglib.TagUtils;

/**
 * メッセージ時間、時間差分表示用
 *
 */
public class DateFormatTag extends TagSupport {

	static final long serialVersionUID = 1;

	/**
	 * Each constant carries the message key prefix used as its format id, and toString returns
	 * that id.
	 */
	enum DateFormatType {
		DATETIME_COMPACT_VARIABLE		("dateTime.compact.variable"),
		DATETIME_COMPATIBLE_TWITTER		("dateTime.compatible.twitter"),
		DATETIME_ISO8601				("dateTime.ISO8601"),
		DATETIME_MIDDLE_YMDW_HM			("dateTime.middle.YMDW_HM"),
		DATETIME_MIDDLE_MD_HM			("dateTime.middle.MD_HM"),
		SPAN_LESS_D						("span.less.D"),
		SPAN_LESS_H						("span.less.H"),
		SPAN_LESS_M						("span.less.M"),
		;

		String formatId_;

		/**
		 * volatile so a thread that sees the reference also sees the filled map; if two threads
		 * build it at once, both maps are equal.
		 */
		static volatile Map<String, DateFormatType> instances_;

		private DateFormatType(String id){
			formatId_ = id;
		}

		public String toString(){
			return formatId_;
		}
		/**
		 * True for the five dateTime ids and false for the three span ids, since only the former
		 * contain "time" once lowercased.
		 */
		public boolean hasTime(){
			return (formatId_.toLowerCase().indexOf("time") != -1);
		}
		public static DateFormatType getInstance(String formatName){
			// The map is built on the first lookup and shared only once full, and names that are
			// not among the ids return null.
			if(instances_ == null){
				//初回アクセス時
				Map<String, DateFormatType> instances = new HashMap<String, DateFormatType>();
				DateFormatType[] list = DateFormatType.values();
			    for(DateFormatType type : list){
			    	String key = type.toString();
					instances.put(key, type);
				}
				instances_ = instances;
			}
			return instances_.get(formatName);
		}
	}

	final String bundle_ = "message.date";

	TimeZone timeZone_ = TimeZone.getDefault();
	String lang_ = null;

	long date_;			//表示日時 (UnixTime*1000)
	/**
	 * The default variable format switches between span and date forms by age.
	 */
	String format_ = "dateTime.compact.variable";

	public String getTimeZoneID(){
		return timeZone_.getID();
	}
	public void setTimeZoneID(String id){
		// TimeZone.getTimeZone returns GMT for an id it does not recognise.
		timeZone_ = TimeZone.getTimeZone(id);
	}
	TimeZone getTimeZone(){
		return timeZone_;
	}
	public String getLang(){
		return lang_;
	}
	public void setLang(String lang){
		lang_ = lang;
	}
	Locale getLocale(){
		// Without a lang attribute, the locale under the Struts session key, or else the
		// request's, is taken on each call; nothing of one request is kept for the next.
		if(lang_ == null){
			HttpSession session = pageContext.getSession();
			Locale locale = (Locale)session.getAttribute("org.apache.struts.action.LOCALE");
			
			return locale != null ? locale : pageContext.getRequest().getLocale();
		}
		else {
			// lang is taken as a bare language code such as "ja", with no country.
			return new Locale(lang_);
		}
	}

	public long getDate(){
		return date_;
	}
	public void setDate(long date){
		date_ = date;
	}
	public String getFormat(){
		return format_;
	}
	public void setFormat(String format){
		format_ = format;
	}

	String getMessage(String key) throws JspException{
		TagUtils utils = TagUtils.getInstance();
		// The bundle is looked up on every call and queried with the current locale.
		return utils.retrieveMessageResources(pageContext, bundle_, false).getMessage(getLocale(), key);
	}
	public int doStartTag() throws JspException{
		//フォーマット種別のオブジェクト
		DateFormatType formatType = DateFormatType.getInstance(getFormat());

		//カレンダーのインスタンスに対象オブジェクトを設定
		Calendar dateCalendar = Calendar.getInstance(getTimeZone(), getLocale());
		// date_ is milliseconds since the epoch.
		dateCalendar.setTimeInMillis(getDate());

		//可変フォーマットの場合はカレンダーからフォーマット種別取得
		formatType = this.getDateTimeCompactFormat(dateCalendar, formatType);

		//日付文字列の構築
		StringBuilder format = new StringBuilder(formatType.toString());
		// For a dateTime id the key becomes the id followed by the notation, e.g.
		// dateTime.middle.MD_HM plus the session's time.notation, so the bundle holds one pattern
		// per notation.
		if(formatType.hasTime()){
			/* 時間表記はセッションの設定値を利用する
			 * セッションに設定値が存在しない場合はメッセージリソースの設定値を利用する
			 */
			String timeFormat = (String)pageContext.getSession().getAttribute("time.notation");
			if(timeFormat == null){
				timeFormat = this.getMessage("time.notation");
			}
			format.append(timeFormat);
		}
		String formatMessage = this.getMessage(format.toString());

		//フォーマッタに日付指定
		Calendar rightTime = Calendar.getInstance(getTimeZone(), getLocale());
		long diff = rightTime.getTimeInMillis() - dateCalendar.getTimeInMillis();
		// Elapsed milliseconds become the unit of the span chosen by getDateTimeCompactFormat:
		// under a minute rounds up to seconds, e.g. 1500 gives 2; under an hour whole minutes,
		// e.g. 150000 gives 2; under a day whole hours; a day or more stays in milliseconds.
		if(diff < DateUtils.MILLIS_PER_MINUTE){  //秒単位で切り上げるので+999
			diff = (diff + 999)/DateUtils.MILLIS_PER_SECOND;
		}
		else if(diff < DateUtils.MILLIS_PER_HOUR){
			diff = diff/DateUtils.MILLIS_PER_MINUTE;
		}
		else if(diff < DateUtils.MILLIS_PER_DAY){
			diff = diff/DateUtils.MILLIS_PER_HOUR;
		}

		Object[] parameters = { dateCalendar.getTime(), diff };
		// The same locale as the messages is used, so month and weekday names follow it.
		MessageFormat formatter = new MessageFormat(formatMessage, this.getLocale());

		StringBuffer content = formatter.format(parameters, new StringBuffer(), null);
		try {
			//出力
			pageContext.getOut().print(content.toString());
		} catch(Exception e){
			throw new JspException( e.getMessage() );
		}

		//BODYは処理しない
		return SKIP_BODY;	
	}
	public int doEndTag(){
		return EVAL_PAGE;
	}
	
	/**
	 * 自動フォーマットの処理
	 * @param dateCalendar 日付
	 * @param formatType デフォルトのフォーマット種別
	 * @return 経過時間に応じたフォーマット種別
	 */
	DateFormatType getDateTimeCompactFormat(Calendar dateCalendar, DateFormatType formatType){
		//可変フォーマットの場合はカレンダーからフォーマット種別取得
		if(formatType == DateFormatType.DATETIME_COMPACT_VARIABLE){
			// Under one minute gives span.less.M, under one hour span.less.H, under one day
			// span.less.D, and anything older the month-day form; a future date has a negative
			// diff and counts as under a minute.
			Calendar rightTime = Calendar.getInstance(getTimeZone(), getLocale());
			long diff = rightTime.getTimeInMillis() - dateCalendar.getTimeInMillis();
			
			formatType = DateFormatType.DATETIME_MIDDLE_MD_HM;
			if(diff < DateUtils.MILLIS_PER_MINUTE){
				formatType = DateFormatType.SPAN_LESS_M;
			}
			else if(diff < DateUtils.MILLIS_PER_HOUR){
				formatType = DateFormatType.SPAN_LESS_H;
			}
			else if(diff < DateUtils.MILLIS_PER_DAY){
				formatType = DateFormatType.SPAN_LESS_D;
			}
		}
		return formatType;
	}
}
