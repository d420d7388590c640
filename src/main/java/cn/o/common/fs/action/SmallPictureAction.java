/*
 * Serves thumbnails over HTTP. The request URI, with the configured prefix removed, names a source
 * file under imagePath, and the imageParam request parameter names a size that must appear in
 * validImageParams. The source, or the default image when the source file is absent, is scaled
 * into picPath/<imageParam><path>, and that file is then streamed back. Spring sets the path
 * properties and then calls afterPropertiesSet to normalize them, and scaling runs on every
 * request with no check for an existing thumbnail.
 */
package cn.o.common.fs.action;

import cn.o.common.images.ImageScale;
import cn.o.common.images.ImageSize;
import cn.o.common.images.ImageType;
import cn.o.common.images.ScaleType;
import cn.o.common.images.jmagick.ImageScaleJMagick;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * 生成特定尺寸缩略图。
 */
public class SmallPictureAction extends AbstractController implements
		InitializingBean {
	// 源图像存放路径。
	private String imagePath = "/data/comm/image";
	// 生成的缩略图存放路径。
	private String picPath = "/data/comm/image/pic";
	// 默认的图片，当原始图像不存在时显示默认图片。
	private String defaultImage = "/data/comm/image/default.jpg";
	// Uri前缀。例如：全路径为/fs/spic/test.jpg，前缀为/fs/spic，该属性用来识别Uri前缀。
	private String uriPre = "/fs/spic";
	// 缩放图像实现类。
	private ImageScale imageScale = new ImageScaleJMagick();
	// 缩放大小。
	private ImageSize size = new ImageSize(100, 75);
	// 缩放类型。
	private ScaleType scale = ScaleType.KEEP_RATIO;
	// 图象格式。
	private ImageType type = ImageType.JPEG;
	// 缩放大小用字符串表示。
	private String imageParam = "100x75";
	// 允许的缩放大小，其他大小的请求被拒绝，缩略图的大小和文件数因此有限。
	private List<String> validImageParams = Arrays.asList(this.imageParam);

	/**
	 * Returns null because doPic writes the response body itself, so Spring MVC has no view to
	 * render.
	 */
	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		this.doPic(request, response);
		return null;
	}

	/**
	 * 生成缩略图，并响应到客户端。
	 */
	private void doPic(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// 取大小参数。
		String imageParam = this.getImageParam(request);
		// 转换Uri，得到原始图片路径。
		String rePathAndName = this.prepare(request);
		// 拒绝包含上级目录的路径和未配置的缩放大小。
		if (imageParam.contains("..") || rePathAndName.contains("..")
				|| !this.validImageParams.contains(imageParam)) {
			// Paths with parent steps and sizes outside the list both answer 404, the same as a
			// missing resource.
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// 解析字符串参数为图片大小对象。
		ImageSize size = this.getSize(imageParam);
		// 根据URI后缀名识别图片类型。
		ImageType type = this.getType(rePathAndName);
		// source图片名称。
		String imageName = this.imagePath + rePathAndName;
		// 缩放后图片名称。
		String picName = this.picPath + "/" + imageParam + rePathAndName;
		System.out.println(picName);
		// When the source is absent only imageName switches to the default image; picName still
		// follows the requested path, so the default is scaled into that request's thumbnail file.
		File sourceImage = new File(imageName);
		if (!sourceImage.exists())
			imageName = this.defaultImage;
		// Heap figures are in whole megabytes, with integer division dropping the remainder; they
		// feed only the log line printed after the response.
		Long totalBefore = Runtime.getRuntime().totalMemory() / (1024 * 1024);
		Long freeBefore = Runtime.getRuntime().freeMemory() / (1024 * 1024);
		// 设置Content-Type为图片。
		response.setContentType("image/jpeg;charset=UTF-8");
		// 缩放图像。
		this.imageScale.scaleImage(imageName, picName, size, this.scale, type);
		// 输出图片文件流。
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				picName), 4096);
		// Closing in finally releases the file handle even if copying to the client fails.
		try {
			IOUtils.copy(in, response.getOutputStream());
		} finally {
			in.close();
		}
		Long totalAfter = Runtime.getRuntime().totalMemory() / (1024 * 1024);
		Long freeAfter = Runtime.getRuntime().freeMemory() / (1024 * 1024);
		System.out.println("before:" + freeBefore + "/" + totalBefore + ",after:"
				+ freeAfter + "/" + totalAfter);
	}

	/**
	 * 转换Uri。
	 */
	private String prepare(HttpServletRequest request) {
		// 获取Uri，并把Uri前缀去掉。
		String uri = request.getRequestURI();
		// String.replace removes every occurrence, not only the leading one: with uriPre /fs/spic,
		// the URI /fs/spic/a/b.jpg becomes /a/b.jpg.
		return uri.replace(this.uriPre, "");
	}

	/**
	 * 通过请求参数获得图片缩放参数。
	 */
	private String getImageParam(HttpServletRequest request) {
		// A missing parameter falls back to the default 100x75, which is also the only entry of
		// the default whitelist.
		String param = request.getParameter("imageParam");
		if (param == null)
			param = this.imageParam;
		return param;
	}

	/**
	 * 解析字符串图片缩放大小。
	 */
	private ImageSize getSize(String imageParam) {
		// Called only after the whitelist check, so arr[0] is a configured string. Trace: 100x75-q
		// splits into [100x75, q], and the first part splits on x into [100, 75], giving 100 by
		// 75; a part that does not split into exactly two pieces keeps the configured size.
		ImageSize sz = this.size;
		if (imageParam != null) {
			String[] arr = imageParam.split("-");
			if (arr.length > 0) {
				String sizeParam = arr[0];
				String[] wh = null;
				if (sizeParam.indexOf("X") != -1)
					wh = sizeParam.split("X");
				else
					wh = sizeParam.split("x");
				if (wh.length == 2) {
					Integer w = Integer.parseInt(wh[0]);
					Integer h = Integer.parseInt(wh[1]);
					sz = new ImageSize(w, h);
				}
			}
			// 其他参数解析。
			if (arr.length > 1) {

			}
		}
		return sz;
	}

	/**
	 * 通过图片后缀获取图片格式。
	 */
	private ImageType getType(String uri) {
		// Takes the text after the last dot, upper-cased: /a/b.jpg gives JPG, which becomes JPEG,
		// while an extension not found in the list, such as TIFF, keeps the default JPEG type.
		String ext = uri.substring(uri.lastIndexOf(".") + 1, uri.length())
				.toUpperCase();
		if (ext.equals("JPG") || ext.equals("jpg"))
			ext = "JPEG";
		String fileTypes = "JPEG,GIF,PNG,BMP";
		ImageType t = this.type;
		if (fileTypes.indexOf(ext) != -1)
			t = ImageType.valueOf(ext);
		return t;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setUriPre(String uriPre) {
		this.uriPre = uriPre;
	}

	public void setImageScale(ImageScale imageScale) {
		this.imageScale = imageScale;
	}

	/**
	 * Entries are compared with the raw parameter by equals, so case and separator must match what
	 * clients send.
	 */
	public void setValidImageParams(List<String> validImageParams) {
		this.validImageParams = validImageParams;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Runs once, after Spring has injected properties; defaultImage is not passed through
		// formatPath.
		this.imagePath = FsUtil.formatPath(this.imagePath);
		this.picPath = FsUtil.formatPath(this.picPath);
		this.uriPre = FsUtil.formatPath(this.uriPre);
	}
	
}
