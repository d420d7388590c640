package cn.o.common.fs.action;

/**
 * 文件路径工具类
 */
public abstract class FsUtil {

	/**
	 * 统一路径格式：\ 换成 /，以一个 / 开头，不以 / 结尾；null 或空白得到 ""。
	 * 如 "data\\img\\" 得到 "/data/img"，调用方再拼接 "/" + 文件名。
	 */
	public static String formatPath(String path) {
		if (path == null || path.trim().length() == 0)
			return "";
		String rs = path.trim().replace('\\', '/');
		while (rs.startsWith("/"))
			rs = rs.substring(1);
		while (rs.endsWith("/"))
			rs = rs.substring(0, rs.length() - 1);
		return rs.length() == 0 ? "" : "/" + rs;
	}
}
