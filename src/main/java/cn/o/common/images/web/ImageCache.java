package cn.o.common.images.web;

/**
 * 请注意，缓冲是针对图片进行的，并非通用的
 */
public interface ImageCache {
	/**
	 * 尝试获取缓冲的图片信息，如果没有命中缓冲，则返回null
	 * 
	 * @param hashKey
	 *            图片缓冲键值
	 */
	ImageInfo get(String hashKey);

	/**
	 * 写入缓冲
	 * 
	 * @param hashKey
	 *            图片缓冲键值
	 * @param contentType
	 *            图片类型描述
	 * @param content
	 *            图片内容二进制数组
	 */
	void put(String hashKey, String contentType, byte[] content);
}
