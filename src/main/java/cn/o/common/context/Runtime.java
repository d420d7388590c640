/*
 * Serializable settings bean for the session timeout and the upload, XML, index, index-lock and
 * shared data paths, bound in JNDI under JNDI_NAME. getRuntime looks it up through ContextUtils,
 * so the listener must already have chosen a loader. getRuntimeOrDefault substitutes a fresh
 * instance with defaults when the lookup yields null, but lookup failures still throw
 * ContextException.
 */
package cn.o.common.context;

import java.io.Serializable;

public class Runtime implements Serializable {

	public static final String JNDI_NAME = "runtime";

	/**
	 * Unset path fields stay null, which the listener treats as not configured.
	 */
	private int sessionTimeout = 30;
	private String uploadPath;
	private String xmlPath;
	private String indexPath;
	private String indexLockPath;
	private String dataCommPath = "/data/myproject/comm";

	public int getSessionTimeout() {
		return sessionTimeout;
	}

	public String getUploadPath() {
		return uploadPath;
	}

	public String getXmlPath() {
		return xmlPath;
	}

	public String getIndexPath() {
		return indexPath;
	}

	public void setSessionTimeout(int sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}

	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}

	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}

	public void setIndexPath(String indexPath) {
		this.indexPath = indexPath;
	}

	public static Runtime getRuntime() {
		return (Runtime) ContextUtils.lookup(JNDI_NAME);
	}

	public static Runtime getRuntimeOrDefault() {
		Runtime r = getRuntime();
		if (r == null) {
			r = new Runtime();
		}
		return r;
	}

	public String getIndexLockPath() {
		return indexLockPath;
	}

	public void setIndexLockPath(String indexLockPath) {
		this.indexLockPath = indexLockPath;
	}

	public String getDataCommPath() {
		return dataCommPath;
	}

	public void setDataCommPath(String dataCommPath) {
		this.dataCommPath = dataCommPath;
	}

}
