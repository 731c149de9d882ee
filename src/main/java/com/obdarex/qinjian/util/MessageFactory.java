package com.obdarex.qinjian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the chat's picture messages (message type 2) from local image files; the sender uploads
 * the file and fills in its address. Also the session's delete list (type 101) and the tag
 * messages on a chat photo or video (9 add, 103 add with remark, 102 remove), in the shapes
 * MessageConverter.toAlbumTag reads back.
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

    /** Type 101: the server sequences listed in seqs ("5,7,") are deleted from the session. */
    public static JyMessage createStringMessage(int toType, long toId, long groupId, String seqs) {
        JyMessage message = new JyMessage();
        message.setToType(toType);
        message.setToId(toId);
        message.setGroupId(groupId);
        message.setMsgType(101);
        message.setMsgContent(seqs);
        return message;
    }

    /** Type 9: a tag added on the chat photo or video (toType, toId) of album groupId. */
    public static List<JyMessage> createLocationMessage(int toType, long toId, long groupId, double x, double y,
                                                        int angle, String content, String imgUrl, String imgSize,
                                                        long msgSeq, long msgCtime) {
        return createTagMessage(9, toType, toId, groupId, x, y, angle, content, imgUrl, imgSize, msgSeq, msgCtime, 0);
    }

    /** Type 103: the same with the tag's own sequence, which replaces the stored tag. */
    public static List<JyMessage> createAlbumLocationMessage(int toType, long toId, long groupId, double x, double y,
                                                             int angle, String content, String imgUrl, String imgSize,
                                                             long msgSeq, long msgCtime, long tagSeq) {
        return createTagMessage(103, toType, toId, groupId, x, y, angle, content, imgUrl, imgSize, msgSeq, msgCtime,
                tagSeq);
    }

    /** Type 102: removes the tag whose sequence is tagSeq (decimal text). */
    public static List<JyMessage> createTextMessage(int toType, long toId, long groupId, String tagSeq, long msgSeq) {
        JyAlbumTag tag = newTag(toType, toId, groupId, msgSeq);
        tag.setTagSeq(Long.parseLong(tagSeq));
        JyMessage message = newTagMessage(102, tag);
        message.setMsgContent(tagSeq);
        List<JyMessage> list = new ArrayList<>();
        list.add(message);
        return list;
    }

    private static List<JyMessage> createTagMessage(int type, int toType, long toId, long groupId, double x, double y,
                                                    int angle, String content, String imgUrl, String imgSize,
                                                    long msgSeq, long msgCtime, long tagSeq) {
        JyAlbumTag tag = newTag(toType, toId, groupId, msgSeq);
        tag.setX(x);
        tag.setY(y);
        tag.setAngle(angle);
        tag.setContent(content);
        tag.setImgUrl(imgUrl);
        tag.setImgSize(imgSize);
        tag.setMsgCtime(msgCtime);
        tag.setTagSeq(tagSeq);
        JyMessage message = newTagMessage(type, tag);
        try {
            JSONObject body = new JSONObject();
            body.put("cont", content);
            body.put("msgseq", msgSeq);
            body.put("x", x);
            body.put("y", y);
            body.put("angle", angle);
            body.put("msg_ctime", msgCtime);
            body.put("tagseq", tagSeq);
            body.put("imgurl", imgUrl);
            body.put("imgsize", imgSize);
            message.setMsgContent(body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<JyMessage> list = new ArrayList<>();
        list.add(message);
        return list;
    }

    private static JyAlbumTag newTag(int toType, long toId, long groupId, long msgSeq) {
        JyAlbumTag tag = new JyAlbumTag();
        tag.setType(toType);
        tag.setOwnerId(toId);
        tag.setNewsId(groupId);
        tag.setMsgSeq(msgSeq);
        return tag;
    }

    private static JyMessage newTagMessage(int type, JyAlbumTag tag) {
        JyMessage message = new JyMessage();
        message.setToType(tag.getType());
        message.setToId(tag.getOwnerId());
        message.setGroupId(tag.getNewsId());
        message.setMsgType(type);
        message.setAlbumTag(tag);
        return message;
    }
}
