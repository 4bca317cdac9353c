/*
 * Picks a carrier family for a user agent and builds the matching phone object. The agent string
 * is tested against DoCoMo, EZweb, SoftBank and WILLCOM patterns in that order, and the first
 * match wins. The matching interface type is then looked up in the Seasar singleton container, and
 * the returned component parses the string. When a null or empty agent is passed,
 * createMobilePhone and the first three checks read the USER-AGENT header of the container's
 * "request" component instead.
 */
package jp.quadevex.shovel.logic.impl;

import javax.servlet.http.HttpServletRequest;

import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IMobilePhoneLogic;
import jp.quadevex.shovel.mobilephone.IDoCoMo;
import jp.quadevex.shovel.mobilephone.IEZweb;
import jp.quadevex.shovel.mobilephone.IMobilePhone;
import jp.quadevex.shovel.mobilephone.ISoftBank;
import jp.quadevex.shovel.mobilephone.IWillcom;

import org.seasar.framework.container.S2Container;
import org.seasar.framework.container.factory.SingletonS2ContainerFactory;

public class MobilePhoneLogicImpl implements IMobilePhoneLogic {

    public IMobilePhone createMobilePhone(String userAgent)
        throws ApplicationException {
        // The header fallback can also yield null or empty, so an unknown agent returns null here
        // rather than throwing.
        userAgent = getUserAgent(userAgent);
        if (userAgent == null || userAgent.length() <= 0) {
            return null;
        }
        Class<?> klass = null;
        // Order matters only where prefixes could overlap; an agent matching none of the four
        // returns null.
        if (isDoCoMo(userAgent)) {
            klass = IDoCoMo.class;
        } else if (isEZweb(userAgent)) {
            klass = IEZweb.class;
        } else if (isSoftBank(userAgent)) {
            klass = ISoftBank.class;
        } else if (isWillcom(userAgent)) {
            klass = IWillcom.class;
        } else {
            return null;
        }
        // The component registered under the chosen interface type is fetched, and parse runs only
        // when the container returned one.
        IMobilePhone mobilePhone = (IMobilePhone) getContainer()
            .getComponent(klass);
        if (mobilePhone != null) {
            mobilePhone.parse(userAgent);
        }
        return mobilePhone;
    }

    public boolean isDoCoMo(String userAgent) {
        userAgent = getUserAgent(userAgent);
        if (userAgent != null && userAgent.length() > 0) {
            // The prefix test is case-sensitive, so "docomo/2.0" is not matched.
            return userAgent.startsWith("DoCoMo");
        }
        return false;
    }

    public boolean isEZweb(String userAgent) {
        userAgent = getUserAgent(userAgent);
        if (userAgent != null && userAgent.length() > 0) {
            // Either prefix alone is enough; "UP.Browser/3.04" counts as EZweb.
            if (userAgent.startsWith("KDDI-")) {
                return true;
            }
            if (userAgent.startsWith("UP.Browser")) {
                return true;
            }
        }
        return false;
    }

    public boolean isSoftBank(String userAgent) {
        userAgent = getUserAgent(userAgent);
        if (userAgent != null && userAgent.length() > 0) {
            // Any one of these eight case-sensitive prefixes classifies the agent as SoftBank.
            if (userAgent.startsWith("SoftBank")) {
                return true;
            }
            if (userAgent.startsWith("Semulator")) {
                return true;
            }
            if (userAgent.startsWith("Vodafone")) {
                return true;
            }
            if (userAgent.startsWith("Vemulator")) {
                return true;
            }
            if (userAgent.startsWith("MOT-")) {
                return true;
            }
            if (userAgent.startsWith("MOTEMULATOR")) {
                return true;
            }
            if (userAgent.startsWith("J-PHONE")) {
                return true;
            }
            if (userAgent.startsWith("J-EMULATOR")) {
                return true;
            }
        }
        return false;
    }

    public boolean isWillcom(String userAgent) {
        // No header fallback happens here, so null or empty returns false; createMobilePhone
        // passes the already resolved agent. The pattern needs at least one character after the
        // semicolon, so "Mozilla/3.0(WILLCOM;" alone fails.
        if (userAgent != null && userAgent.length() > 0) {
            return userAgent
                .matches("^Mozilla/3\\.0\\((?:DDIPOCKET|WILLCOM);.+");
        }
        return false;
    }

    /**
     * Returns the argument unchanged when it is non-empty; otherwise it returns the request
     * header, which itself may be null.
     */
    String getUserAgent(String userAgent) {
        if (userAgent == null || userAgent.length() <= 0) {
            return getRequest().getHeader("USER-AGENT");
        }
        return userAgent;
    }

    HttpServletRequest getRequest() {
        // The request is looked up by component name on every call rather than kept in a field.
        return (HttpServletRequest) getContainer().getComponent("request");
    }

    S2Container getContainer() {
        return SingletonS2ContainerFactory.getContainer();
    }

}
