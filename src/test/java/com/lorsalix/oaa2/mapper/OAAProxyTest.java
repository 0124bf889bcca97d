/*
 * Connects two LibOaa agents over loopback TCP. A Calc proxy on one agent must get its calls
 * answered by a mapper serving CalcImpl on the other, including the own-thread function and a bean
 * argument.
 */
package com.lorsalix.oaa2.mapper;

import static org.junit.Assert.*;

import com.lorsalix.oaa2.com.LibComConnection;
import com.lorsalix.oaa2.com.LibComTcpProtocol;
import com.lorsalix.oaa2.icl.IclUtils;
import com.lorsalix.oaa2.lib.LibOaa;

import org.junit.Test;

public class OAAProxyTest {
	@Test(timeout = 20000)
	public void proxyCallsAreSolvedByTheOtherAgent() throws Exception {
		LibOaa a = new LibOaa(new LibComTcpProtocol()), b = new LibOaa(new LibComTcpProtocol());
		OAAMapper served = Fixtures.mapper();
		served.addSolvableObject(new Fixtures.CalcImpl());
		b.oaaRegisterCallback(served);
		// Port 0 lets the system pick a free port, and the address actually bound is read back
		// from the listener.
		LibComConnection listener = b.getLibCom().comListenAt(IclUtils.fromString("tcp('127.0.0.1',0)"), null);
		assertTrue(a.getLibCom().comConnect("parent", listener.getListenAddress(), null));

		// The proxy uses a separate mapper from the served one, so both sides rely only on
		// mapping.xml.
		Fixtures.Calc calc = (Fixtures.Calc)Fixtures.mapper().createOAAProxy(new Class[] {Fixtures.Calc.class}, a);
		assertEquals(5, calc.add(2, 3));
		assertEquals(7, calc.slowAdd(3, 4)); // ownThread: answered through the delayed solutions
		assertEquals("hi Ann Lee [bob, cy]", calc.hello(OAAMapperTest.person(null)));
		a.getLibCom().comDisconnect("parent");
		listener.cnx_Disconnect();
	}
}
