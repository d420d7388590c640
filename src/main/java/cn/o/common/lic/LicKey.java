/*
 * Adds access to the private key on top of the public key from LicKeyPub.
 */
package cn.o.common.lic;

import java.security.Key;

//公钥和私钥
public interface LicKey extends LicKeyPub{
	Key getPrivateKey();
}
