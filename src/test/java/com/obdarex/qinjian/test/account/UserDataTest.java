/*
 * Before each test, the profile name is set to 李小红 through the session, and setup waits for the
 * answer. One test checks that the profile screen shows that name on its first load. The others
 * feed the profile screen a result from UpdateNameActivity, PictureActivity or
 * UserAreaSelectActivity through receiveResult, as the system would deliver it. Each then waits
 * until the local contact row for the user's uid carries the new name, a server-side avatar path
 * or the picked area.
 */
package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.UpdateNameActivity;
import com.obdarex.qinjian.activity.UserAreaSelectActivity;
import com.obdarex.qinjian.activity.UserDataActivity;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;
import com.obdarex.qinjian.views.TitleLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** My profile screen: it shows the profile the server holds, on its first load, and sends my changes (a name, an avatar, an area). */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13600136001");

    @Before
    public void setUp() throws Exception {
        // A capacity of 1 is enough, since only the one answer to this update is expected.
        final BlockingQueue<ResponseEntity> acks = new ArrayBlockingQueue<ResponseEntity>(1);
        ContactInfo info = new ContactInfo();
        info.setName("李小红");
        SessionManager.getInstance().updateProfile(info, new LoginCallback() {
            @Override
            public void onAck(ResponseEntity response) {
                acks.add(response);
            }
        });
        // poll returns null after 5 seconds instead of throwing, so setup does not fail by itself
        // if no answer comes.
        acks.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void firstLoadShowsTheStoredProfile() throws Exception {
        UserDataActivity screen = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        // The name row is a custom layout, and the value shows in its right-hand text view.
        final TextView name = ((LeftTextRightTextImageLayout) screen.findViewById(R.id.user_data_user_name)).getRightText();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals compares against any CharSequence, so the view's text need not be
                // a String.
                return "李小红".contentEquals(name.getText());
            }
        });
    }

    @Test
    public void renamedOnItsScreenTheServerKeepsTheName() throws Exception {
        final UserDataActivity screen = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        screen.findViewById(R.id.user_data_user_name).performClick();
        // The name row starts its editor for a result. The request intent is kept so that
        // receiveResult can match the answer to it.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        UpdateNameActivity editor = Robolectric.buildActivity(UpdateNameActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.updatename_input)).setText("李大红");
        ((TitleLayout) editor.findViewById(R.id.titlebar)).getRightContent().performClick();
        // The title bar's right button must set RESULT_OK. Otherwise the result handed back below
        // would not count as a change.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Robolectric does not pass results between activities on its own, so the editor's result
        // intent is handed to the profile screen here.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // stored once the server has accepted it
        final long uid = SessionManager.getInstance().getUid();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row is looked up afresh on each poll, by uid, so the check sees it as soon
                // as it is written.
                ContactInfo stored = DatabaseManager.getInstance(screen, uid).getContactDao().queryByUid(uid);
                return stored != null && "李大红".equals(stored.getName());
            }
        });
    }

    @Test
    public void pickedAvatarIsUploadedAndKept() throws Exception {
        final UserDataActivity screen = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        screen.findViewById(R.id.user_data_user_avatar).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PictureActivity.class.getName(), pick.getComponent().getClassName());
        // An 8 by 8 PNG in the cache directory gives the upload a real, small file to send.
        File picture = new File(screen.getCacheDir(), "me.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        JyPhoto photo = new JyPhoto();
        photo.setLargePicture(picture.getAbsolutePath());
        ArrayList<JyPhoto> picked = new ArrayList<JyPhoto>();
        picked.add(photo);
        // The picker answers with a list under key_avatarpath. Only the large picture path is set
        // on its one JyPhoto.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_avatarpath", picked));

        // kept as the server's copy once uploaded
        final long uid = SessionManager.getInstance().getUid();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ContactInfo stored = DatabaseManager.getInstance(screen, uid).getContactDao().queryByUid(uid);
                // A path starting with /a/ tells the server's copy apart from the local path set
                // above, which starts with the cache directory.
                return stored != null && stored.getAvatar() != null && stored.getAvatar().startsWith("/a/");
            }
        });
    }

    @Test
    public void areaPickedCountryProvinceCityIsKept() throws Exception {
        final UserDataActivity screen = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        screen.findViewById(R.id.user_data_user_area).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        UserAreaSelectActivity areas = Robolectric.buildActivity(UserAreaSelectActivity.class, pick).setup().get();
        // The levels are picked in order, and each click refills the same ListView with the next
        // level.
        for (String level : new String[] {"中国", "上海", "浦东新区"}) {
            // Idling first lets the list show the level that loaded after the previous click.
            ShadowLooper.idleMainLooper();
            ListView list = (ListView) areas.findViewById(R.id.country_lvcountry);
            int at = -1;
            // The loop stops at the first row that shows the name, and at stays -1 if none does.
            for (int i = 0; i < list.getCount() && at < 0; i++) {
                if (shows(list.getAdapter().getView(i, null, list), level)) at = i;
            }
            shadowOf(list).performItemClick(at);
        }
        // The result keeps only the province and city, joined by a space; the country picked first
        // is left out.
        assertEquals("上海 浦东新区", shadowOf(areas).getResultIntent().getStringExtra("key_area"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(areas).getResultIntent());

        final long uid = SessionManager.getInstance().getUid();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ContactInfo stored = DatabaseManager.getInstance(screen, uid).getContactDao().queryByUid(uid);
                return stored != null && "上海 浦东新区".equals(stored.getArea());
            }
        });
    }

    /**
     * Searches a row's views depth first for a TextView whose text equals the given text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
