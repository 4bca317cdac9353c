/*
 * Turns a SoftBank-family user agent into model, vendor, serial number, vendor version, Java
 * profiles and the packet type flags. parse() matches the carrier form first and fills the fields
 * from its groups; a MOT- agent sets the model only, and anything else throws. The type flags come
 * from the carrier name and version, the vendor from the model's trailing capitals.
 */
package jp.quadevex.shovel.mobilephone.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.mobilephone.ISoftBank;

/**
 * Reads "SoftBank/1.0/910T/TJ001/SN... Browser/NetFront/3.3 Profile/MIDP-2.0 Configuration/CLDC-1.1"
 * and its Vodafone, J-PHONE and emulator forms, and "MOT-V980/..." for the model only. The
 * J-PHONE version gives the type: 3.x is C, 4.x P, 5.x W; SoftBank and Vodafone are 3GC.
 */
public class SoftBankImpl extends AbstractMobilePhoneImpl implements ISoftBank {

    String serialNumber_;

    String vendor_;

    String vendorVersion_;

    String profile_;

    String configuration_;

    String extJProfile_;

    String extVProfile_;

    boolean typeC_;

    boolean typeP_;

    boolean typeW_;

    boolean type3GC_;

    @Override
    public String getCarrierShortName() {
        return "S";
    }

    @Override
    public String getCarrierLongName() {
        return "SoftBank";
    }

    @Override
    public boolean isSoftBank() {
        return true;
    }

    /**
     * False for MOT- agents and for J-PHONE versions outside 3.x to 5.x, since no flag is set for
     * them.
     */
    public boolean isPacketCompliant() {
        return typeC_ || typeP_ || typeW_ || type3GC_;
    }

    public String getSerialNumber() {
        return serialNumber_;
    }

    public String getVendor() {
        return vendor_;
    }

    public String getVendorVersion() {
        return vendorVersion_;
    }

    public String getProfile() {
        return profile_;
    }

    public String getConfiguration() {
        return configuration_;
    }

    public String getExtJProfile() {
        return extJProfile_;
    }

    public String getExtVProfile() {
        return extVProfile_;
    }

    public boolean isTypeC() {
        return typeC_;
    }

    public boolean isTypeP() {
        return typeP_;
    }

    public boolean isTypeW() {
        return typeW_;
    }

    public boolean isType3GC() {
        return type3GC_;
    }

    /**
     * Sent in a header of its own, not in the user agent.
     */
    public String getMsname() {
        return null;
    }

    @Override
    void parse() throws ApplicationException {
        // For the SoftBank example the groups are "SoftBank", "1.0", "910T", "/TJ001/SN..." and
        // the rest of the agent from its first space.
        Matcher matcher = Pattern.compile(
            "^(SoftBank|Semulator|Vodafone|Vemulator|J-PHONE|J-EMULATOR)/([^/\\s]+)/([^/\\s]+)(\\S*)(.*)")
            .matcher(getUserAgent());
        if (!matcher.find()) {
            matcher = Pattern.compile("^MOT-([^/\\s]+)").matcher(getUserAgent());
            if (!matcher.find()) {
                throw new ApplicationException("");
            }
            rawModel_ = matcher.group(1);
            return;
        }
        rawModel_ = matcher.group(3);
        // J-EMULATOR also takes this branch; Semulator and Vemulator count as 3GC.
        if (matcher.group(1).startsWith("J-")) {
            String version = matcher.group(2);
            typeC_ = version.startsWith("3.");
            typeP_ = version.startsWith("4.");
            typeW_ = version.startsWith("5.");
        } else {
            type3GC_ = true;
        }
        // "V602SH" and "910T" end with the vendor's letters.
        Matcher vendor = Pattern.compile("([A-Z]+)$").matcher(rawModel_);
        if (vendor.find()) {
            vendor_ = vendor.group(1);
        }
        // "/TJ001/SN123" splits to "", "TJ001", "SN123": the empty token is skipped, SN gives the
        // serial number and any other token the vendor version, the last one winning.
        for (String token : matcher.group(4).split("/")) {
            if (token.startsWith("SN")) {
                serialNumber_ = token.substring(2);
            } else if (token.length() > 0) {
                vendorVersion_ = token;
            }
        }
        // An empty rest splits to one empty field, which has no slash and is skipped; each field
        // is split at its first slash, so "Profile/MIDP-2.0" gives key "Profile" and value
        // "MIDP-2.0".
        for (String field : matcher.group(5).trim().split("\\s+")) {
            int i = field.indexOf('/');
            if (i < 0) {
                continue;
            }
            String key = field.substring(0, i);
            String value = field.substring(i + 1);
            // A key matching none of these is ignored; a key equal to the vendor is read after the
            // slash tokens above, so its value replaces any vendor version taken from them.
            if (key.equals("Profile")) {
                profile_ = value;
            } else if (key.equals("Configuration")) {
                configuration_ = value;
            } else if (key.equals("Ext-J-Profile") || key.equals("Ext-Profile")) {
                extJProfile_ = value;
            } else if (key.equals("Ext-V-Profile")) {
                extVProfile_ = value;
            } else if (key.equals(vendor_)) {
                // J-PHONE gives the vendor version as "SH/0005aa".
                vendorVersion_ = value;
            }
        }
    }

}
