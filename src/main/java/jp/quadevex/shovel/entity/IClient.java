package jp.quadevex.shovel.entity;

import jp.quadevex.shovel.exception.ApplicationException;

/**
 * クライアント情報に対するObjective-Cインターフェイスを生成しない Java インターフェイスです。
 * 
 * @see Client
 */
public interface IClient {

    /**
     * クライアント名を返します。
     * 
     * @return クライアント名。
     */
    String getApplication();

    /**
     * OS名を返します。
     * 
     * @return OS名。
     */
    String getOs();

    /**
     * OS名を設定します。
     * 
     * @param os OS名。
     */
    void setOs(String os);

    /**
     * クライアントのバージョンを返します。
     * 
     * @return バージョン。
     */
    String getVersion();

    /**
     * クライアントのバージョンを設定します。
     * 
     * @param version バージョン。
     */
    void setVersion(String version);

    /**
     * 文字列<code>text</code>をエンコードします。
     * 
     * @param text テキスト。
     * @return エンコード後の文字列。
     * @throws ApplicationException エンコードに失敗した場合。
     */
    String encodeText(String text) throws ApplicationException;
}
