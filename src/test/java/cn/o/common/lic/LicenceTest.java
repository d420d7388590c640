package cn.o.common.lic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

/** The check stays in force: no certificate is made here, so every one is refused. */
public class LicenceTest {

	@Test
	public void hardwareInfoIsEncryptedWithThePublicKey() {
		String info = new LicHdInfo().getHdInfo();
		String plain = new HdInfo().getInfo();
		assertTrue(Base64.isBase64(info.getBytes()));
		// one block of the 1024 bit key
		assertEquals(128, Base64.decodeBase64(info.getBytes()).length);
		assertFalse(info.contains(plain));
	}

	@Test
	public void certificatesNotMadeByTheOwnerAreRefused() {
		assertEquals(-1, new LicHdInfoCheck().getLicState(new LicHdInfo().getHdInfo()));
	}
}
