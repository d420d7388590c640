package cn.o.common.web.upload;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 文件上传注解：大小上限、允许的扩展名和存储方式。
 */
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FileUpload {

	/** 文件大小上限（字节） */
	long maxsize();

	/** 允许的扩展名 */
	String[] fileExtName();

	/** 文件的存储方式 */
	FileSave[] savers();
}
