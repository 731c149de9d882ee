/*
 * Turns a font asset into a TTF file under the app's files directory and loads it as a Typeface,
 * but only when Logger.DEBUG is on. initFontAsync queues FontLoadTask, which calls loadFont off
 * the caller's thread. loadFont reads the asset bytes, converts them with the native ETConverter
 * into the path from getFontPath and verifies the result. On success it stores the Typeface that
 * getTypeface returns. Until then, or with DEBUG off, getTypeface returns null.
 */
package com.obdarex.qinjian.util;

import com.obdarex.core.log.Logger;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.etrump.jni.ETConverter;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.TaskRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 加载font的工具类
 *
 */
public class FontLoader {
    protected static String tag = "FontUtils";
    // 加载韩仪字体相关的
    private static Typeface typeface = null;
    private static String fontPath;
    static ETConverter converter = new ETConverter();
    /**
     * This is evaluated at class load, so the application instance must already exist when this
     * class is first used.
     */
    public static File fontDir = QinJianApplication.getInstance2().getFilesDir(); // data/data目录
    public static Typeface getTypeface() {
        if (!Logger.DEBUG)
            return null;
        return typeface;
    }

    public static void loadFont() {
        byte[] fontFile = readFontBytes();
        if (fontFile == null || fontFile.length <= 0) {
            return;
        }
        fontPath = getFontPath();
        boolean result = false;
        // An existing file is verified first and rebuilt once (delete, convert, verify) if the
        // check fails. A new file is converted and then verified. result is false when either
        // native step fails, which leaves typeface unchanged.
        if (!FileUtils.isFile(fontPath)) {
            result = converter.native_ftf2ttf_ex(fontFile, fontPath, null, 2) && converter.native_check_ttf_ex(fontFile, fontPath, null, 2);
        } else {
            result = converter.native_check_ttf_ex(fontFile, fontPath, null, 2);
            if (!result) {
                FileUtils.deleteRecursively(fontPath);
                result = converter.native_ftf2ttf_ex(fontFile, fontPath, null, 2) && converter.native_check_ttf_ex(fontFile, fontPath, null, 2);
            }
        }
        if (result) {
            typeface = Typeface.createFromFile(fontPath);
        }
    }

    public static String getFontPath() {
        // The path is computed once and cached; the font directory is created on the first call.
        if (TextUtils.isEmpty(fontPath)) {
            String path = new File(fontDir, "font").getAbsolutePath();
            FileUtils.createDirs(path);
            fontPath = path + File.separator + "HYQiH18030F55.ttf";
        }
        return fontPath;
    }

    private static byte[] readFontBytes() {
        byte[] buffer = null;
        try {

            String fileNames[] = QinJianApplication.getInstance2().getAssets().list("font");// 获取assets目录下的所有文件及目录名
            String fontName[] = new String[fileNames.length];
            for (int i = 0; i < fileNames.length; i++) {
                fontName[i] = fileNames[i];
                InputStream is = QinJianApplication.getInstance2().getAssets().open("font/" + fileNames[i]);
                try {
                    int size = is.available();
                    // Only assets between 10000 and 2000000 bytes are read. Each fitting asset
                    // replaces buffer, so the last one listed wins. null is returned when none
                    // fits or when listing throws IOException.
                    if (size > 10000 && size < 2000000) {
                        // Read the entire asset into a local byte buffer.
                        buffer = new byte[size];
                        is.read(buffer);
                    }
                } finally {
                    is.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    public static void initFontAsync(){
        // 仅在调试开关打开时异步加载字体
        if (Logger.DEBUG)
            TaskRunner.dispatch(new FontLoadTask(), true);
    }
}
