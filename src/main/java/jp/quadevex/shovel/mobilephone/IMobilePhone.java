package jp.quadevex.shovel.mobilephone;

import java.util.Map;

import jp.quadevex.shovel.exception.ApplicationException;

/**
 * A mobile phone known from its user agent. Each carrier's sub-interface adds what its agent
 * carries.
 */
public interface IMobilePhone {

    /**
     * Reads the user agent; one that does not fit the carrier's form throws ApplicationException.
     */
    public void parse(String userAgent) throws ApplicationException;

    public String getUserAgent();

    public String getModel();

    public String getCarrierShortName();

    public String getCarrierLongName();

    public boolean isDoCoMo();

    public boolean isEZweb();

    public boolean isSoftBank();

    public boolean isWillcom();

    public boolean isAirHPhone();

    /**
     * Keys are the digits and "#"; values are the pictogram markup. Empty when the carrier has none.
     */
    public Map<String, String> getNumberImages();

}
