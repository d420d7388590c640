/*
 * A single static helper that delegates to commons-codec DigestUtils; equal input always gives
 * equal output.
 */
package cn.o.common.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 安全工具类
 */
public abstract class SecurityUtils {

	/**
	 * 单向加密（MD5，十六进制小写），用于密码的存储，无法还原为原文
	 */
	public static String encrypt(String text) {
		return DigestUtils.md5Hex(text);
	}
}
