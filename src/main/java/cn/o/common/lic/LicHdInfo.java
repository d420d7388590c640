/*
 * Produces the current machine's fingerprint, RSA-encrypted with the bundled public key and
 * Base64-encoded.
 */
package cn.o.common.lic;

public class LicHdInfo extends LicBase{
	protected LicKeyPub licKeyPub = new LicKeyPubImpl();
	
	/**
	 * 获取加密后的信息
	 * @return
	 */
	public String getHdInfo(){
		String rawHdInfo = new HdInfo().getInfo();
		String encodeHdInfo = this.encodeRSA(rawHdInfo, licKeyPub.getPublicKey());
		return encodeHdInfo;
	}
}
