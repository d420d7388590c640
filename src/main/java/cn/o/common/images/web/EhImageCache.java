/*
 * Adapts an Ehcache Cache to ImageCache, storing each image's content type and bytes together as
 * one ImageInfo under its hash key. The cache must be injected before afterPropertiesSet runs, or
 * startup fails.
 */
package cn.o.common.images.web;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.Element;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.util.Assert;

/**
 * 缓存是针对图片进行的，并非通用的
 */
public class EhImageCache implements ImageCache, InitializingBean {
	private Cache cache;

	public ImageInfo get(final String hashKey) {
		try {
			// A miss gives null; Ehcache errors surface as Spring's unchecked
			// DataRetrievalFailureException instead of the checked-free CacheException.
			final Element element = cache.get(hashKey);
			if (element == null) {
				return null;
			}
			return (ImageInfo) element.getValue();
		} catch (final CacheException ex) {
			throw new DataRetrievalFailureException("Cache failure: " + ex.getMessage());
		}
	}

	public void put(final String hashKey, final String contentType, final byte[] content) {
		// Incomplete entries (null key or content, blank content type) are silently skipped, so a
		// later get for that key simply misses.
		if ((hashKey != null) && StringUtils.isNotBlank(contentType) && (content != null)) {
			final ImageInfo info = new ImageInfo(contentType, content);
			final Element element = new Element(hashKey, info);
			cache.put(element);
		}
	}

	public void afterPropertiesSet() throws Exception {
		Assert.notNull(cache, "缓冲不能为空");
	}

	@Required
	public void setCache(final Cache cache) {
		this.cache = cache;
	}

}
