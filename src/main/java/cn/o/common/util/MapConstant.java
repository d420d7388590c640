/*
 * Collects string keys for map-image and taxi-fare parameters, plus one numeric default, as shared
 * constants.
 */
package cn.o.common.util;

public abstract class MapConstant {

    /**
     * The class is abstract and its constructor private, so it can be neither instantiated nor
     * subclassed from outside.
     */
    private MapConstant() {
    }
    
    /**
     * 返回图片的宽度,高度.
     */
    public static final String MAP_IMAGE_PELS = "image/pels";

    /**
     * The only int constant; every other member is a key string.
     */
    public static final int MAP_IMAGE_PELS_DEFAULT = 256;
    
    /**
     * 参数部分.
     */
    public static final String PARAM_METER_PER_POINT = "meter/point";
    
    public static final String PARAM_DISTANCE_AVERAGE_BUSSTATION = "distance/busstation";
    
    public static final String PARAM_TAXI_UNDERWAY_METER = "taxiunderwaymeter";
    
    public static final String PARAM_TAXI_UNDERWAY_PRICE = "taxiunderwayprice";
    
    public static final String PARAM_TAXI_UNIT_PRICE = "taxiunitprice";
    
    public static final String PARAM_TAXI_OUT_CITY_METER = "taxioutcitymeter";
    
    public static final String PARAM_TAXI_OUT_CITY_PRICE = "taxioutcityprice";
    
    public static final String PARAM_TAXI_EXTRA_FARE = "taxiextrafare";
    
    /**
     * 取得rootPath.
     */
    public static final String PARAM_ROOTPATH = "rootpath";
    
}
