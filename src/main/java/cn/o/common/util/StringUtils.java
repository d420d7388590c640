/*
 * Stateless static helpers for emptiness checks, joining arrays and lower-casing a class's simple
 * name.
 */
package cn.o.common.util;

/**
 * 字符串工具类
 */
public abstract class StringUtils {

	public static boolean isEmpty(String str) {
		// Only null and "" count as empty; a string of spaces does not.
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 以 separator 连接数组中的各个字符串，如 {"a","b"} 和 "," 得到 "a,b"
	 */
	public static String getString(String[] strs, String separator) {
		StringBuilder rs = new StringBuilder();
		// An empty array gives "", and a null element is appended as "null".
		for (int i = 0; i < strs.length; i++) {
			if (i > 0)
				rs.append(separator);
			rs.append(strs[i]);
		}
		return rs.toString();
	}

	/**
	 * 类的简单名称，首字母小写，如 Required 得到 required
	 */
	public static String getLowerName(Class<?> clazz) {
		String name = clazz.getSimpleName();
		// Anonymous classes have an empty simple name, so charAt(0) throws for them.
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}
}
