/*
 * Builds Uploader instances from FileUpload annotations on a class or on one of its bean
 * properties. It also extracts the lower-cased extension of a multipart upload, which Uploader
 * uses for its type checks.
 */
package cn.o.common.web.upload;

import cn.o.common.annotation.AnnotationUtils;
import cn.o.common.beans.BeanException;
import cn.o.common.beans.BeanProperty;
import cn.o.common.beans.BeanUtils;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传工具类。
 * 
 */
public abstract class UploadUtils {

	private UploadUtils() {
	}

	/**
	 * 通过一个文件对象，获取文件的后缀名。
	 * 
	 * @param file
	 *            文件对象。
	 * @return 返回文件的后缀名。
	 */
	public static String getFileExtendName(MultipartFile file) {
		String fileName = file.getOriginalFilename();
		// Only the text after the last dot counts, so "photo.tar.GZ" gives "gz". A name without a
		// dot gives null, and Uploader rejects null. A name ending in a dot gives "".
		int index = fileName.lastIndexOf('.');
		// The length test also returns null for the one-character name ".".
		if (index != -1 && fileName.length() > 1) {
			return fileName.substring(index + 1).toLowerCase();
		}
		return null;
	}

	/**
	 * 返回一个{@link Uploader}的对象，该方法一般用于通过一个类的上的
	 * {@link FileUpload}注解信息，返回相应的{@link Uploader}对象。
	 * 
	 * @param clazz
	 *            要返回上传信息的类。
	 * @return 返回一个Uploader对象。
	 */
	public static Uploader getUploader(Class clazz) {
		FileUpload fu = AnnotationUtils.getAnnotation(clazz, FileUpload.class);
		return getUploader(fu);
	}

	/**
	 * 返回一个{@link Uploader}的对象，该方法一般用于通过一个类指定属性上的
	 * {@link FileUpload}注解信息，返回相应的{@link Uploader}对象。
	 * 
	 * @param clazz
	 *            要返回上传信息的类。
	 * @param propertyName
	 *            要返回上传信息的类的属性。
	 * @return 返回一个Uploader对象。
	 */
	public static Uploader getUploader(Class clazz, String propertyName) {
		// Looks the annotation up on the named bean property rather than on the class itself.
		BeanProperty bp = BeanUtils.getBeanInfo(clazz).getProperty(propertyName);
		FileUpload fu = AnnotationUtils.getAnnotation(bp, FileUpload.class);
		return getUploader(fu);
	}

	private static Uploader getUploader(FileUpload fu) {
		if (fu == null) {
			// A missing annotation is reported as a NullPointerException that names the annotation
			// type, not as a BeanException.
			throw new NullPointerException("Annotation '" + FileUpload.class.getName() + "' not found .");
		}
		try {
			Uploader uploader = new Uploader();
			uploader.init(fu);
			return uploader;
		} catch (Exception ex) {
			// Any failure inside init, such as a saver class that cannot be instantiated or a bad
			// param, is wrapped in a BeanException.
			throw new BeanException(ex);
		}
	}
}
