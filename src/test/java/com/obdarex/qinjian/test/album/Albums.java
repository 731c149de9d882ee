/*
 * Test helpers that run the app's own upload and album request paths against the backend the tests
 * use. upload sends an image file as a multipart request and blocks until its listener reports a
 * URL. addPhoto sends the album-add request for that URL through the session's processor, so
 * callers upload first and pass the returned URL on. Both read the current session's uid or token,
 * so a login must come first.
 */
package com.obdarex.qinjian.test.album;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.sdk.http.FileUploadInfo;
import com.obdarex.sdk.http.MultipartUploadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Album steps the photo tests share: a file uploaded as the picker's upload does, and added to an album. */
final class Albums {
    private Albums() {
    }

    /** Adds an uploaded file to the album (request 28677), as PhotoSubmitter does. */
    static void addPhoto(long gid, long album, String url) {
        // The photo entity holds the album, the uploader's uid and the URL, and it reaches the
        // processor inside the bundle.
        JyGroupAlbumPhoto photo = new JyGroupAlbumPhoto();
        photo.setAlbumId(album);
        photo.setUid(SessionManager.getInstance().getUid());
        photo.setPhotoUrl(url);
        RequestParams add = new RequestParams(28677);
        Bundle bundle = new Bundle();
        bundle.putLong("key_gid", gid);
        bundle.putLong("key_groupalbumid", album);
        bundle.putParcelable("key_groupalbumphoto_entity", photo);
        add.setBundle(bundle);
        // Nothing here waits for the server's answer, so callers see the result through album or
        // photo list listeners.
        SessionManager.getInstance().getProcessor().send(add);
    }

    /**
     * Uploads the file at path for group gid and returns the server's URL, failing the test if no
     * successful result arrives within ten seconds.
     */
    static String upload(long gid, String path) throws Exception {
        final BlockingQueue<String> done = new ArrayBlockingQueue<>(1);
        Map<String, String> params = new HashMap<>();
        params.put("gid", String.valueOf(gid));
        params.put("token", SessionManager.getInstance().getToken());
        MultipartUploadTask task = new MultipartUploadTask(MediaHelper.getUploadUrl(MediaUtils.MediaKind.IMAGE), path,
                new FileUploadInfo(path, "file1", MediaHelper.getMimeType(MediaUtils.MediaKind.IMAGE)), params);
        task.setListener(new MultipartUploadTask.UploadListener() {
            @Override
            public void onProgress(String tag, long size, long total, double percent) {
            }

            @Override
            public void onResult(String tag, boolean ok, String url, int code, String msg) {
                // A failed upload posts an empty string, so the assertion below fails at once
                // instead of waiting out the poll.
                done.add(ok ? url : "");
            }
        });
        task.run();
        String url = done.poll(10, TimeUnit.SECONDS);
        assertTrue(url != null && url.length() > 0);
        return url;
    }
}
