package jp.quadevex.shovel.entity;

import java.util.Map;

import jp.quadevex.shovel.GrowlPriorityType;
import jp.quadevex.shovel.GrowlType;

/**
 * @see GrowlPacket
 */
public interface IGrowlPacket {

	/**
	 * クライアント名を返します。
	 * @return クライアント名。
	 */	
	String getApplication();

	/**
	 * クライアント名を設定します。
	 * @param application クライアント名。
	 */	
	void setApplication(String application);

	/**
	 * ノーティフィケーション名を返します。
	 * @return ノーティフィケーション名。
	 */	
	String getNotification();

	/**
	 * ノーティフィケーション名を設定します。
	 * @param notification ノーティフィケーション名。
	 */	
	void setNotification(String notification);
	/**
	 * ノーティフィケーション情報を追加します。
	 * @param notification 登録するノーティフィケーション。
	 * @param enabled 登録するノーティフィケーションが利用可能な場合は<code>true</code>。
	 */	
	void addNotification(String notification, boolean enabled);
	/**
	 * ノーティフィケーション情報を返します。
	 * @return ノーティフィケーション情報。
	 */	
	Map<String, Boolean> getNotifications();

	/**
	 * パケットの種類を返します。
	 * @return パケットの種類。
	 */	
	GrowlType getGrowlType();

	/**
	 * パケットの種類を設定します。
	 * @param growlType パケットの種類。
	 */	
	void setGrowlType(GrowlType growlType);

	/**
	 * パスワードを返します。
	 * @return パスワード。
	 */	
	String getPassword();

	/**
	 * パスワードを設定します。
	 * @param password パスワード。
	 */	
	void setPassword(String password);

	/**
	 * タイトルを返します。
	 * @return タイトル。
	 */	
	String getTitle();

	/**
	 * タイトルを設定します。
	 * @param title タイトル。
	 */	
	void setTitle(String title);

	/**
	 * 本文を返します。
	 * @return 本文。
	 */	
	String getDescription();

	/**
	 * 本文を設定します。
	 * @param description 本文。
	 */	
	void setDescription(String description);

	/**
	 * 優先度種別を返します。
	 * @return 優先度種別。
	 */	
	GrowlPriorityType getPriorityType();

	/**
	 * 優先度種別を設定します。
	 * @param priorityType 優先度種別。
	 */	
	void setPriorityType(GrowlPriorityType priorityType);

	/**
	 * スティッキーに表示する場合は<code>true</code>。
	 * @return スティッキーに表示する場合は<code>true</code>。
	 */	
	boolean isSticky();

	/**
	 * スティッキーに表示する場合は<code>true</code>を設定します。
	 * @param sticky スティッキーに表示する場合は<code>true</code>。
	 */	
	void setSticky(boolean sticky);
}
