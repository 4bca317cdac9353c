/*
 * SoftBank-specific accessors, covering vendor, profile and the handset type flags C, P, W and
 * 3GC. createMobilePhone resolves this type for agents with any of the SoftBank-family prefixes.
 */
package jp.quadevex.shovel.mobilephone;

public interface ISoftBank extends IMobilePhone {

    public boolean isPacketCompliant();

    public String getSerialNumber();

    public String getVendor();

    public String getVendorVersion();

    public String getProfile();

    public String getConfiguration();

    public String getExtJProfile();

    public String getExtVProfile();

    public boolean isTypeC();

    public boolean isTypeP();

    public boolean isTypeW();

    public boolean isType3GC();

    public String getMsname();

}
