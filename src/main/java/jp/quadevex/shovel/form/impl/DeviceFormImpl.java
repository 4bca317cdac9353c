/*
 * Holds a notification device's address, type, notification setting and a numeric phase for a
 * Struts form bean named deviceForm. The availability is kept as an AvailabilityType: it is
 * converted from its string key on the way in and back to a key on the way out. ON is used
 * whenever no type is held.
 */
package jp.quadevex.shovel.form.impl;

import jp.quadevex.shovel.AvailabilityType;
import jp.quadevex.shovel.form.IDeviceForm;

import org.seasar.struts.annotation.tiger.StrutsActionForm;

/**
 * デバイス情報フォームです。
 * 
 */
@StrutsActionForm( name = "deviceForm" )
public class DeviceFormImpl implements IDeviceForm {

    /**
     * アドレスです。
     * 
     */
    String address_;

    /**
     * デバイスの型です。
     * 
     */
    String deviceType_;

    /**
     * 通知の受け取り有無です。
     * 
     */
    AvailabilityType availabilityType_;

    /**
     * フェーズです。
     * 
     */
    int phase_;

    /**
     * フォームのインスタンスを構築します。
     * 
     */
    public DeviceFormImpl( ) {
    }

    /**
     * @see jp.quadevex.shovel.form.IDeviceForm#getAddress()
     */
    public String getAddress( ) {
        return address_ == null ? "" : address_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDeviceForm#setAddress(java.lang.String)
     */
    public void setAddress( final String address ) {
        address_ = address;
    }

    /**
     * @see jp.quadevex.shovel.form.IDeviceForm#getDeviceType()
     */
    public String getDeviceType( ) {
        // An unset device type reads as the literal "unknown" rather than the empty string used
        // for the address.
        return deviceType_ == null ? "unknown" : deviceType_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDeviceForm#setDeviceType(java.lang.String)
     */
    public void setDeviceType( final String deviceType ) {
        deviceType_ = deviceType;
    }

    /**
     * @see jp.quadevex.shovel.form.IDeviceForm#getAvailability()
     */
    public String getAvailability( ) {
        // Goes through getAvailabilityType, so an unset value yields the key of ON rather than
        // null.
        return getAvailabilityType( ).getKey( );
    }

    /**
     * @see jp.quadevex.shovel.form.IDeviceForm#setAvailability(java.lang.String)
     */
    public void setAvailability( final String availability ) {
        // If find produces null for the given text, the stored type becomes null and later reads
        // fall back to ON.
        setAvailabilityType( AvailabilityType.find( availability ) );
    }

    /**
     * @see jp.quadevex.shovel.form.IDeviceForm#getAvailabilityType()
     */
    public AvailabilityType getAvailabilityType( ) {
        return availabilityType_ == null ? AvailabilityType.ON : availabilityType_;
    }

    /**
     * 通知の受け取り可否を設定します。
     * 
     * @param availabilityType
     *            受け取り可否。
     */
    void setAvailabilityType( final AvailabilityType availabilityType ) {
        availabilityType_ = availabilityType;
    }

    /**
     * @see jp.quadevex.shovel.form.IDeviceForm#getPhase()
     */
    public int getPhase( ) {
        // Zero until set, and the form places no range on the phase.
        return phase_;
    }

    /**
     * @see jp.quadevex.shovel.form.IDeviceForm#setPhase(int)
     */
    public void setPhase( final int phase ) {
        phase_ = phase;
    }
}
