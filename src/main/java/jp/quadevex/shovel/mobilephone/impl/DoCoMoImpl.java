/*
 * Turns a DoCoMo user agent into model, vendor, series, cache size, status, serial number, card
 * id, comment and the FOMA flag. parse() tries the 1.0 form, then the 2.0 form, and throws on
 * anything else; both forms feed one token loop, and the model is then split into vendor and
 * series. The carrier getters return constants.
 */
package jp.quadevex.shovel.mobilephone.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.mobilephone.IDoCoMo;

/**
 * Reads "DoCoMo/1.0/MODEL/c10/TB/ser..." and "DoCoMo/2.0 MODEL(c100;TB;W24H16;ser...;icc...)".
 * Getters the agent cannot fill keep their defaults.
 */
public class DoCoMoImpl extends AbstractMobilePhoneImpl implements IDoCoMo {

    /**
     * Stays 0 when the agent has no cNNN token.
     */
    int cacheSize_;

    String series_;

    String vendor_;

    String status_;

    String serialNumber_;

    boolean foma_;

    String comment_;

    String cardID_;

    @Override
    public String getCarrierShortName() {
        return "I";
    }

    @Override
    public String getCarrierLongName() {
        return "DoCoMo";
    }

    @Override
    public boolean isDoCoMo() {
        return true;
    }

    public int getCacheSize() {
        return cacheSize_;
    }

    public String getSeries() {
        return series_;
    }

    public String getVendor() {
        return vendor_;
    }

    public String getStatus() {
        return status_;
    }

    public int getBandWidth() {
        return 0;
    }

    public String getHTMLVersion() {
        return null;
    }

    public String getSerialNumber() {
        return serialNumber_;
    }

    public boolean isFOMA() {
        return foma_;
    }

    public String getComment() {
        return comment_;
    }

    public String getCardID() {
        return cardID_;
    }

    public boolean isGPS() {
        return false;
    }

    @Override
    void parse() throws ApplicationException {
        String[] tokens;
        Matcher matcher = Pattern.compile(
            "^DoCoMo/1\\.0/([^/\\s]+)(\\S*)(?:\\s+\\((.*)\\))?").matcher(getUserAgent());
        if (matcher.find()) {
            // Group 2 starts with the slash after the model, so "/c10/TB/ser123" splits to "",
            // "c10", "TB", "ser123"; the empty first token matches no branch.
            tokens = matcher.group(2).split("/");
        } else {
            matcher = Pattern.compile(
                "^DoCoMo/2\\.0 ([^(\\s]+)(?:\\(([^)]*)\\))?(?:\\s+\\((.*)\\))?").matcher(
                getUserAgent());
            if (!matcher.find()) {
                throw new ApplicationException("");
            }
            foma_ = true;
            // Without the parenthesised list no tokens are read, and those fields keep their
            // defaults.
            tokens = matcher.group(2) == null ? new String[0] : matcher.group(2).split(";");
        }
        // Groups 1 and 3 hold the model and the trailing comment in both patterns; the comment is
        // null when the agent has none.
        rawModel_ = matcher.group(1);
        comment_ = matcher.group(3);
        for (String token : tokens) {
            // At most nine digits, so parseInt cannot overflow; "c100" gives 100.
            if (token.matches("c\\d{1,9}")) {
                cacheSize_ = Integer.parseInt(token.substring(1));
            } else if (token.matches("T[A-Z]")) {
                status_ = token;
            } else if (token.startsWith("ser")) {
                serialNumber_ = token.substring(3);
            } else if (token.startsWith("icc")) {
                cardID_ = token.substring(3);
            }
        }
        // For example "P503iS" is vendor "P" of the "503i" series.
        matcher = Pattern.compile("^([A-Z]+)(\\d+[a-z]*)").matcher(rawModel_);
        // A model that does not start with capitals then digits leaves vendor and series null.
        if (matcher.find()) {
            vendor_ = matcher.group(1);
            series_ = matcher.group(2);
        }
    }

}
