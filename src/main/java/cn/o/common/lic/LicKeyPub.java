/*
 * Supplies the RSA public key used to encrypt and decrypt license data.
 */
package cn.o.common.lic;

import java.security.Key;

//公钥
public interface LicKeyPub {
	Key getPublicKey();
}
