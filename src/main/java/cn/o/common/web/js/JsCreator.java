/*
 * Fills a single-line template once per list element and writes the results to a UTF-8 file, one
 * line each. The constructor loads the template, and write then expands every placeholder of the
 * form ${a.b} by walking bean properties.
 */
package cn.o.common.web.js;

import cn.o.common.beans.BeanUtils;
import cn.o.common.io.IOUtils;
import cn.o.common.io.WriterCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsCreator {
	
	private static final Pattern pattern = Pattern.compile("\\x24\\x7B(\\x2E?[a-zA-Z0-9]+)+\\x7D");
	
	private String template;
	
	public JsCreator(String templateBaseName) {
		read(templateBaseName);
	}
	
	/**
	 * Copies the text between matches and swaps each placeholder for its value: "x=${name};" with
	 * a name of "a" gives "x=a;". The +2 and -1 strip "${" and "}".
	 */
	private String getText(Object entry) {
		StringBuilder rs = new StringBuilder();
		Matcher m = pattern.matcher(template);
		int last = 0;
		int start = 0;
		int stop = 0;
		while (m.find()) {
			start = m.start();
			stop = m.end();
			rs.append(template.substring(last,start));
			rs.append(getText(entry,template.substring(start + 2,stop - 1)));
			last = stop;
		}
		rs.append(template.substring(last));
		return rs.toString();
	}
	
	/**
	 * "user.name" reads user from the entry, then name from that; a null result throws
	 * NullPointerException at toString.
	 */
	protected String getText(Object entry, String propertyName) {
		String[] parts = propertyName.split("\\x2E");
		Object obj = entry;
		for (int i = 0; i < parts.length; i++)
			obj = BeanUtils.get(obj, parts[i]);
		return obj.toString();
	}
	
	public void write(File file, final List list) {
		IOUtils.write(file, "UTF-8", new WriterCallback() {
			public void write(Writer writer) throws IOException {
				for (Object object : list) {
					writer.write(getText(object));
					writer.write("\r\n");
				}
			}
		}, false);	
	}
	
	/**
	 * "a.b.tpl" loads "/a/b/tpl.properties". Only the last non-blank line that isn't a # comment
	 * is kept, so the template stays null when there is none.
	 */
	private void read(String templateBaseName) {
		InputStream is = getClass().getResourceAsStream("/" + templateBaseName.replace('.', '/') + ".properties");
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try	{
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#"))
					template = line;
			}
		} catch (IOException ex) {
			throw new cn.o.common.io.IOException(ex);
		} finally {
			IOUtils.close(is);
		}
	}
	
}
