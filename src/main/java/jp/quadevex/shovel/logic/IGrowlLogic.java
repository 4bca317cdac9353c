package jp.quadevex.shovel.logic;

import jp.quadevex.shovel.GrowlPriorityType;
import jp.quadevex.shovel.GrowlType;
import jp.quadevex.shovel.entity.IGrowlPacket;
import jp.quadevex.shovel.exception.ApplicationException;

/**
 * Growlに通知するロジックインタフェースです。
 */
public interface IGrowlLogic {
	
	/**
	 * Growlに送信するデータを生成します。
	 * @return Growlに送信するデータ
	 */
	IGrowlPacket createPacket(String application, GrowlType growlType, String password);
	
	/**
	 * Growlに通知するデータを生成します。
	 * @return Growlに送信するデータ
	 **/
	IGrowlPacket createPacket(String application, GrowlType growlType, String notification, String title, String description, GrowlPriorityType priorityType, boolean sticky, String password);
	
	/**
	 * Growlに通知を送信します。
	 * @param host マシン名
	 * @param packet Growl通知データ
	 */
	void sendPacket(String host, IGrowlPacket packet) throws ApplicationException;
	
}
