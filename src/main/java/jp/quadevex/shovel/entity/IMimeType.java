package jp.quadevex.shovel.entity;

/**
 * Pairs a file extension with a MIME type name under a numeric identifier.
 */
public interface IMimeType {

	/**
	 * MIMEタイプ識別子を返します。
	 * @return MIMEタイプ識別子。
	 */
	long getMimeTypeId();

	/**
	 * MIMEタイプ識別子を設定します。
	 * @param mimeTypeId MIMEタイプ識別子。
	 */
	void setMimeTypeId(long mimeTypeId);

	/**
	 * 拡張子を返します。
	 * @return 拡張子。
	 */
	String getExtension();

	/**
	 * 拡張子を設定します。
	 * @param extension 拡張子。
	 */
	void setExtension(String extension);

	/**
	 * MIMEタイプ名を返します。
	 * @return MIMEタイプ名。
	 */
	String getMimeType();

	/**
	 * MIMEタイプ名を設定します。
	 * @param mimeType MIMEタイプ名。
	 */
	void setMimeType(String mimeType);
}
