/*
 * EZweb-specific accessors resolved for KDDI- or UP.Browser agents.
 */
package jp.quadevex.shovel.mobilephone;

public interface IEZweb extends IMobilePhone {

    public String getDeviceID();

    public String getServer();

    public String getComment();

    public boolean isWIN();

}
