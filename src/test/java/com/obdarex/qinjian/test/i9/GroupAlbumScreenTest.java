package com.obdarex.qinjian.test.i9;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obdarex.qinjian.R;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import com.obdarex.qinjian.activity.PhotoViewActivity;
import java.io.File;
import java.util.concurrent.Callable;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.activity.GroupAlbumListActicity;
import org.robolectric.shadows.ShadowDialog;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The album screens: an album created on the group's album screen is listed there; a photo opens in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumScreenTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void albumCreatedOnTheAlbumScreenIsListed() throws Exception {
        long uid = Backend.logIn(backend.server, "13800009401").userId;
        long gid = Backend.createGroup("相册屏群");

        GroupAlbumListActicity screen = Robolectric.buildActivity(GroupAlbumListActicity.class,
                new Intent().putExtra("key_gid", gid).putExtra("key_Group_name", "相册屏群")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.group_album_listview);
        ListAdapter albums = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        ShadowLooper.idleMainLooper();
        assertEquals(0, albums.getCount());
        screen.findViewById(R.id.title_right_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_title_edittext)).setText("春游");
        dialog.findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 200 && albums.getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(1, albums.getCount());
        assertEquals("春游", ((GroupAlbum) albums.getItem(0)).getTitle());
    }

    /** A group photo opened in the photo viewer is fetched and shown. */
    @Test
    public void photoOpenedInTheViewerIsShown() throws Exception {
        Backend.logIn(backend.server, "13800009402");
        long gid = Backend.createGroup("相册群");
        final String url = GroupAlbumTest.upload(gid, new File("res/drawable-xhdpi/btn_chatmode_camera_take.png").getPath());
        final PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent().putExtra("key_photoview_imagepath", url)).setup().get();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) viewer.findViewById(R.id.photoview_phontview)).getDrawable() != null
                        && viewer.findViewById(R.id.album_loadingview).getVisibility() == View.GONE;
            }
        });
    }
}
