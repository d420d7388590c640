/*
 * Lists the five image formats, each pairing a lowercase code used to match JAI decoder names with
 * a file extension.
 */
package cn.o.common.images;

public enum ImageType {

	BMP("bmp", "bmp"),
	GIF("gif", "gif"),
	JPEG("jpeg", "jpg"),
	PNG("png", "png"),
	TIFF("tiff", "tif");
	
	private String code;
	private String extention;
	
	private ImageType(String code, String extention) {
		this.code = code;
		this.extention = extention;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getExtention() {
		return extention;
	}
	
}
