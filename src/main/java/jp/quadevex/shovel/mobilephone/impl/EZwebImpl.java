/*
 * Turns an au user agent into device id, comment, server and the WIN flag; the device id is also
 * the model. The KDDI- form is tried first, then the older UP.Browser form, and anything else
 * throws.
 */
package jp.quadevex.shovel.mobilephone.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.mobilephone.IEZweb;

/**
 * Reads "KDDI-SA31 UP.Browser/6.2.0.7 (GUI) MMP/2.0" and "UP.Browser/3.04-HI11 UP.Link/3.4.4".
 */
public class EZwebImpl extends AbstractMobilePhoneImpl implements IEZweb {

    String deviceID_;

    String server_;

    String comment_;

    boolean win_;

    @Override
    public String getCarrierShortName() {
        return "E";
    }

    @Override
    public String getCarrierLongName() {
        return "au";
    }

    @Override
    public boolean isEZweb() {
        return true;
    }

    public String getDeviceID() {
        return deviceID_;
    }

    public String getServer() {
        return server_;
    }

    public String getComment() {
        return comment_;
    }

    public boolean isWIN() {
        return win_;
    }

    @Override
    void parse() throws ApplicationException {
        // For the KDDI example: device id "SA31", comment "GUI", server "MMP/2.0".
        Matcher matcher = Pattern.compile(
            "^KDDI-(\\S+) UP\\.Browser/\\S+(?:\\s+\\(([^)]*)\\))?(?:\\s+(\\S+))?").matcher(
            getUserAgent());
        if (matcher.find()) {
            deviceID_ = matcher.group(1);
            comment_ = matcher.group(2);
            server_ = matcher.group(3);
            // The third letter of the device id is "3" on WIN models, as in "SA31".
            win_ = deviceID_.length() > 2 && deviceID_.charAt(2) == '3';
        } else {
            // For "UP.Browser/3.04-HI11 UP.Link/3.4.4": device id "HI11", server "UP.Link/3.4.4",
            // comment null; the server may not start with "(", so a comment is not taken for it.
            // win_ stays false in this form.
            matcher = Pattern.compile(
                "^UP\\.Browser/[^-\\s]+-(\\S+)(?:\\s+([^(\\s]\\S*))?(?:\\s+\\((.*)\\))?").matcher(
                getUserAgent());
            if (!matcher.find()) {
                throw new ApplicationException("");
            }
            deviceID_ = matcher.group(1);
            server_ = matcher.group(2);
            comment_ = matcher.group(3);
        }
        // Both branches set deviceID_, so getModel() equals getDeviceID().
        rawModel_ = deviceID_;
    }

}
