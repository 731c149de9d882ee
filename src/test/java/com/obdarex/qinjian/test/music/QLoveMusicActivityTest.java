/*
 * Drives a bound device's music screen against the test back end. It picks the first recommended
 * song on the add screen, submits it, then checks the device's pull list and the local store.
 * Those lists fill from network answers off the main thread, so each wait idles the main looper
 * and sleeps in a loop.
 */
package com.obdarex.qinjian.test.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveMusicActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.TitleLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Music on a device: songs chosen on the add screen are added to the device and listed by the pull list. */
@RunWith(RobolectricTestRunner.class)
public class QLoveMusicActivityTest {
    private static final String MOBILE = "13800007788";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    /**
     * Polls up to 250 times, 20 ms apart, and returns the adapter once it has more rows than its
     * header and footer views. A list holding only headers or footers still counts as empty, and
     * running out of tries fails the test.
     */
    private static ListAdapter waitForList(QLoveMusicActivity activity, int id) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) activity.findViewById(id);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                    + list.getFooterViewsCount()) {
                return list.getAdapter();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("list stays empty");
    }

    @Test
    public void songsAddedOnTheAddScreenAreListedForTheDevice() throws Exception {
        Backend.logIn(backend.server, MOBILE);
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-0042");
        // The device reaches the activity as the "key_content" extra; setup() runs create, start
        // and resume so the title bar exists.
        Intent intent = new Intent().putExtra("key_content", device);
        QLoveMusicActivity activity = Robolectric.buildActivity(QLoveMusicActivity.class, intent).setup().get();
        TitleLayout title = (TitleLayout) activity.findViewById(R.id.music_titlebar);

        // the add screen lists the recommended songs; one is chosen and added
        title.getRightButton().performClick();
        ListAdapter recommended = waitForList(activity, R.id.music_recommend_listview);
        ListView addList = (ListView) activity.findViewById(R.id.music_recommend_listview);
        // Adapter positions include header views, so the first song row comes right after them:
        // with one header it is position 1.
        int first = addList.getHeaderViewsCount();
        android.view.View row = recommended.getView(first, null, addList);
        String name = ((TextView) row.findViewById(R.id.listitem_music_search_music_name)).getText().toString();
        // Clicking the row selects the song; the second click on the title's right button then
        // submits that selection.
        row.performClick();
        title.getRightButton().performClick();

        // the device answers, the add screen closes and the device's list shows the song
        ListAdapter pulled = null;
        // Polls the same way as waitForList, but any non-empty adapter ends the wait, without
        // discounting headers or footers.
        for (int i = 0; i < 250 && pulled == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) activity.findViewById(R.id.music_pull_listview);
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                pulled = list.getAdapter();
            }
            Thread.sleep(20);
        }
        assertEquals(1, pulled.getCount());
        android.view.View song = pulled.getView(0, null, (ListView) activity.findViewById(R.id.music_pull_listview));
        assertEquals(name, ((TextView) song.findViewById(R.id.listitem_music_search_music_name)).getText().toString());
        // Besides the screen, exactly one song must be stored for the device's uid.
        assertEquals(1, ContactController.getMusicList(device.getUid()).size());
    }
}
