/*
 * Input for one status: its id, text, source and partial flag. Format and view are each kept as a
 * string and as a FormatType or ViewType, each with its own setter.
 */
package jp.quadevex.shovel.form;

import jp.quadevex.shovel.FormatType;
import jp.quadevex.shovel.ViewType;

public interface IStatusForm {
	String getFormat();

	void setFormat(final String format);

	FormatType getFormatType();

	void setFormatType(final FormatType formatType);

	boolean isPartial();
	
	void setPartial(final boolean partial);

	String getSource();

	void setSource(String source);

	String getStatus();

	void setStatus(String status);

	long getStatusId();

	void setStatusId(long statusId);

	String getView();

	void setView(final String view);

	ViewType getViewType();

	void setViewType(final ViewType viewType);
}
