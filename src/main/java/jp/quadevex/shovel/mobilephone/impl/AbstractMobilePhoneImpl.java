package jp.quadevex.shovel.mobilephone.impl;

import java.util.Collections;
import java.util.Map;

import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.mobilephone.IMobilePhone;

/**
 * Keeps the user agent and calls the carrier's parse(). Every is-method is false here.
 */
public abstract class AbstractMobilePhoneImpl implements IMobilePhone {

    String userAgent_;

    /** The model name as the user agent gives it; set by parse(). */
    String rawModel_;

    public void parse(String userAgent) throws ApplicationException {
        userAgent_ = userAgent;
        parse();
    }

    /**
     * Fills the fields from getUserAgent(); throws ApplicationException when it does not fit.
     */
    abstract void parse() throws ApplicationException;

    public String getUserAgent() {
        return userAgent_;
    }

    public String getModel() {
        return rawModel_;
    }

    public boolean isDoCoMo() {
        return false;
    }

    public boolean isEZweb() {
        return false;
    }

    public boolean isSoftBank() {
        return false;
    }

    public boolean isWillcom() {
        return false;
    }

    public boolean isAirHPhone() {
        return false;
    }

    public Map<String, String> getNumberImages() {
        return Collections.emptyMap();
    }

}
