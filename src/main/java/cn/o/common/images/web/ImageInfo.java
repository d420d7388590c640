/*
 * Serializable holder for an image's content type and bytes. The no-argument constructor and
 * setters allow bean-style filling, and the byte array is stored and returned as given, not
 * copied.
 */
package cn.o.common.images.web;

import java.io.Serializable;

/**
 * 缓存的图片信息：内容类型与图片内容
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contentType;

	private byte[] content;

	public ImageInfo() {
	}

	public ImageInfo(String contentType, byte[] content) {
		this.contentType = contentType;
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
