package com.obdarex.core.process.event;

import com.obdarex.core.process.model.MediaUtils;

import java.util.Map;

/**
 * An upload request for a feed's media, in the upload packet's terms: the task key is the key the
 * result comes back under, the file path is the file to send.
 */
public class MediaRequestPacket extends HttpRequestPacket {

    public void setTaskKey(String taskKey) {
        setUrl(taskKey);
    }

    public void setFilePath(String filePath) {
        setMethod(filePath);
    }

    public void setMediaType(MediaUtils.MediaKind mediaType) {
        setConfig(mediaType);
    }

    public void setParams(Map<String, String> params) {
        setHeaders(params);
    }
}
