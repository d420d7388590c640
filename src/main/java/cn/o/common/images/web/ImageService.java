package cn.o.common.images.web;

import java.io.File;

/**
 * 图片获取服务接口
 */
public interface ImageService {
	/**
	 * 获取文件对象
	 * 
	 * @param imageIdentify
	 *            图片英文标识，请注意，没有文件扩展名
	 * @return 图片对应file对象
	 */
	File getImageByIdentify(String imageIdentify);
}
