/*
 * isFile() is false both for missing files and for directories, so either case gives null. folder
 * must be set before the first lookup.
 */
package example;

import java.io.File;

import cn.o.common.images.web.ImageService;

/**
 * 按标识在图片目录中找 标识.jpg，没有时返回 null（控制器输出默认图片）。
 */
public class ExampleImageService implements ImageService {

	private File folder;

	public File getImageByIdentify(String imageIdentify) {
		File file = new File(folder, imageIdentify + ".jpg");
		return file.isFile() ? file : null;
	}

	public void setFolder(File folder) {
		this.folder = folder;
	}
}
