package com.obdarex.qinjian.test.i9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.feed.AlbumListManager;
import com.obdarex.qinjian.feed.GroupPhotoList;
import com.obdarex.sdk.http.FileUploadInfo;
import com.obdarex.sdk.http.HttpDownloader;
import com.obdarex.sdk.http.MultipartUploadTask;
import com.obdarex.qinjian.test.Backend;

import org.junit.After;
import org.junit.Rule;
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
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @After
    public void stopServer() throws Exception {
        AlbumListManager.release();
    }

    @Test
    public void photoUploadedToNewAlbumIsListedMovedAndDownloaded() throws Exception {
        Backend.logIn(backend.server, MOBILE);
        long gid = Backend.createGroup("相册群");

        final AtomicReference<List<GroupAlbum>> albums = new AtomicReference<>();
        AlbumListManager.getInstance(gid).setListener(new AlbumListManager.AlbumListListener() {
            @Override
            public void onAlbumsChanged(List<GroupAlbum> list) {
                albums.set(list);
            }
        });
        GroupAlbumCommands.requestGroupAlbumCreate(gid, "旅行");
        GroupAlbumCommands.requestGroupAlbumCreate(gid, "家庭");
        Backend.await(new Callable<Boolean>() {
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

        addPhoto(gid, trip, url);

        final AtomicReference<List<JyGroupAlbumPhoto>> tripPhotos = new AtomicReference<>();
        GroupPhotoList tripList = new GroupPhotoList(gid, trip);
        tripList.setListener(new GroupPhotoList.PhotoListListener() {
            @Override
            public void onPhotosChanged(int type, List<JyGroupAlbumPhoto> photos) {
                tripPhotos.set(photos);
            }
        });
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return tripPhotos.get() != null && tripPhotos.get().size() == 1;
            }
        });
        JyGroupAlbumPhoto listed = tripPhotos.get().get(0);
        assertEquals(url, listed.getPhotoUrl());
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return total(albums.get(), trip) == 1;
            }
        });

        GroupAlbumCommands.requestGroupAlbumPhotoMove(gid, trip, family, new long[]{listed.getPhotoId()});
        Backend.await(new Callable<Boolean>() {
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
        Backend.await(new Callable<Boolean>() {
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

    /** Renaming and deleting an album, and deleting a photo, as the album's photo screen asks. */
    @Test
    public void albumRenamedPhotoDeletedAlbumDeleted() throws Exception {
        Backend.logIn(backend.server, MOBILE);
        long gid = Backend.createGroup("相册群");
        final AtomicReference<List<GroupAlbum>> albums = new AtomicReference<>();
        AlbumListManager.getInstance(gid).setListener(new AlbumListManager.AlbumListListener() {
            @Override
            public void onAlbumsChanged(List<GroupAlbum> list) {
                albums.set(list);
            }
        });
        GroupAlbumCommands.requestGroupAlbumCreate(gid, "旅行");
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return albums.get() != null && albums.get().size() == 1;
            }
        });
        final long trip = albums.get().get(0).getAlbumId();
        File picked = File.createTempFile("picked", ".jpg");
        addPhoto(gid, trip, upload(gid, picked.getPath()));
        GroupAlbumCommands.requestGroupAlbumUpdate(trip, "远足", gid);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "远足".equals(albums.get().get(0).getTitle()) && total(albums.get(), trip) == 1;
            }
        });

        final AtomicReference<List<JyGroupAlbumPhoto>> photos = new AtomicReference<>();
        GroupPhotoList list = new GroupPhotoList(gid, trip);
        list.setListener(new GroupPhotoList.PhotoListListener() {
            @Override
            public void onPhotosChanged(int type, List<JyGroupAlbumPhoto> changed) {
                photos.set(changed);
            }
        });
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return photos.get() != null && photos.get().size() == 1;
            }
        });
        GroupAlbumCommands.requestGroupAlbumPhotoRemove(gid, trip, new long[]{photos.get().get(0).getPhotoId()});
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return photos.get().isEmpty() && total(albums.get(), trip) == 0;
            }
        });
        list.unregister();
        GroupAlbumCommands.requestGroupAlbumDelete(trip, gid);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return albums.get().isEmpty();
            }
        });
    }

    /** Adds an uploaded file to the album (request 28677), as PhotoSubmitter does. */
    static void addPhoto(long gid, long album, String url) {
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
        SessionManager.getInstance().getProcessor().send(add);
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
                done.add(ok ? url : "");
            }
        });
        task.run();
        String url = done.poll(10, TimeUnit.SECONDS);
        assertTrue(url != null && url.length() > 0);
        return url;
    }
}
