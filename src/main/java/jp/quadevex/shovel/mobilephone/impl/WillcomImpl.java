/*
 * Phone model for WILLCOM agents. parse() takes the text between "WILLCOM;" or "DDIPOCKET;" and
 * the closing parenthesis, splits it on slashes, and stores vendor, raw model, model version,
 * browser version and cache size. The getters return those values. The carrier identity methods
 * return fixed values, and the keypad image map is a single static table shared by every instance.
 */
package jp.quadevex.shovel.mobilephone.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.mobilephone.IWillcom;

public class WillcomImpl extends AbstractMobilePhoneImpl implements
                                                        IWillcom {

    String name_ = "WILLCOM";

    String vendor_;

    String modelVersion_;

    String browserVersion_;

    int cacheSize_;

    @Override
    public boolean isAirHPhone() {
        // Delegates to isWillcom, which always returns true, so this does too.
        return isWillcom();
    }

    @Override
    public String getCarrierShortName() {
        return "W";
    }

    @Override
    public String getCarrierLongName() {
        return "WILLCOM";
    }

    @Override
    public boolean isWillcom() {
        return true;
    }

    public String getVendor() {
        return vendor_;
    }

    public String getModelVersion() {
        return modelVersion_;
    }

    public String getBrowserVersion() {
        return browserVersion_;
    }

    public int getCacheSize() {
        return cacheSize_;
    }

    /**
     * Filled once when the class loads and returned directly by getNumberImages, so every caller
     * receives the same mutable map instance.
     */
    static final Map<String, String> images_ = new HashMap<String, String>();
    static {
        images_.put("1", "&#61631;");
        images_.put("2", "&#61632;");
        images_.put("3", "&#61633;");
        images_.put("4", "&#61634;");
        images_.put("5", "&#61635;");
        images_.put("6", "&#61636;");
        images_.put("7", "&#61637;");
        images_.put("8", "&#61638;");
        images_.put("9", "&#61639;");
        images_.put("0", "&#61630;");
        images_.put("#", "[#]");
    }

    @Override
    public Map<String, String> getNumberImages() {
        return images_;
    }

    @Override
    void parse() throws ApplicationException {
        // The greedy group runs to the last closing parenthesis. Example:
        // "Mozilla/3.0(WILLCOM;VEND/MODEL/1/2.0/C300)" captures "VEND/MODEL/1/2.0/C300".
        Pattern pattern = Pattern
            .compile("^Mozilla/3\\.0\\((?:DDIPOCKET|WILLCOM);(.*)\\)");
        Matcher matcher = pattern.matcher(getUserAgent());
        String[] tokens = null;
        if (matcher.find()) {
            String info = matcher.group(1);
            tokens = info.split("/");
            // At least five tokens are required and any extra tokens are ignored. The example
            // splits into VEND, MODEL, 1, 2.0 and C300.
            if (tokens != null && tokens.length >= 5) {
                vendor_ = tokens[0];
                rawModel_ = tokens[1];
                modelVersion_ = tokens[2];
                browserVersion_ = tokens[3];
                // The fifth token must start with C or c followed by digits, so "C300" gives 300
                // and "C300x" also gives 300. A digit run beyond int range makes parseInt throw
                // NumberFormatException instead.
                pattern = Pattern.compile("^[Cc](\\d+)");
                matcher = pattern.matcher(tokens[4]);
                if (matcher.find()) {
                    cacheSize_ = Integer.parseInt(matcher.group(1));
                } else {
                    // Every failure path throws ApplicationException with an empty message. Fields
                    // assigned before the failing check, such as vendor_ here, keep their new
                    // values.
                    throw new ApplicationException("");
                }
            } else {
                throw new ApplicationException("");
            }
        } else {
            throw new ApplicationException("");
        }

    }

}
