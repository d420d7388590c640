/*
 * Spring controller that stores the multipart part "Filedata" under basePath/dir/yyyyMMdd/ with a
 * generated HHmmss_random.ext name. It then optionally resizes the image and stamps a logo, and
 * writes the stored path back with basePath removed. Control runs from handleRequestInternal to
 * uploadFile, then to newFilename, which keeps the folder under basePath, and to getFilename,
 * which checks the extension. Resize and markLogo follow, both rewriting the saved file in place.
 * newFilename overwrites the shared basePath field with its formatted form on every request.
 */
package cn.o.common.fs.action;

import cn.o.common.images.ImageScale;
import cn.o.common.images.ImageSize;
import cn.o.common.images.ImageType;
import cn.o.common.images.ScaleType;
import cn.o.common.images.jai.WriteImage;
import cn.o.common.images.jmagick.ImageScaleJMagick;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.time.FastDateFormat;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class FileUploadAction extends AbstractController {
	protected static final String PATH_SEPARATOR = "/";
	// FastDateFormat is thread-safe, so concurrent uploads can share it.
	private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyyMMdd");
	private static final FastDateFormat timeFormat = FastDateFormat.getInstance("HHmmss");
	protected String basePath = "/data/comm/image";
	/**
	 * Extensions are checked with indexOf on this comma list, so setFileTypes lowercases it to
	 * match the lowercased extension.
	 */
	private String fileTypes = "jpg,jpeg,gif,png,swf";
	/**
	 * Limit in bytes, compared with MultipartFile.getSize before anything is written.
	 */
	private Integer maxSize = 1024000;
	/**
	 * Path of the logo image file; null turns stamping off.
	 */
	private String markLogo = null;
	/**
	 * resize runs only when both width and height are set.
	 */
	private Integer width = null;
	private Integer height = null;
	private ImageScale imageScale = new ImageScaleJMagick();
	private ScaleType scale = ScaleType.KEEP_RATIO;
	/**
	 * Fallback ImageType for resizing when the extension is not JPEG, GIF, PNG or BMP.
	 */
	private ImageType type = ImageType.JPEG;

	protected ModelAndView handleRequestInternal(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		System.out.println(" upload begin go!!!!!!!!!!!!!  ");
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		// The request must be a MultipartHttpServletRequest, or the cast above throws
		// ClassCastException.
		MultipartFile mfile = multipartRequest.getFile("Filedata");
		String filename = uploadFile(mfile, request);
		response.setContentType("text/plain;charset=UTF-8");
		// basePath has been formatted by newFilename by now, so the client gets the path below it.
		// For example, "/data/comm/image/a/yyyyMMdd/x.jpg" becomes "/a/yyyyMMdd/x.jpg". Returning
		// null means no view is rendered.
		response.getWriter().write(filename.replace(basePath, ""));
		return null;
	}

	protected String uploadFile(MultipartFile mfile, HttpServletRequest request)
			throws Exception {
		if (mfile.getSize() > maxSize) {
			throw new RuntimeException("文件大小不能大于" + maxSize);
		}
		String orgFilename = mfile.getOriginalFilename();
		String filename = newFilename(orgFilename, request);
		File file = new File(filename);
		// A failed write reaches the caller, so no path is sent for a file that is not there.
		try {
			mfile.transferTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		// Resizing reads and writes the same path, replacing the uploaded file.
		if (width != null && height != null)
			resize(file);
		// This runs for every upload; it returns at once when no logo is set.
		markLogo(file);
		return filename;
	}

	protected void resize(File file) throws Exception {
		ImageSize size = new ImageSize(width, height);
		ImageType type = getType(file.getAbsolutePath());
		imageScale.scaleImage(file.getAbsolutePath(), file.getAbsolutePath(),
				size, scale, type);
	}

	private ImageType getType(String uri) {
		// The extension is uppercased, so "photo.jpg" gives "JPG", which becomes "JPEG", and
		// "x.png" gives "PNG".
		String ext = uri.substring(uri.lastIndexOf(".") + 1, uri.length())
				.toUpperCase();
		if (ext.equals("JPG") || ext.equals("jpg"))
			ext = "JPEG";
		String fileTypes = "JPEG,GIF,PNG,BMP";
		ImageType t = this.type;
		// Membership is a substring test; an extension such as "SWF" falls back to this.type,
		// which is JPEG by default.
		if (fileTypes.indexOf(ext) != -1)
			t = ImageType.valueOf(ext);
		return t;
	}

	protected String newFilename(String orgFilename, HttpServletRequest request) {
		basePath = FsUtil.formatPath(basePath);
		String dir = FsUtil.formatPath(request.getParameter("dir"));
		String ph = basePath + dir + PATH_SEPARATOR
				+ dateFormat.format(new Date()) + PATH_SEPARATOR;
		File folder = new File(ph);
		// The canonical-path test rejects a dir parameter that climbs out of basePath, such as
		// "../x", before any folder is created.
		if (!isUnder(new File(basePath), folder)) {
			throw new RuntimeException("非法的上传目录");
		}
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return ph + getFilename(orgFilename);
	}

	/**
	 * Compares canonical paths, so ".." and symlinks are resolved first. Adding the separator
	 * keeps "/data/imageX" from counting as inside "/data/image". A path that cannot be resolved
	 * counts as outside.
	 */
	private static boolean isUnder(File base, File file) {
		try {
			String b = base.getCanonicalPath();
			String f = file.getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return f.equals(b) || f.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public String getFilename(String orgFilename) {
		// With no dot, lastIndexOf gives -1, so the whole name is taken as the extension and must
		// still appear in fileTypes.
		Integer index = orgFilename.lastIndexOf(".");
		String ext = orgFilename.substring(index + 1, orgFilename.length())
				.toLowerCase();
		if (fileTypes.indexOf(ext) == -1)
			throw new RuntimeException("不支持的扩展名");
		// The name is the time of day to the second plus a random number from 0 to 1000000, e.g.
		// "153012_48213.jpg".
		Long rnd = Math.round(Math.random() * 1000000);
		return timeFormat.format(new Date()) + "_" + rnd + "." + ext;
	}

	public void markLogo(File file) {
		if (this.markLogo == null)
			return;
		String ext = getFileExt(file.getName());
		// Other saved types, such as swf, are left unstamped.
		if ("jpg,jpeg,gif,png".indexOf(ext) == -1)
			return;
		try {
			// The logo file is read again on every call.
			BufferedImage markLogo = ImageIO.read(new FileInputStream(
					this.markLogo));
			BufferedImage image = ImageIO.read(file);
			int src_w = image.getWidth();
			int src_h = image.getHeight();
			int logo_w = markLogo.getWidth();
			int logo_h = markLogo.getHeight();
			Graphics2D g = image.createGraphics();
			// place the logo in the bottom-right corner
			g.drawImage(markLogo, src_w - logo_w, src_h - logo_h,
					markLogo.getWidth(), markLogo.getHeight(), null);
			writeImage(image, file, ext);
		} catch (Exception ex) {
			// Any failure while stamping is printed and swallowed, so the upload still returns its
			// path without the logo.
			ex.printStackTrace();
		}
	}

	protected void writeImage(BufferedImage image, File dest, String ext)
			throws Exception {
		// The writer is chosen by lowercase extension; an extension with no branch here writes
		// nothing.
		if (ext.equals("jpg") || ext.equals("jpeg"))
			WriteImage.writeJpegImage(image, dest);
		else if (ext.equals("png"))
			WriteImage.writePngImage(image, dest);
		else if (ext.equals("bmp"))
			WriteImage.writeBmpImage(image, dest);
	}

	protected String getFileExt(String fileName) {
		// Text after the last dot, lowercased; with no dot, the whole name is returned.
		Integer index = fileName.lastIndexOf(".");
		return fileName.substring(index + 1, fileName.length()).toLowerCase();
	}

	public void setFileTypes(String fileTypes) {
		this.fileTypes = fileTypes.toLowerCase();
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public void setMaxSize(Integer maxSize) {
		this.maxSize = maxSize;
	}

	public void setMarkLogo(String markLogo) {
		this.markLogo = markLogo;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}
}
