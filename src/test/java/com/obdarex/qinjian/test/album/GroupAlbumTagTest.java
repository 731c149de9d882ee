/*
 * Runs a full tag round trip on a real album photo. The test creates an album and waits for the
 * album list listener to report it, uploads a file and adds it to that album, then waits for the
 * photo list to report it. It then drives a PhotoTagHandler through add, change, load and remove.
 * Every handler callback feeds one shared queue, and each step polls that queue for one reply, so
 * the steps must run in order and each must answer before the next starts.
 */
package com.obdarex.qinjian.test.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.qinjian.feed.AlbumListManager;
import com.obdarex.qinjian.feed.GroupPhotoList;
import com.obdarex.qinjian.feed.PhotoTagHandler;
import com.obdarex.qinjian.test.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Tags on an album photo, through the tag manager of the photo screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class GroupAlbumTagTest {
    private static final String MOBILE = "13800009002";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @After
    public void stopServer() throws Exception {
        // Releases the album list manager obtained with getInstance(gid), so the listener
        // registered in the test does not carry over to the next one.
        AlbumListManager.release();
    }

    /** A tag added on a photo and changed (as the photo screen's tag manager sends them) is loaded again, and removed. */
    @Test
    public void photoTagAddedIsLoadedAndRemoved() throws Exception {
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
        // Waits until the listener reports exactly one album, the one just created in the new
        // group.
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return albums.get() != null && albums.get().size() == 1;
            }
        });
        long trip = albums.get().get(0).getAlbumId();
        // The uploaded temp file is empty, because the upload step only asserts that a URL comes
        // back.
        Albums.addPhoto(gid, trip, Albums.upload(gid, File.createTempFile("picked", ".jpg").getPath()));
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
        // Once its one photo is captured, the photo list is unregistered so later callbacks cannot
        // overwrite photos.
        list.unregister();
        JyGroupAlbumPhoto photo = photos.get().get(0);

        // Capacity 8 is ample because each step takes its reply before the next begins. A failed
        // reply is Boolean.FALSE, which makes the cast at the polling step throw.
        final BlockingQueue<Object> replies = new ArrayBlockingQueue<>(8);
        PhotoTagHandler.TagCallback callback = new PhotoTagHandler.TagCallback() {
            public void onTagsReplied(boolean ok, long tagId, List<JyAlbumTag> tags) {
                replies.add(ok ? tagId : Boolean.FALSE);
            }

            public void onTagAdded(boolean ok, JyAlbumTag tag, List<JyAlbumTag> tags) {
                replies.add(ok ? tag : Boolean.FALSE);
            }

            public void onTagsLoaded(boolean ok, List<JyAlbumTag> tags) {
                // A successful load with no tags becomes an empty list, so the final isEmpty check
                // works whether the handler passes null or an empty list.
                replies.add(ok ? (tags == null ? new ArrayList<JyAlbumTag>() : tags) : Boolean.FALSE);
            }

            public void onTagUpdated(boolean ok, JyAlbumTag tag, List<JyAlbumTag> tags) {
                replies.add(ok ? tag : Boolean.FALSE);
            }
        };
        PhotoTagHandler tags = new PhotoTagHandler(gid, 1, photo, callback);
        JyAlbumTag tag = new JyAlbumTag();
        tag.setContent("爷爷");
        tag.setX(0.5);
        tag.setY(0.25);
        // the first save adds the tag, a later one changes it (as the photo's tag layer saves)
        tags.addTag(tag);
        // poll returns null after ten seconds with no reply, and the test then fails on the null.
        JyAlbumTag added = (JyAlbumTag) replies.poll(10, TimeUnit.SECONDS);
        assertEquals("爷爷", added.getContent());
        added.setContent("奶奶");
        // Saving the already added tag again goes through addTagWithRemark, and the reply must
        // carry the changed content.
        tags.addTagWithRemark(added);
        assertEquals("奶奶", ((JyAlbumTag) replies.poll(10, TimeUnit.SECONDS)).getContent());
        tags.submitOnce();
        // submitOnce triggers a load, and its reply is the tag list, which must hold only the
        // changed tag.
        List<?> loaded = (List<?>) replies.poll(10, TimeUnit.SECONDS);
        assertEquals(1, loaded.size());
        assertEquals("奶奶", ((JyAlbumTag) loaded.get(0)).getContent());
        tags.removeTag(added.getId());
        // The removal reply is the tag id from onTagsReplied, boxed and compared as an object with
        // the removed tag's id.
        assertEquals(added.getId(), replies.poll(10, TimeUnit.SECONDS));
        tags.unregisterListeners();
        // A fresh handler for the same photo, created after the first unregistered, loads again
        // and must find no tags left.
        PhotoTagHandler again = new PhotoTagHandler(gid, 1, photo, callback);
        again.submitOnce();
        assertTrue(((List<?>) replies.poll(10, TimeUnit.SECONDS)).isEmpty());
        again.unregisterListeners();
    }
}
