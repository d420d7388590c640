/*
 * Serves image thumbnails over HTTP: the request URI yields an image identifier, and the size,
 * scale and type parameters pick a variant whose key names both the cache entry and the file under
 * the storage path. A request is answered from the optional ImageCache, then from a thumbnail
 * already on disk, then by scaling the source file returned by ImageService, and finally from a
 * thumbnail of the default image kept in an in-memory map. Files small enough are cached after
 * being read. Spring must inject the service, sizes, storage path and default image before
 * afterPropertiesSet checks them.
 */
package cn.o.common.images.web;

import cn.o.common.images.ImageScale;
import cn.o.common.images.ImageSize;
import cn.o.common.images.ImageToolsFactory;
import cn.o.common.images.ImageType;
import cn.o.common.images.ScaleType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.FileDataSource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.Assert;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/**
 * 该类是图片输出的核心类
 */
public class ImageController4Spring extends AbstractController implements InitializingBean {
	// --常量定义开始
	/**
	 * 定义uri中指定图片大小的参数名
	 */
	public static final String SIZE_PARAMETER_NAME = "size";
	/**
	 * 定义uri中指定图片缩放处理模式的参数名
	 */
	public static final String SCALE_PARAMETER_NAME = "scale";
	/**
	 * 定义uri中指定生成图片类型的参数名
	 */
	public static final String TYPE_PARAMETER_NAME = "type";
	/**
	 * Stands in for an image identifier for default-image thumbnails, both as the key prefix and
	 * as the subdirectory name under the storage path.
	 */
	private static final String DEFAULT_NAME = "default";
	// --常量定义结束
	private static Map<Integer, ScaleType> scaleMap = new HashMap<Integer, ScaleType>(3);
	/**
	 * Keyed by each type's code, so the type parameter must match that code exactly, whereas the
	 * scale map is keyed by position.
	 */
	private static Map<String, ImageType> typeMap = new HashMap<String, ImageType>(3);
	/**
	 * 用于识别出uri中的图片唯一识别名称，规则是以/符合开头，中间为唯一识别名称，之后紧接着图片扩展名，如
	 * /uuid.jpg
	 */
	private Pattern identifyRegex = Pattern.compile("\\/([a-zA-Z0-9-_]+)\\.[a-zA-Z0-9-_]+$");
	/**
	 * 所有合法尺寸的图片缩略图数组，数组不会包含原始图片尺寸信息，不能保证不重复
	 */
	private ImageSize[] validImageSizes;
	/**
	 * 请求未指定尺寸参数时使用的尺寸序号
	 */
	private final int defaultSizeSuf = 0;
	/**
	 * 生成图片时默认缩放类型
	 */
	private ScaleType defaultScale = ScaleType.FIT_SIZE;
	/**
	 * 生成的图片类型的默认值
	 */
	private ImageType defaultType = ImageType.JPEG;
	/**
	 * 默认图片文件
	 */
	private File defaultImage;
	/**
	 * 将默认缩略图输出的缓存，请注意，我们以识别符+尺码+缩放方式+数据输出类型作为键值，如果这个Map没有配备合适的数据清理机制，那它就是挂机的禽兽
	 */
	private final HashMap<String, ImageInfo> defaultHash = new HashMap<String, ImageInfo>();
	/**
	 * 缩略图保存路基，以 /结束
	 */
	private String storagePath;
	/**
	 * 标识是否在控制器初始化情况下，自动清理存储路径
	 */
	private boolean clearStoragePath = false;
	/**
	 * 图片获取服务
	 */
	private ImageService service;
	/**
	 * {@link EhImageCache}
	 */
	private ImageCache cache;
	/**
	 * 能够进行缓冲的文件最大容量
	 */
	private int cacheFileSizeLimit = 20480;
	/**
	 * 缩略器
	 */
	private ImageScale imageScale = ImageToolsFactory.getImageScale(ImageToolsFactory.JAI_PROVIDER_KEY);

	static {
		// Numbers scale types by declaration order, so scale=0 picks the first ScaleType constant;
		// reordering the enum changes what existing URLs select.
		int i = 0;
		for (ScaleType scaleType : ScaleType.values()) {
			scaleMap.put(i++, scaleType);
		}
		typeMap.put(ImageType.JPEG.getCode(), ImageType.JPEG);
		typeMap.put(ImageType.PNG.getCode(), ImageType.PNG);
		typeMap.put(ImageType.BMP.getCode(), ImageType.BMP);
	}

