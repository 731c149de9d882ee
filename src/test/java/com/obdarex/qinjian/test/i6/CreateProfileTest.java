package com.obdarex.qinjian.test.i6;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateUserActivity;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** A new user's first profile: avatar (uploaded), name, gender and birthday, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateProfileTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13600136000");

    @Test
    public void completedProfileIsSentAndOpensTheMainScreen() throws Exception {
        CreateUserActivity screen = Robolectric.buildActivity(CreateUserActivity.class).setup().get();
        screen.findViewById(R.id.createuser_touxiang).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PictureActivity.class.getName(), pick.getComponent().getClassName());
        JyPhoto photo = new JyPhoto();
        photo.setLargePicture(new File("res/drawable-xhdpi/btn_chatmode_camera_take.png").getAbsolutePath());
        ArrayList<JyPhoto> picked = new ArrayList<JyPhoto>();
        picked.add(photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_avatarpath", picked));
        shadowOf(screen).clearNextStartedActivities();

        ((EditText) screen.findViewById(R.id.createuser_name)).setText("王小明");
        ((RadioButton) screen.findViewById(R.id.createuser_gender_male_btn)).setChecked(true);
        screen.onDateSelected(946684800000L);
        screen.findViewById(R.id.createuser_btn).performClick();

        Intent main = Screens.nextStarted(screen);
        assertEquals(QinJianMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, SessionManager.getInstance().getSession().curPage);
        // the server holds the uploaded picture, which the main screen loads as my avatar
        final QinJianMainActivity home = Robolectric.buildActivity(QinJianMainActivity.class, main).setup().get();
        final long uid = SessionManager.getInstance().getUid();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ContactInfo me = DatabaseManager.getInstance(home, uid).getContactDao().queryByUid(uid);
                return me != null && me.getAvatar().startsWith("/a/");
            }
        });
    }
}
