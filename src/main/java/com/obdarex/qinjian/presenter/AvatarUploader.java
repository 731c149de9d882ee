package com.obdarex.qinjian.presenter;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.HttpRequestPacket;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.core.process.event.UploadTaskRequest;

/**
 * Uploads an avatar picked on the phone (through the app's upload, as an AVATAR file) and tells
 * the screen the uploaded path; a path that is already remote (or none) needs no upload. The
 * screens name the callback in their own ways; every name is called.
 */
public class AvatarUploader implements AckListener {

    public interface Callback {
        default void onSaveResult(boolean success, String path) {}

        default void onUploadFinished(boolean success, String path) {}

        default void onUploadResult(boolean success, String path) {}

        default void onCheckResult(boolean success, String path) {}
    }

    /** The editors' name for the same callback. */
    public interface PresenterCallback extends Callback {
    }

    private static final int UPLOAD_RESULT = 24578;

    private Callback callback;
    private String key;

    public AvatarUploader(Callback callback) {
        this.callback = callback;
    }

    public void upload(String path) {
        if (path == null || path.length() == 0 || path.startsWith("http://") || path.startsWith("https://") || UrlHelper.isLocalPath(path)) {
            deliver(true, path);
            return;
        }
        key = "avatar:" + path + ":" + System.currentTimeMillis();
        SessionManager.getInstance().getProcessor().registerListener(UPLOAD_RESULT, this);
        HttpRequestPacket packet = new HttpRequestPacket();
        packet.setUrl(key);
        packet.setMethod(path);
        packet.setMediaKind(MediaUtils.MediaKind.AVATAR);
        SessionManager.getInstance().getProcessor().send(packet);
    }

    /** The screen is gone: a late answer reaches nobody. */
    public void release() {
        SessionManager.getInstance().getProcessor().unregisterListener(UPLOAD_RESULT, this);
        callback = null;
    }

    @Override
    public void onAck(ResponseEntity response) {
        if (!(response instanceof UploadTaskRequest) || key == null || !key.equals(((UploadTaskRequest) response).getKey())) {
            return;
        }
        UploadTaskRequest result = (UploadTaskRequest) response;
        SessionManager.getInstance().getProcessor().unregisterListener(UPLOAD_RESULT, this);
        key = null;
        boolean success = result.getState() == UploadTaskRequest.TaskState.Finished;
        deliver(success, success ? result.getUrl() : result.getResultMsg());
    }

    private void deliver(boolean success, String path) {
        Callback c = callback;
        if (c != null) {
            c.onSaveResult(success, path);
            c.onUploadFinished(success, path);
            c.onUploadResult(success, path);
            c.onCheckResult(success, path);
        }
    }
}
