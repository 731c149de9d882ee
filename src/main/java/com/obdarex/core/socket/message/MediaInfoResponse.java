/*
 * Parses a response that reports where a chat message's media is stored. It reads the chat id,
 * message sequence, time, image and sound URLs and a body type from the data object. Missing
 * numeric keys become 0.
 */
package com.obdarex.core.socket.message;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

/**
 * 获悉媒体资源地址
 */
public class MediaInfoResponse extends ResponsePacket {
    private long chatId;
    private long messageSeq;
    private long time;
    private String imageUrl;
    private String soundUrl;
    private int bodyType;

    @Override
    protected void parseData(JSONObject data) {
        chatId = data.optLong("ci");
        messageSeq = data.optLong("msg_seq");
        time = data.optLong("time");
        imageUrl = JsonUtils.optNullableString(data, "img_url");
        // The image key is "img_url" but the sound key is "soundurl"; both spellings must match
        // what the sender writes.
        soundUrl = JsonUtils.optNullableString(data, "soundurl");
        bodyType = data.optInt("btype");
    }

    public long getChatId() {
        return chatId;
    }

    public long getMessageSeq() {
        return messageSeq;
    }

    public long getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSoundUrl() {
        return soundUrl;
    }
}
