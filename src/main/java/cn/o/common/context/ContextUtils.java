/*
 * Reads interfaceImpl.properties once, trying the classpath root first and then the path relative
 * to this package. The file maps interface class names to implementation class names. If it is
 * missing or fails to read, the errors are swallowed and the mapping stays empty, so
 * existsInterfaceImpl returns false. lookup resolves JNDI names through the loader that
 * ContextServletListener chose.
 */
package cn.o.common.context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.naming.Context;

public abstract class ContextUtils {

	public static final String FILE = "interfaceImpl.properties";
	private static final Properties p = new Properties();

	static {
		try {
			URL u = ContextUtils.class.getResource("/" + FILE);
			if (u == null) {
				u = ContextUtils.class.getResource(FILE);
			}
			if (u != null) {
				InputStream is = null;
				try {
					is = u.openStream();
					p.load(is);
				} catch (IOException ex) {
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException ex) {
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure, including a loader not yet set by the listener, surfaces as a ContextException.
	 */
	public static Object lookup(String jndiName) {
		try {
			Context context = ContextServletListener.loader.getContext();
			return context.lookup(jndiName);
		} catch (Exception ex) {
			throw new ContextException(ex);
		}
	}

	public static boolean existsInterfaceImpl(Class clazz) {
		if (p.getProperty(clazz.getName()) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Creates a new instance on every call and returns null when the interface has no entry.
	 */
	public static <T> T getInterfaceImpl(Class<T> clazz) {
		String impl = p.getProperty(clazz.getName());
		if (impl != null) {
			try {
				return (T) Class.forName(impl).newInstance();
			} catch (Exception ex) {
				throw new IllegalArgumentException(ex);
			}
		}
		return null;
	}
}
