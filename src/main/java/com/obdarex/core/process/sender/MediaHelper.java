/*
 * Maps between a JyMessage and its media kinds for the upload flow. getPendingMediaTypes lists
 * which kinds still hold a URL that does not start with one of UrlHelper's path prefixes. For each
 * of those kinds, getMediaPath reads that URL, getUploadUrl and getMimeType describe the request,
 * and setMediaUrl writes a new URL into the same field getMediaPath reads. For a non-null message,
 * isMessageUploaded is true exactly when getPendingMediaTypes returns an empty array. setMediaPath
 * and clearMediaPath manage a separate per-kind field alongside the URL.
 */
package com.obdarex.core.process.sender;

import android.text.TextUtils;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.model.MediaUtils.MediaKind;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.sdk.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class MediaHelper {
    public static String normalizeUrl(String url) {
        // Returns the StringUtils.md5Hex result for the URL, not a rewritten URL.
        return StringUtils.md5Hex(url);
    }

    public static void setMediaPath(JyMessage message, MediaKind mediaKind, String mediaPath) {
        // Any kind other than IMAGE and VIDEO, including AVATAR and TALKBACK, falls to the last
        // branch and lands in soundUploadId; VIDEO uses extraInfo.
        if (mediaKind == MediaUtils.MediaKind.IMAGE) {
            message.setImageUploadId(mediaPath);
        } else if (mediaKind == MediaUtils.MediaKind.VIDEO) {
            message.setExtraInfo(mediaPath);
        } else {
            message.setSoundUploadId(mediaPath);
        }
    }

    public static boolean isMessageUploaded(JyMessage message) {
        boolean isUploaded = false;
        if (message != null
                && (TextUtils.isEmpty(message.getImageUrl()) || UrlHelper.isLocalPath(message.getImageUrl()))
                && (TextUtils.isEmpty(message.getSoundUrl()) || UrlHelper.isLocalPath(message.getSoundUrl()))
                && (message.getMsgType() != 11 || UrlHelper.isLocalPath(message.getChatVideo().getFileUrl()))) {
            isUploaded = true;
        }
        return isUploaded;
    }

    /**
     * Kinds come out in the order IMAGE, SOUND, VIDEO. VIDEO is added for a type 11 message whose
     * video file URL is not yet server-relative.
     */
    public static MediaKind[] getPendingMediaTypes(JyMessage message) {
        List<MediaKind> mediaKinds = new LinkedList<MediaKind>();
        if (null != message) {
            if (!TextUtils.isEmpty(message.getImageUrl()) && !UrlHelper.isLocalPath(message.getImageUrl())) {
                mediaKinds.add(MediaKind.IMAGE);
            }
            if (!TextUtils.isEmpty(message.getSoundUrl()) && !UrlHelper.isLocalPath(message.getSoundUrl())) {
                mediaKinds.add(MediaKind.SOUND);
            }
            // Same short-circuit as isMessageUploaded: the chat video is read only for type 11.
            if (message.getMsgType() == 11 && !UrlHelper.isLocalPath(message.getChatVideo().getFileUrl())) {
                mediaKinds.add(MediaKind.VIDEO);
            }
        }
        // An empty array, never null, comes back for a null message or one with nothing pending.
        return mediaKinds.toArray(new MediaKind[0]);
    }

    public static void clearMediaPath(JyMessage message, MediaKind mediaKind) {
        // Only IMAGE, SOUND and VIDEO clear a field; other kinds leave the message unchanged, and
        // a null kind throws NullPointerException from the switch.
        switch (mediaKind) {
            case IMAGE:
                message.setImageUploadId(null);
                break;
            case SOUND:
                message.setSoundUploadId(null);
                break;
            case VIDEO:
                message.setExtraInfo(null);
            default:
                break;
        }
    }

    public static void setMediaUrl(JyMessage message, MediaKind mediaKind, String mediaUrl) {
        switch (mediaKind) {
            case IMAGE:
                message.setImageUrl(mediaUrl);
                break;
            case SOUND:
                message.setSoundUrl(mediaUrl);
                break;
            case VIDEO:
                message.getChatVideo().setFileUrl(mediaUrl);
                // The video URL lives inside the JyChatVideo, so msgContent is rebuilt from it
                // with toJson; without this the content, which toMessageEntity parses back into a
                // JyChatVideo, would keep the old URL.
                message.setMsgContent(message.getChatVideo().toJson());
                break;
            default:
                break;
        }
    }

    public static String getUploadUrl(MediaKind mediaKind) {
        String uploadUrl = null;
        switch (mediaKind) {
            case IMAGE: {
                // Each kind appends its own endpoint to the configured upload base, for example
                // base plus /upload.do for IMAGE; kinds not listed return null.
                uploadUrl = ServerConfigManager.getInstance().getUploadUrl() + "/upload.do";
                break;
            }
            case SOUND:
                uploadUrl = ServerConfigManager.getInstance().getUploadUrl() + "/vupload.do";
                break;
            case AVATAR: {
                uploadUrl = ServerConfigManager.getInstance().getUploadUrl() + "/aupload.do";
                break;
            }
            case TALKBACK:
                uploadUrl = ServerConfigManager.getInstance().getUploadUrl() + "/tupload.do";
                break;
            case VIDEO:
                uploadUrl = ServerConfigManager.getInstance().getUploadUrl() + "/video/upload.do";
                break;
            default:
                break;
        }
        return uploadUrl;
    }

    public static String getMediaPath(JyMessage message, MediaUtils.MediaKind mediaKind) {
        String mediaPath = null;
        switch (mediaKind) {
            case IMAGE:
                // Reads the URL fields, not the upload-id fields setMediaPath writes; AVATAR and
                // TALKBACK yield null.
                mediaPath = message.getImageUrl();
                break;
            case SOUND:
                mediaPath = message.getSoundUrl();
                break;
            case VIDEO:
                mediaPath = message.getChatVideo().getFileUrl();
                break;

            default:
                break;
        }
        return mediaPath;
    }

    public static String getMimeType(MediaKind mediaKind) {
        String mimeType = null;
        switch (mediaKind) {
            // AVATAR shares the image type with IMAGE and TALKBACK the audio type with SOUND; any
            // kind not listed returns null.
            case IMAGE:
            case AVATAR:
                mimeType = "image/jpeg";
                break;
            case SOUND:
            case TALKBACK:
                mimeType = "audio/amr";
                break;
            case VIDEO:
                mimeType = "video/mp4";
            default:

                break;
        }
        return mimeType;
    }

}
