package com.obdarex.qinjian.phiz;

import java.util.Comparator;

/**
 * One sticker: its image (asset uri and drawable), the code sent in a message, its name, its place
 * in the panel and, for the larger set, its size in pixels (0 when not given).
 */
public class PhizInfo {

    /** Orders stickers by their place in the panel. */
    public static final Comparator COMPARATOR = new PhizPositionComparator();

    final String uri;
    final int resId;
    final String code;
    final String name;
    final int position;
    final int width;
    final int height;

    public PhizInfo(String uri, int resId, String code, String name, int position) {
        this(uri, resId, code, name, position, 0, 0);
    }

    public PhizInfo(String uri, int resId, String code, String name, int position, int width, int height) {
        this.uri = uri;
        this.resId = resId;
        this.code = code;
        this.name = name;
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public String getUri() {
        return uri;
    }

    public int getResId() {
        return resId;
    }

    public int getResourceId() {
        return resId;
    }

    public String getCode() {
        return code;
    }

    /** The message content that stands for this sticker: its code. */
    public String getContent() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
