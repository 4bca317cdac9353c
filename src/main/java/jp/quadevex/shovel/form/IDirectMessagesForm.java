package jp.quadevex.shovel.form;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.MethodType;
import jp.quadevex.shovel.ViewType;

/**
 * Listing parameters for direct messages: count, page, recipient, and a partial flag. Format,
 * method and view each exist as a string and as a typed FormatType, MethodType or ViewType, each
 * with its own setter.
 */
public interface IDirectMessagesForm {
	int getCount();

	void setCount(final int count);

	String getRecipient();

	void setRecipient(String recipient);

	String getFormat();

	void setFormat(final String format);

	FormatType getFormatType();

	void setFormatType(final FormatType formatType);

	String getMethod();

	void setMethod(final String method);

	MethodType getMethodType();

	void setMethodType(MethodType methodType);

	boolean isPartial();

	void setPartial(final boolean partial);

	int getPage();

	void setPage(final int page);

	String getView();

	void setView(final String view);

	ViewType getViewType();

	void setViewType(final ViewType viewType);

	String getSent();

	/**
	 * Has no setter, unlike sent, which is set and read as a string, so its value comes from the
	 * implementation.
	 */
	boolean isReceive();

	void setSent(String sent);
}
