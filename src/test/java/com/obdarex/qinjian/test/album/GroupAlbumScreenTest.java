/*
 * Checks that the photo viewer loads a freshly uploaded group photo. The test logs in, creates a
 * group and uploads a bundled drawable through Albums.upload. It then starts the viewer on the
 * returned URL and waits until the image view holds a drawable and the loading view is gone.
 */
package com.obdarex.qinjian.test.album;


import android.content.Intent;

import com.obdarex.qinjian.R;
import android.view.View;
import android.widget.ImageView;
import com.obdarex.qinjian.activity.PhotoViewActivity;
import java.io.File;
import java.util.concurrent.Callable;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The album screens: a photo opens in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumScreenTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    /** A group photo opened in the photo viewer is fetched and shown. */
    @Test
    public void photoOpenedInTheViewerIsShown() throws Exception {
        Backend.logIn(backend.server, "13800009402");
        long gid = Backend.createGroup("相册群");
        // The drawable path is relative to the working directory the tests run in.
        final String url = Albums.upload(gid, new File("res/drawable-xhdpi/btn_chatmode_camera_take.png").getPath());
        // The URL goes in as the image path extra, and setup() takes the activity through create,
        // start and resume before the wait begins.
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
