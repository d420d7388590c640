package cn.o.common.images;

import cn.o.common.images.jai.ImageScaleJai;
import cn.o.common.images.jmagick.ImageScaleJMagick;
import cn.o.common.images.lanczos.ImageScaleLanczos;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 图片处理工具的统一入口 
 * 用于提供程序中设置的图片处理工具类，可以根据键值取得对应的图片工具类
 * 默认提供3个图片工具类，分别是 ImageScaleJai (JAI工具类) ImageScaleJMagick (JMagick工具类) ImageScaleLanczos (优化的JAI)；
 * 不同的图片工具类适用性不一样
 * 
 * 有兴趣的同学可以直接实现 ImageScale 接口，编写更高效的图片处理类
 * 本类可以通过 registerImageScale 方法将您自定义的图片缩放工具类，注册到本工厂类中直接使用
 * 
 */
public class ImageToolsFactory {

	/** 默认的 JAI 工具类对应的默认键值 */
	public static final String JAI_PROVIDER_KEY = "JAI";
	
	/** 默认的 JMagick 工具类对应的默认键值 */
	public static final String JMAGICK_PROVIDER_KEY = "JMAGICK";
	
	/** 默认的 ImageScaleLanczos 工具类对应的默认键值 */
	public static final String LANCZOS_PROVIDER_KEY = "LANCZOS";
	
	// 所有可以使用的图片工具类的map，在static的地方完成注册
	private static Map<String, ImageScale> scaleMap = new HashMap<String, ImageScale>();
	
	static {
		// 缺省的几个默认决策类
		scaleMap.put(JAI_PROVIDER_KEY, new ImageScaleJai());
		// All three providers are built when this class loads. An exception from any of their
		// constructors fails class initialization and leaves the factory unusable.
		scaleMap.put(JMAGICK_PROVIDER_KEY, new ImageScaleJMagick());
		scaleMap.put(LANCZOS_PROVIDER_KEY, new ImageScaleLanczos());
	}
	
	/**
	 * 注册用户自定义的图片工具类
	 * @param key 键值
	 * @param util 工具类
	 */
	public static void registerImageScale(String key, ImageScale util) {
		if(key == null || util == null) {
			throw new IllegalArgumentException("键值或工具类实体为空");
		}
		// An existing key, including the three defaults, is replaced without warning.
		scaleMap.put(key, util);
	}
	
	/**
	 * 获取系统可用的图片缩放工具类集合
	 * @return
	 */
	public static Set<String> getAllImageScaleKeys() {
		// This is the map's live key view, so removing a key from it also removes that provider.
		return scaleMap.keySet();
	}
	
	/**
	 * 获取指定的图片缩放工具类
	 * @return
	 */
	public static ImageScale getImageScale(String key) {
		// Returns null for an unregistered key.
		return scaleMap.get(key);
	}
	
}
