/*
 * Builds an RSA public key from a Base64 string holding an X.509 encoding.
 */
package cn.o.common.lic;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

public class LicKeyPubImpl implements LicKeyPub{
	//base64 编码的公钥
	protected String pubKeyString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKg2g52sluqs02svl6RMitmsFKqYPLh7zgPh2ZFXh/y6pM+aQ2Xhr9zhVds0nm5S4Jf2u+RkOLx/k9O6G21Iagw/cAT7zd/kfkHHmAhtxGYgH1AXdHugdKiZubMria4j9zwKLrbvo7SMOSHIf6AqDSj9aqqKMAFI+PtJh7LhMHfQIDAQAB";
	
	@Override
	public Key getPublicKey() {		
		try {
			String pubkstr =  pubKeyString;
			byte[] pubkdata = Base64.decodeBase64(pubkstr.getBytes());
			// A new key is parsed on each call; any decoding or parsing failure yields null, after
			// which the LicBase methods return an empty string and getLicState reports -1.
			Key pubk = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pubkdata));
			return pubk;
		}catch (Exception e){
			return null;
		}
	}
	
}
