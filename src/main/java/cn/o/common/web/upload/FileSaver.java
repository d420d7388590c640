package cn.o.common.web.upload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件存储接口，用于自定义文件存储方式。
 * 
 */
public interface FileSaver {

	/**
	 * 存储文件。
	 * 
	 * @param inputStream
	 * @param webRoot
	 *            Web应用程序根目录
	 * @param fileExtendName
	 * @return 返回一个代表保存在Web服务器上的地址字符串
	 * @throws java.io.IOException
	 */
	public String save(InputStream inputStream, File webRoot, String fileExtendName) throws IOException;
}
