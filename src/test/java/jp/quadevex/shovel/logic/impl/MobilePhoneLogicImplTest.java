/*
 * Checks that IMobilePhoneLogic picks the carrier from a User-Agent string: two DoCoMo forms, KDDI
 * (named au), SoftBank and WILLCOM. A desktop browser must give no phone.
 */
package jp.quadevex.shovel.logic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import jp.quadevex.shovel.TestSupport;
import jp.quadevex.shovel.logic.IMobilePhoneLogic;
import jp.quadevex.shovel.mobilephone.IMobilePhone;

import org.junit.Test;

public class MobilePhoneLogicImplTest {

	/**
	 * Each call looks the logic up afresh. A null phone maps to null, so an unknown agent can be
	 * asserted without throwing.
	 */
	String carrierOf(String userAgent) throws Exception {
		IMobilePhoneLogic logic = (IMobilePhoneLogic) TestSupport.container().getComponent(IMobilePhoneLogic.class);
		IMobilePhone phone = logic.createMobilePhone(userAgent);
		return phone == null ? null : phone.getCarrierLongName();
	}

	@Test
	public void findsTheCarrierOfEachUserAgent() throws Exception {
		assertEquals("DoCoMo", carrierOf("DoCoMo/2.0 N901iS(c100;TB;W24H12)"));
		assertEquals("DoCoMo", carrierOf("DoCoMo/1.0/P503i/c10"));
		assertEquals("au", carrierOf("KDDI-SA31 UP.Browser/6.2.0.7.3.129 (GUI) MMP/2.0"));
		assertEquals("SoftBank", carrierOf("SoftBank/1.0/910T/TJ001/SN123456789012345 Browser/NetFront/3.3"));
		assertEquals("WILLCOM", carrierOf("Mozilla/3.0(WILLCOM;KYOCERA/WX310K/2;1.2.2.16.000000/0.1/C100) Opera 7.0"));
		assertNull(carrierOf("Mozilla/5.0 (X11; Linux x86_64; rv:120.0) Gecko/20100101 Firefox/120.0"));
	}
}
