/*
 * WILLCOM-specific accessors, filled from the slash-separated fields of the agent.
 */
package jp.quadevex.shovel.mobilephone;

public interface IWillcom extends IMobilePhone {

    public String getVendor();

    public String getModelVersion();

    public String getBrowserVersion();

    public int getCacheSize();

}