	/**
	 * Writes the image bytes to the response itself and returns null so Spring renders no view.
	 */
	@Override
	protected ModelAndView handleRequestInternal(final HttpServletRequest request, final HttpServletResponse response)
			throws Exception {
		final String uri = request.getRequestURI();
		final Matcher matcher = identifyRegex.matcher(uri);
		if (!matcher.find()) {
			throw new IllegalArgumentException("无法匹配图片标识");
		}
		// For a URI ending "/img/ab-12.jpg" the group is "ab-12"; the extension in the URI is
		// ignored and the output type comes only from the type parameter.
		final String imageIdentify = matcher.group(1);
		// The size parameter is an index into validImageSizes, defaulting to 0; a value outside
		// the array throws ArrayIndexOutOfBoundsException rather than falling back.
		final ImageSize size = validImageSizes[ServletRequestUtils.getIntParameter(request,
				ImageController4Spring.SIZE_PARAMETER_NAME, defaultSizeSuf)];
		final ScaleType scale = this.getScaleType(request);
		final ImageType type = this.getImageType(request);
		File file = null;
		// The same key serves as cache key and as file name, so a cached entry and a file on disk
		// describe the same variant.
		final String hashKey = getHashKey(imageIdentify, size, scale, type);
		ImageInfo imageInfo = null;
		if (cache != null) {
			imageInfo = cache.get(hashKey);
		}
		if (imageInfo == null) {
			file = new File(this.getFullFilePath(imageIdentify, size, scale, type));
			if (file.exists()) {
				FileDataSource dataSource = new FileDataSource(file);
				final String contentType = dataSource.getContentType();
				response.setContentType(contentType);
				// Files up to cacheFileSizeLimit bytes (20480 by default) are read whole, cached
				// and written; larger ones are streamed through a 4096-byte buffer and never
				// cached.
				if (file.length() <= cacheFileSizeLimit) {
					final byte[] content = FileUtils.readFileToByteArray(file);
					if (cache != null) {
						cache.put(hashKey, contentType, content);
					}
					IOUtils.write(content, response.getOutputStream());
				} else {
					final BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), 4096);
					try {
						IOUtils.copy(in, response.getOutputStream());
					} finally {
						in.close();
					}
				}
			} else {
				// No thumbnail on disk yet: the source image is scaled into the same path the
				// lookup above used, so the next request finds the file.
				final File source = service.getImageByIdentify(imageIdentify);
				if (source != null) {
					imageScale.scaleImage(source.toString(), this.getFullFilePath(imageIdentify, size, scale, type),
							size, scale, type);
					// The scaler has just written to the path held by file, which is why file can
					// be read here.
					final FileDataSource dataSource = new FileDataSource(file);
					final String contentType = dataSource.getContentType();
					response.setContentType(contentType);
					if (file.length() <= cacheFileSizeLimit) {
						final byte[] content = FileUtils.readFileToByteArray(file);
						if (cache != null) {
							cache.put(hashKey, contentType, content);
						}
						IOUtils.write(content, response.getOutputStream());
					} else {
						final BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), 4096);
						try {
							IOUtils.copy(in, response.getOutputStream());
						} finally {
							in.close();
						}
					}
				} else {
					// With no source image, the default image's thumbnail in the same size, scale
					// and type is served instead.
					this.outputDefaultImage(response, size, scale, type);
				}
			}
		} else {
			// A cache hit writes the stored bytes and content type without touching the disk.
			response.setContentType(imageInfo.getContentType());
			IOUtils.write(imageInfo.getContent(), response.getOutputStream());
		}
		return null;
	}

	/**
	 * Default thumbnails stay in defaultHash for the life of the controller, so each
	 * size/scale/type combination is read or generated once and then served from memory.
	 */
	private void outputDefaultImage(final HttpServletResponse response, final ImageSize size, final ScaleType scale,
			final ImageType type) throws Exception {
		final String hashKey = getHashKey(DEFAULT_NAME, size, scale, type);
		ImageInfo image = null;
		// The controller is shared by all requests, so the map and the generation of a default
		// thumbnail are guarded by the map's lock.
		synchronized (defaultHash) {
			if (defaultHash.containsKey(hashKey)) {
				image = defaultHash.get(hashKey);
			} else {
				image = new ImageInfo();
				// Reuses a default thumbnail already on disk, e.g. from an earlier run, before
				// scaling defaultImage again.
				final File file = new File(this.getDefaultImagePath(size, scale, type));
				if (file.exists()) {
					final FileDataSource dataSource = new FileDataSource(file);
					image.setContentType(dataSource.getContentType());
					image.setContent(FileUtils.readFileToByteArray(file));
					defaultHash.put(hashKey, image);
				} else {
					// 默认图片的此规格缩略图尚未生成，先由默认图片生成
					imageScale.scaleImage(defaultImage.toString(), this.getDefaultImagePath(size, scale, type), size, scale,
							type);
					final FileDataSource dataSource = new FileDataSource(file);
					image.setContentType(dataSource.getContentType());
					image.setContent(FileUtils.readFileToByteArray(file));
					defaultHash.put(hashKey, image);
				}
			}
		}
		// Writing happens outside the lock; the ImageInfo is only read once stored.
		response.setContentType(image.getContentType());
		IOUtils.write(image.getContent(), response.getOutputStream());
	}

	/**
	 * With storagePath "/thumbs/" this gives "/thumbs/default/default[100_80_FIT_SIZE]." followed
	 * by the type's extension.
	 */
	private String getDefaultImagePath(final ImageSize size, final ScaleType scale, final ImageType type) {
		return storagePath + DEFAULT_NAME + File.separator + getHashKey(DEFAULT_NAME, size, scale, type);
	}

	/**
	 * For identifier "ab-12" at 100x80 the path is storagePath + "100x80" + separator +
	 * "ab-12[100_80_FIT_SIZE]." + extension, so thumbnails are grouped in one directory per size.
	 */
	private String getFullFilePath(final String imageIdentify, final ImageSize size, final ScaleType scale,
			final ImageType type) {
		return storagePath + size.getWidth() + "x" + size.getHeight() + File.separator
				+ getHashKey(imageIdentify, size, scale, type);
	}

	private String getHashKey(final String imageIdentify, final ImageSize size, final ScaleType scale,
			final ImageType type) {
		// Combines identifier, width, height, scale name and the type's extension; variants
		// differing in any of these get their own cache entry and file.
		return imageIdentify + "[" + size.getWidth() + "_" + size.getHeight() + "_" + scale.name() + "]."
				+ type.getExtention();
	}

	private ScaleType getScaleType(final HttpServletRequest request) {
		// A missing parameter yields -1, which no entry has, so defaultScale applies, as it does
		// for any number past the last ScaleType.
		final int code = ServletRequestUtils.getIntParameter(request, SCALE_PARAMETER_NAME, -1);
		if (scaleMap.containsKey(code)) {
			return scaleMap.get(code);
		} else {
			return defaultScale;
		}
	}

	private ImageType getImageType(final HttpServletRequest request) {
		final String type = ServletRequestUtils.getStringParameter(request, TYPE_PARAMETER_NAME, "");
		// An absent or unknown type code falls back to defaultType.
		if (typeMap.containsKey(type)) {
			return typeMap.get(type);
		} else {
			return defaultType;
		}
	}

	/**
	 * Runs after Spring has set the properties; with clearStoragePath set, every thumbnail file
	 * under the storage path is removed at startup while the directory itself remains.
	 */
	public void afterPropertiesSet() throws Exception {
		// setDefaultImagePath leaves defaultImage null when the path is not an existing file, so a
		// bad path surfaces here as a startup failure.
		Assert.notNull(defaultImage, "默认图片不能为空");
		Assert.notNull(storagePath, "缩略图存储路径不能为空");
		Assert.notNull(service, "图片获取服务对象不能为空");
		Assert.notNull(validImageSizes, "有效图片尺寸不能为空");
		if (clearStoragePath) {
			final File dir = new File(storagePath);
			if (dir.exists()) {
				FileUtils.cleanDirectory(dir);
			}
		}
	}

	@Required
	public void setService(final ImageService service) {
		this.service = service;
	}

	/**
	 * Each entry is "WIDTHxHEIGHT", e.g. "100x80" becomes ImageSize(100, 80); list order fixes the
	 * index clients pass as the size parameter, and an entry without "x" or with non-numeric parts
	 * fails with an exception.
	 */
	@Required
	public void setValidImageSizes(final List<String> input) {
		final Vector<ImageSize> sizes = new Vector<ImageSize>();
		for (final String s : input) {
			final String[] tmp = s.split("x");
			sizes.add(new ImageSize(Integer.valueOf(tmp[0]), Integer.valueOf(tmp[1])));
		}
		this.validImageSizes = sizes.toArray(new ImageSize[sizes.size()]);
	}

	@Required
	public void setDefaultImagePath(final String defaultImagePath) {
		final File file = new File(defaultImagePath);
		// 验证默认图片文件
		if (file.isFile() && file.exists()) {
			this.defaultImage = file;
		}
	}

	/**
	 * Appends the platform separator when missing so the path builders can concatenate directly:
	 * "/thumbs" becomes "/thumbs/" on Unix.
	 */
	@Required
	public void setStoragePath(final String storagePath) {
		if (!storagePath.endsWith(File.separator)) {
			this.storagePath = storagePath + File.separator;
		} else {
			this.storagePath = storagePath;
		}
	}

	/**
	 * The pattern's first group must capture the identifier, since the handler reads group(1).
	 */
	public void setIdentifyRegex(final String regex) {
		this.identifyRegex = Pattern.compile(regex);
	}

	/**
	 * Takes the enum constant name, not a code; valueOf throws for any other text.
	 */
	public void setDefaultScale(final String name) {
		this.defaultScale = ScaleType.valueOf(name);
	}

	public void setDefaultType(final String name) {
		this.defaultType = ImageType.valueOf(name);
	}

	public void setClearStoragePath(final boolean flag) {
		this.clearStoragePath = flag;
	}

	public void setCache(final ImageCache cache) {
		this.cache = cache;
	}

	public void setCacheFileSizeLimit(final int cacheFileSizeLimit) {
		this.cacheFileSizeLimit = cacheFileSizeLimit;
	}

	public void setImageScale(final ImageScale imageScale) {
		this.imageScale = imageScale;
	}
}
