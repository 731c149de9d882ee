package com.obdarex.qinjian.test.i6;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obdarex.core.login.SessionManager;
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

import java.util.ArrayList;

/** A new user's first profile: avatar, name, gender and birthday, then the main screen. */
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
        photo.setLargePicture("/sdcard/DCIM/me.jpg");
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
    }
}
