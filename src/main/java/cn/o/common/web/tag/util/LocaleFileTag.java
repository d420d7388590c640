/*
 * Writes the contents of a locale-specific file from the web application root into the page,
 * choosing the file by name, the current language/country code and suffix. Contents are kept in a
 * static map keyed by file name. After the first successful read, each variant is served from
 * memory on every later request, and changes on disk are not seen.
 */
package cn.o.common.web.tag.util;

import cn.o.common.web.LocaleUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.servlet.tags.RequestContextAwareTag;

/**
 * 根据指定名称与当前环境包含一个本地文件内容，文件将被缓存。
 * 文件格式: <name>_<language>_<country>.<suffix>
 */
public class LocaleFileTag extends RequestContextAwareTag {

	private static final long serialVersionUID = -5067494422821243325L;

	/** 文件名 */
	private String name;
	/** 文件格式，例如：js、css */
	private String suffix;

	/** 文件名与文件内容的MAP，用于缓存；各请求的线程同时读写，所以是并发Map */
	private static Map<String, String> fileMap = new ConcurrentHashMap<String, String>();

	/**
	 * @see org.springframework.web.servlet.tags.RequestContextAwareTag#doStartTagInternal()
	 */
	@Override
	protected int doStartTagInternal() throws Exception {

		String lc = LocaleUtils.getLanguage_Country(pageContext);

		String realPath = pageContext.getServletContext().getRealPath("")
				.replaceAll("\\\\", "/");

		// Example: name msg, suffix js and a code zh_TW give msg_zh_TW.js. The key holds no path,
		// so it is shared across the whole application.
		String fileName = name + "_" + lc + "." + suffix;

		if (fileMap.containsKey(fileName)) {
			pageContext.getOut().write(fileMap.get(fileName));
			return EVAL_PAGE;
		}

		BufferedReader reader = null;

		File file = new File(realPath, fileName);

		if (!file.exists()) {
			// A missing file writes nothing and is not cached, so the disk is checked again on
			// each request.
			return EVAL_PAGE;
		}

		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));

			StringBuffer sb = new StringBuffer(100);
			String line;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			String out = sb.toString();

			pageContext.getOut().write(out);

			fileMap.put(fileName, out);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}

		return EVAL_PAGE;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * @param suffix
	 *            the suffix to set
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

}
