/*
 * Decrypts a license with the public key and grades it against this machine: fields split on '$',
 * field 2 must equal the current fingerprint, and field 1, if present, is an expiry in epoch
 * milliseconds.
 */
package cn.o.common.lic;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class LicHdInfoCheck extends LicBase{
	protected LicKeyPub licKeyPub = new LicKeyPubImpl();
	
	/**
	 * 获取授权状态：0 有效，1 硬件不符，2 已过期，-1 无法解析
	 * @return
	 */
	public int getLicState(String crtInfo){
		int state = 0;
		String crtRawInfo = this.decodeRSA(crtInfo, licKeyPub.getPublicKey());
		if (!StringUtils.isEmpty(crtRawInfo)) {
			String[] crtRawInfoArr = crtRawInfo.split("\\$");
			if (crtRawInfoArr.length < 3) {
				return -1;
			}
			String rawHdInfo = new HdInfo().getInfo(); //当前服务器
			if (!rawHdInfo.equals(crtRawInfoArr[2])) {
				state = 1;
			}
			if (!StringUtils.isEmpty(crtRawInfoArr[1])) {
				long t = Long.parseLong(crtRawInfoArr[1]); //截止时间
				if (new Date().getTime() > t) {
					// Expiry overrides a hardware mismatch, so an expired license on other
					// hardware reports 2.
					state = 2;
				}
			}
			return state;
		}else{
			return -1;
		}
	}
}
