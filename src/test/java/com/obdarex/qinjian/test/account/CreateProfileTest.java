/*
 * Fills in a new user's first profile and checks what follows. A fake media store holding one
 * picture feeds the gallery. That picture is picked, cut out, and passed back by hand through two
 * activity results. Then a name, a gender and a birthday are set and the create button is tapped.
 * It must start the main screen and set the session's curPage to 0. Finally the local contact row
 * for the user must show an avatar path from the server.
 */
package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ClipActivity;
import com.obdarex.qinjian.activity.CreateUserActivity;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.DevicePictures;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

/** A new user's first profile: avatar (uploaded), name, gender and birthday, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateProfileTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13600136000");

    @Test
    public void completedProfileIsSentAndOpensTheMainScreen() throws Exception {
        // Clears earlier paths and registers the media store provider, so media queries list only
        // the picture added next, with id 1 in bucket 1.
        DevicePictures.install();
        // A relative path to an image file in the project's resources, made absolute against the
        // working directory.
        DevicePictures.paths.add(new File("res/drawable-xhdpi/btn_chatmode_camera_take.png").getAbsolutePath());
        CreateUserActivity screen = Robolectric.buildActivity(CreateUserActivity.class).setup().get();
        // the avatar: the phone's one picture, picked in the gallery and cut out
        screen.findViewById(R.id.createuser_touxiang).performClick();
        // Reading the started-for-result intent removes it from the list, so it is kept here for
        // the result handed back later.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PictureActivity.class.getName(), pick.getComponent().getClassName());
        PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class, pick).setup().get();
        final GridView grid = (GridView) gallery.findViewById(R.id.picture_maingrid);
        // Nothing draws the grid under Robolectric, so each round measures it and lays it out by
        // hand before looking for its last cell.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                grid.measure(0, 0);
                // 1080 by 1920 gives the grid room to create cells for all its items.
                grid.layout(0, 0, 1080, 1920);
                return grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.listitem_picture_img) != null;
            }
        });
        // the last cell (the first is the camera's)
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.listitem_picture_img).performClick();
        // The gallery starts the cutter for a result with the picked picture.
        Intent clip = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ClipActivity cutter = Robolectric.buildActivity(ClipActivity.class, clip).setup().get();
        cutter.findViewById(R.id.clipavatar_done).performClick();
        // Results go back by hand in reverse order of starting: first from the cutter to the
        // gallery, then from the gallery to the create screen.
        shadowOf(gallery).receiveResult(clip, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
        shadowOf(screen).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // Drops the activities started so far, so the next one read is the one the create button
        // starts.
        shadowOf(screen).clearNextStartedActivities();

        ((EditText) screen.findViewById(R.id.createuser_name)).setText("王小明");
        ((RadioButton) screen.findViewById(R.id.createuser_gender_male_btn)).setChecked(true);
        // The date is passed straight to the screen's callback instead of going through a picker;
        // the value is in milliseconds.
        screen.onDateSelected(946684800000L);
        screen.findViewById(R.id.createuser_btn).performClick();

        Intent main = Screens.nextStarted(screen);
        assertEquals(QinJianMainActivity.class.getName(), main.getComponent().getClassName());
        // CreateUserNameTest sees curPage 2 before sign-up ends; here it must be 0 afterwards.
        assertEquals(0, SessionManager.getInstance().getSession().curPage);
        // the server holds the uploaded picture, which the main screen loads as my avatar
        final QinJianMainActivity home = Robolectric.buildActivity(QinJianMainActivity.class, main).setup().get();
        // The uid selects both the user's database and the contact row for that user.
        final long uid = SessionManager.getInstance().getUid();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each round reads the user's own row from the local contact table again.
                ContactInfo me = DatabaseManager.getInstance(home, uid).getContactDao().queryByUid(uid);
                // An avatar starting with /a/ is taken as the path the server gave the uploaded
                // picture.
                return me != null && me.getAvatar().startsWith("/a/");
            }
        });
    }
}
