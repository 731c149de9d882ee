package com.obdarex.qinjian.test.i9;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.activity.GroupAlbumListActicity;
import org.robolectric.shadows.ShadowDialog;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** An album created on the group's album screen is listed there. */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumScreenTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Backend.start();
        Backend.awaitConfig(server);
    }

    @After
    public void stopServer() throws Exception {
        SessionManager.getInstance().logout();
        Backend.stop(server);
    }

    @Test
    public void albumCreatedOnTheAlbumScreenIsListed() throws Exception {
        long uid = Backend.logIn(server, "13800009401").userId;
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
}
