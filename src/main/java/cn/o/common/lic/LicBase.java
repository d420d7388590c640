package cn.o.common.lic;

import java.security.Key;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class LicBase {
	/**
	 * RSA 加密，结果为 base64
	 * @param message
	 * @param key 可以是私钥，也可以是公钥，具体看需要加密，还是解密
	 * @return
	 */
	public String encodeRSA(String message,Key key){
		// Any failure returns an empty string, which callers cannot tell apart from an empty
		// result.
		String result = "";
		try{
			//encyrpt 
			Cipher cipher=Cipher.getInstance("RSA");
			cipher.init(Cipher.ENCRYPT_MODE, key); //加密
			byte[] barr=cipher.doFinal(message.getBytes());
			result = new String(Base64.encodeBase64(barr));			
		}catch (Exception e){
			;
		}
		return result;		
	}
	
	/**
	 * RSA 解密，输入为 base64
	 * @param message
	 * @param key 可以是私钥，也可以是公钥，具体看需要加密，还是解密
	 * @return
	 */
	public String decodeRSA(String message,Key key){
		String result = "";
		try{
			//decrypt
			Cipher cipher=Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, key); //解密
			byte[] barr=cipher.doFinal(Base64.decodeBase64(message.getBytes()));
			// The bytes are decoded with the platform default charset, the same one getBytes uses
			// in encodeRSA.
			result = new String(barr);
		}catch (Exception e){
			;
		}
		return result;
	}		
	
}
