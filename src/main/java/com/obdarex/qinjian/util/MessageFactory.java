package com.obdarex.qinjian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.obdarex.core.process.db.entity.JyMessage;

/**
 * Builds the chat's picture messages (message type 2) from local image files; the sender uploads
 * the file and fills in its address.
 */
public class MessageFactory {

    private static final int MSG_TYPE_IMAGE = 2;

    /**
     * A picture message for the file at path, or null when the file isn't a readable image.
     * messageType is the chat input mode, kept as the message's sub type.
     */
    public static JyMessage createImageMessage(int messageType, long toId, int toType, long groupId, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        JyMessage message = new JyMessage();
        message.setToId(toId);
        message.setToType(toType);
        message.setGroupId(groupId);
        message.setMsgType(MSG_TYPE_IMAGE);
        message.setSubType(messageType);
        message.setImageUrl(path);
        message.setImageLocalUrl(path);
        // Stored as width*height, e.g. "720*1280".
        message.setImageSize(bounds.outWidth + "*" + bounds.outHeight);
        return message;
    }

    /**
     * The same for a gallery photo taken at rotation degrees: it is first turned upright into a
     * JPEG copy in the cache.
     */
    public static JyMessage createRotatedImageMessage(int messageType, long toId, int toType, long groupId, String path,
                                                     int rotation) {
        if (rotation % 360 == 0) {
            return createImageMessage(messageType, toId, toType, groupId, path);
        }
        Bitmap source = BitmapFactory.decodeFile(path);
        String copy = BitmapUtil.createTempJpegPath();
        if (source == null || copy == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        boolean saved = BitmapUtil.saveBitmapAsJpeg(upright, copy);
        if (upright != source) {
            source.recycle();
        }
        upright.recycle();
        return saved ? createImageMessage(messageType, toId, toType, groupId, copy) : null;
    }
}
