/*
 * Display options for chat-bubble images. When bubbleStyle is 1 or 2, the loaded bitmap is masked
 * with a nine-patch bubble shape before it is cached. The memory-cache key is then an MD5 of the
 * item fields instead of the URI. The base class registers preProcess only if shouldPreProcess is
 * true when configureForUri runs, so bubbleStyle and mirrored must be set before displayImage is
 * called.
 */
package com.obdarex.qinjian.imageloader.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.BitmapUtil;
import com.obdarex.qinjian.util.Md5Util;

/**
 * 气泡图片显示选项
 * 位图处理: 九宫格/圆角
 * 存储键值: 样式_类型_id_版本号_尺寸规格镜像 的MD5
 */
public class BubbleDisplayOptions extends DisplayOptions {

    /**
     * id编号
     */
    public long itemId;

    /**
     * 版本号
     */
    public long version = -1;

    /**
     * 类型
     */
    public int type = 1;

    /**
     * 是否镜像
     */
    public boolean mirrored;

    /**
     * 1:多行气泡对方
     * 2:多行气泡自己
     */
    public int bubbleStyle = 0;

    /**
     * True only for styles 1 and 2, the two values getBubbleResId maps to a drawable.
     */
    public Boolean hasBubbleStyle() {
        return bubbleStyle > 0 && bubbleStyle < 3 ? true : false;
    }

    @Override
    protected boolean shouldPreProcess() {
        return bubbleStyle > 0 && bubbleStyle < 3;
    }

    @Override
    protected Bitmap preProcess(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // A style outside 1–2 yields 0 and the bitmap comes back unmasked. Otherwise the
        // nine-patch is decoded at the target width and height, which displayImage has already
        // filled in, and is passed with the bitmap and radius to maskWithCrop.
        int r = getBubbleResId(bubbleStyle, mirrored);
        if (r != 0) {
            return BitmapUtil.maskWithCrop(BitmapUtil.decodeNinePatch(r, width, height, radius), bitmap, radius, true);
        }

        return bitmap;
    }

    @Override
    public String getMemCacheKey() {
        if (TextUtils.isEmpty(memCacheKey)) {
            StringBuilder sb = new StringBuilder();

            // Example: style 1, type 1, itemId 42, version 3, variant 0 and mirrored true give
            // "1_1_42_3_0true" before hashing. Variant and mirrored are joined without a
            // separator, and the uri is not part of the key.
            if (hasBubbleStyle()) {
                sb.append(bubbleStyle).append("_")
                        .append(type).append("_")
                        .append(itemId).append("_")
                        .append(version).append("_")
                        .append(variant)
                        .append(mirrored);
            } else {
                sb.append(type).append("_")
                        .append(itemId).append("_")
                        .append(version).append("_")
                        .append(variant)
                        .append(mirrored);
            }
            memCacheKey = Md5Util.md5(sb.toString());
        }
        return memCacheKey;
    }

    /**
     * Mirrored picks the _2_m drawable of each style and unmirrored picks _1_m; any other style
     * returns 0.
     */
    private int getBubbleResId(int style, boolean mirrored) {
        int r = 0;
        if (1 == style) {
            r = mirrored ? R.drawable.adaptive_duohangqipaoduifang_2_m : R.drawable.adaptive_duohangqipaoduifang_1_m;
        } else if (2 == style) {
            r = mirrored ? R.drawable.adaptive_duohangqipaoziji_2_m : R.drawable.adaptive_duohangqipaoziji_1_m;
        }
        return r;
    }
}
