/*
 * Display options for static map images. displayImage loads the URL that getSourceUrl builds from
 * the coordinates, zoom, size, markers and key. The memory-cache key is an MD5 of the location and
 * optional style alone. Both strings are built once and kept, so the fields must be set before the
 * first display.
 */
package com.obdarex.qinjian.imageloader.util;

import android.text.TextUtils;

import com.obdarex.qinjian.util.Md5Util;

/**
 * 地图显示选项
 * 位图处理: 不做处理
 * 存储键值: 经度,纬度 的MD5
 */
public class MapDisplayOptions extends DisplayOptions {

    /**
     * 纬度
     */
    public double latitude;

    /**
     * 经度
     */
    public double longitude;

    /**
     * 缩放级别
     */
    public int zoom;

    /**
     * 位置标记点参数
     */
    public String markers;

    /**
     * 静态地图服务的Key
     */
    public String apiKey;

    /**
     * 静态地图地址缓存
     */
    public String staticMapUrl;

    /**
     * 其它地图样式
     */
    public int mapType = 0;

    public boolean enabled;

    /**
     * @return 经度,纬度
     */
    public String getLocationText() {
        return longitude + "," + latitude;
    }

    /**
     * True only for mapType 1 and 2, which adds the type to the cache key.
     */
    public Boolean isSpecialStyle() {
        return mapType > 0 && mapType < 3 ? true : false;
    }

    @Override
    public String getMemCacheKey() {
        if (TextUtils.isEmpty(memCacheKey)) {
            StringBuilder sb = new StringBuilder();

            if (isSpecialStyle()) {
                sb.append("map://").append(mapType).append("_").append(longitude).append(",").append(latitude);
            } else {
                sb.append("map://").append(longitude).append(",").append(latitude);
            }
            memCacheKey = Md5Util.md5(sb.toString());
        }
        return memCacheKey;
    }

    @Override
    public String getSourceUrl() {
        if (TextUtils.isEmpty(staticMapUrl)) {
            StringBuilder sb = new StringBuilder();

            // Width and height are the values displayImage has already filled in; a null markers
            // or apiKey appends the text "null".
            sb.append("https://restapi.amap.com/v3/staticmap?location=")
                    .append(longitude).append(",").append(latitude)
                    .append("&zoom=").append(zoom)
                    .append("&size=").append(width).append("*").append(height)
                    .append("&markers=").append(markers)
                    .append("&key=").append(apiKey);

            staticMapUrl = sb.toString();
        }
        return staticMapUrl;
    }
}
