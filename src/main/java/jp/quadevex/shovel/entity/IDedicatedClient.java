package jp.quadevex.shovel.entity;

/**
 * クライアント情報に対するObjective-Cインターフェイスを生成しない Java インターフェイスです。
 * 
 * @see DedicatedClient
 */
public interface IDedicatedClient {

	/**
	 * クライアント識別子を返します。
	 * @return クライアント識別子。
	 */
	long getClientId();

	/**
	 * クライアント識別子を設定します。
	 * @param clientId クライアント識別子。
	 */
	void setClientId(long clientId);

	/**
	 * クライアント名のテキストを返します。
	 * @return クライアント名のテキスト。
	 */
	String getText();

	/**
	 * クライアント名のテキストを設定します。
	 * @param text クライアント名のテキスト。
	 */
	void setText(String text);

	/**
	 * クライアントの説明のURLを返します。
	 * @return クライアントの説明のURL。
	 */
	String getUrl();

	/**
	 * クライアントの説明のURLを設定します。
	 * @param url クライアントの説明のURL。
	 */
	void setUrl(String url);

	/**
	 * クライアントのバージョンを返します。
	 * @return クライアントのバージョン。
	 */
	String getVersion();

	/**
	 * クライアントのバージョンを設定します。
	 * @param version クライアントのバージョン。
	 */
	void setVersion(String version);

}
