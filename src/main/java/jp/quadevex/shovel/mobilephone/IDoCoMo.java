/*
 * Accessors specific to DoCoMo handsets, added to the common IMobilePhone contract;
 * createMobilePhone resolves this type for agents starting with "DoCoMo".
 */
package jp.quadevex.shovel.mobilephone;

public interface IDoCoMo extends IMobilePhone {

    public int getCacheSize();

    public String getSeries();

    public String getVendor();

    public String getStatus();

    public int getBandWidth();

    public String getHTMLVersion();

    public String getSerialNumber();

    public boolean isFOMA();

    public String getComment();

    public String getCardID();

    public boolean isGPS();
}
