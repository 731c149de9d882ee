/*
 * Defines media and content kind enums and classifies a URL as no media, picture or GIF.
 */
package com.obdarex.core.process.model;

import android.text.TextUtils;

import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.sdk.util.FileUtils;

public class MediaUtils {
    /**
     * 0: image
     * 1: sound
     * 2: avatar
     * 3: talkback
     * 4: video
     */
    public enum MediaKind {
        IMAGE(0), SOUND(1), AVATAR(2), TALKBACK(3), VIDEO(4);

        MediaKind(int v) {
            value = v;
        }

        private int value;
    }

    public enum ContentKind {
        RADIO, PHIZ
    }


    /**
     * -1: no media, 0: picture, 2: GIF
     */
    public static int getMediaType(String url) {
        // A null or empty URL gives -1; any other URL starts as a picture, 0.
        int mediaType = -1;
        if (!TextUtils.isEmpty(url)) {
            mediaType = 0;
            // Local paths check only a lowercase ".gif" suffix, so "a.GIF" gives 0; other URLs
            // compare the extension from FileUtils with "gif".
            if (UrlHelper.isLocalPath(url)) {
                if (url.endsWith(".gif")) {
                    mediaType = 2;
                }
            } else {
                String ext = FileUtils.getFileExtension(url);
                if (!TextUtils.isEmpty(ext)) {
                    if (ext.equals("gif")) {
                        mediaType = 2;
                    }
                }
            }
        }
        return mediaType;
    }
}
