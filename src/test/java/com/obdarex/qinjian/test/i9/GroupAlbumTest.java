package com.obdarex.qinjian.test.i9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.ServerHttpResponseJoinEntity;
import com.obdarex.core.login.ServerHttpResponseSendSmsEntity;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.NamedValueResponse;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.feed.AlbumListManager;
import com.obdarex.qinjian.feed.GroupPhotoList;
import com.obdarex.sdk.http.FileUploadInfo;
import com.obdarex.sdk.http.HttpDownloader;
import com.obdarex.sdk.http.MultipartUploadTask;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Albums against the back-end stand-in, through the album commands and the lists the album
 * screens show: a photo uploaded into a new album is listed there, moved to another album (the
 * counts follow) and downloaded again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class GroupAlbumTest {
    private static final String MOBILE = "13800009001";
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
        ServerConfigManager.getInstance().invalidate();
        for (int i = 0; i < 100 && !ServerConfigManager.getInstance().getApiUrl().startsWith("http://127.0.0.1"); i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void stopServer() throws Exception {
        AlbumListManager.release();
        // Logging out closes the chat socket, so nothing of this test reaches the next one.
        SessionManager.getInstance().logout();
        Backend.stop(server);
    }

    @Test
    public void photoUploadedToNewAlbumIsListedMovedAndDownloaded() throws Exception {
        logIn();
        long gid = createGroup("相册群");

        final AtomicReference<List<GroupAlbum>> albums = new AtomicReference<>();
        AlbumListManager.getInstance(gid).setListener(new AlbumListManager.AlbumListListener() {
            @Override
            public void onAlbumsChanged(List<GroupAlbum> list) {
                albums.set(list);
            }
        });
        GroupAlbumCommands.requestGroupAlbumCreate(gid, "旅行");
        GroupAlbumCommands.requestGroupAlbumCreate(gid, "家庭");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return albums.get() != null && albums.get().size() == 2;
            }
        });
        final long trip = albumId(albums.get(), "旅行");
        final long family = albumId(albums.get(), "家庭");

        // The picked file goes to the upload server, then into the album (as PhotoSubmitter does).
        byte[] jpeg = new byte[2048];
        for (int i = 0; i < jpeg.length; i++) jpeg[i] = (byte) (i * 7);
        File picked = File.createTempFile("picked", ".jpg");
        FileOutputStream out = new FileOutputStream(picked);
        out.write(jpeg);
        out.close();
        String url = upload(gid, picked.getPath());

        JyGroupAlbumPhoto photo = new JyGroupAlbumPhoto();
        photo.setAlbumId(trip);
        photo.setUid(SessionManager.getInstance().getUid());
        photo.setPhotoUrl(url);
        RequestParams add = new RequestParams(28677);
        Bundle bundle = new Bundle();
        bundle.putLong("key_gid", gid);
        bundle.putLong("key_groupalbumid", trip);
        bundle.putParcelable("key_groupalbumphoto_entity", photo);
        add.setBundle(bundle);
        SessionManager.getInstance().getProcessor().sendRequest(add);

        final AtomicReference<List<JyGroupAlbumPhoto>> tripPhotos = new AtomicReference<>();
        GroupPhotoList tripList = new GroupPhotoList(gid, trip);
        tripList.setListener(new GroupPhotoList.PhotoListListener() {
            @Override
            public void onPhotosChanged(int type, List<JyGroupAlbumPhoto> photos) {
                tripPhotos.set(photos);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return tripPhotos.get() != null && tripPhotos.get().size() == 1;
            }
        });
        JyGroupAlbumPhoto listed = tripPhotos.get().get(0);
        assertEquals(url, listed.getPhotoUrl());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return total(albums.get(), trip) == 1;
            }
        });

        GroupAlbumCommands.requestGroupAlbumPhotoMove(gid, trip, family, new long[]{listed.getPhotoId()});
        await(new Callable<Boolean>() {
            public Boolean call() {
                return tripPhotos.get().isEmpty() && total(albums.get(), family) == 1 && total(albums.get(), trip) == 0;
            }
        });
        tripList.unregister();
        final AtomicReference<List<JyGroupAlbumPhoto>> familyPhotos = new AtomicReference<>();
        GroupPhotoList familyList = new GroupPhotoList(gid, family);
        familyList.setListener(new GroupPhotoList.PhotoListListener() {
            @Override
            public void onPhotosChanged(int type, List<JyGroupAlbumPhoto> photos) {
                familyPhotos.set(photos);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return familyPhotos.get() != null && familyPhotos.get().size() == 1;
            }
        });
        assertEquals(listed.getPhotoId(), familyPhotos.get().get(0).getPhotoId());
        familyList.unregister();

        // Saving downloads the photo from the download server, as PhotoDownloadThread does.
        File saved = File.createTempFile("saved", ".jpg");
        saved.delete();
        Map<String, String> headers = new HashMap<>();
        headers.put("token", SessionManager.getInstance().getToken());
        new HttpDownloader(null, UrlHelper.resolveBaseUrl(familyPhotos.get().get(0).getPhotoUrl()), saved.getPath(), null, headers).run();
        byte[] got = new byte[(int) saved.length()];
        RandomAccessFile in = new RandomAccessFile(saved, "r");
        in.readFully(got);
        in.close();
        assertArrayEquals(jpeg, got);
    }

    private static long albumId(List<GroupAlbum> albums, String title) {
        for (GroupAlbum album : albums) {
            if (title.equals(album.getTitle())) return album.getAlbumId();
        }
        throw new AssertionError("no album " + title);
    }

    private static int total(List<GroupAlbum> albums, long id) {
        for (GroupAlbum album : albums) {
            if (album.getAlbumId() == id) return album.getTotal();
        }
        return -1;
    }

    private String upload(long gid, String path) throws Exception {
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
                done.add(ok ? url : "");
            }
        });
        task.run();
        String url = done.poll(10, TimeUnit.SECONDS);
        assertTrue(url != null && url.length() > 0);
        return url;
    }

    private void logIn() throws Exception {
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSendSmsResult(Boolean ok, ServerHttpResponseSendSmsEntity response) {
                results.add(ok);
            }

            @Override
            public void onBaseResult(Boolean ok, ServerHttpResponseBaseEntity response) {
                results.add(ok ? response : Boolean.FALSE);
            }
        };
        SessionManager.getInstance().requestSmsCode("+86", MOBILE, false, false, callback);
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        SessionManager.getInstance().join(MOBILE, server.smsCode(MOBILE), false, callback);
        ServerHttpResponseJoinEntity joined = (ServerHttpResponseJoinEntity) results.poll(5, TimeUnit.SECONDS);
        SessionManager.Session session = new SessionManager.Session();
        session.userId = joined.getUserId();
        session.token = joined.getToken();
        session.deviceId = joined.getDeviceId();
        session.mobile = MOBILE;
        SessionManager.getInstance().setSession(session);
    }

    private long createGroup(String name) throws Exception {
        final BlockingQueue<ResponseEntity> events = new ArrayBlockingQueue<>(4);
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity res) {
                events.add(res);
            }
        };
        SessionManager.getInstance().getProcessor().addListener(4103, listener);
        SessionManager.getInstance().getProcessor().send(GroupCommands.buildGroupCreate(name, "/i/a.png", 2, 0, "", -1, 1));
        NamedValueResponse created = (NamedValueResponse) events.poll(10, TimeUnit.SECONDS);
        assertNotNull(created);
        assertEquals(0, created.getResultCode());
        SessionManager.getInstance().getProcessor().removeListener(4103, listener);
        return created.getValue();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }
}
