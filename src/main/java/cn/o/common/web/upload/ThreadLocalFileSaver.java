/*
 * Takes the save sub-path from a per-thread value set through setPath, optionally followed by a
 * date folder from the formatter.
 */
package cn.o.common.web.upload;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ThreadLocalFileSaver extends AbstractFileSaver {

	/**
	 * This value is static, so it is shared by every instance but is separate for each thread.
	 * setPath must run on the saving thread before save. If it has not run and no formatter is
	 * set, getSavePath returns null.
	 */
	private static ThreadLocal<String> path = new ThreadLocal<String>();
	private DateFormat formater;

	public void setFormater(DateFormat formater) {
		this.formater = formater;
	}

	public void setFormater(String format) {
		this.formater = new SimpleDateFormat(format);
	}

	public DateFormat getFormater() {
		return formater;
	}

	protected String getSavePath(File file) {
		return formater == null ? path.get() : path.get() + '/' + formater.format(new Date());
	}

	public static void setPath(String path) {
		ThreadLocalFileSaver.path.set(path);
	}
	
}
