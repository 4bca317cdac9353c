package jp.quadevex.shovel.entity;

import jp.quadevex.shovel.AvailabilityType;
import jp.quadevex.shovel.DeviceType;

/**
 * <code>Device</code>エンティティのインターフェイスです。
 * Objective-Cから呼び出し可能とするインターフェイスです。
 * 
 * @see jp.quadevex.shovel.entity.Device
 */
public interface IDevice {

	/**
	 * このデバイスが利用可能な場合<code>true</code>、それ以外は<code>false</code>を返します。
	 * @return このデバイスが利用可能な場合<code>true</code>。
	 */
	boolean isActivation();

	/**
	 * このデバイスが利用可能な場合<code>true</code>、それ以外は<code>false</code>を設定します。
	 * @param activation このデバイスが利用可能な場合<code>true</code>。
	 */
	void setActivation(boolean activation);

	/**
	 * デバイスの送信先アドレスを返します。
	 * @return デバイスの送信先アドレス。
	 */
	String getAddress();

	/**
	 * デバイスの送信先アドレスを設定します。
	 * @param address デバイスの送信先アドレス。
	 */
	void setAddress(String address);

	/**
	 * 有効性を表す値を返します。
	 * <code>0: 無効、1: 有効</code>
	 * @return 有効性を表す値を返します。
	 */
	int getAvailability();

	/**
	 * 有効性を表す値を設定します。
	 * <code>0: 無効、1: 有効</code>
	 * @param availability 有効性を表す値。
	 */
	void setAvailability(int availability);

    /**
    * 有効性の種類を返します。
    *
    * @return 有効性の種類。
    */
   AvailabilityType getAvailabilityType();

	/**
	 * 有効性の種類を設定します。
	 *
	 * @param availabilityType 有効性の種類。
	 */
	void setAvailabilityType(AvailabilityType availabilityType);

	/**
	 * デバイスの種類を返します。
	 * @return デバイスの種類。
	 */
	String getType();

	/**
	 * デバイスの種類を設定します。
	 * @param type デバイスの種類。
	 */
	void setType(String type);

	/**
     * デバイスの種類を返します。
     *
     * @return デバイスの種類。
     */
	DeviceType getDeviceType();

	/**
     * デバイスの種類を設定します。
     *
     * @param deviceType デバイスの種類。
     */
    void setDeviceType(DeviceType deviceType);
	
	/**
	 * デバイス識別子を返します。
	 * @return デバイス識別子。
	 */
	long getDeviceId();

	/**
	 * デバイス識別子を設定します。
	 * @param deviceId デバイス識別子。
	 */
	void setDeviceId(long deviceId);

	/**
	 * ユーザ識別子を返します。
	 * @return ユーザ識別子。
	 */
	long getUserId();

	/**
	 * ユーザ識別子を設定します。
	 * @param userId ユーザ識別子。
	 */
	void setUserId(long userId);
}
