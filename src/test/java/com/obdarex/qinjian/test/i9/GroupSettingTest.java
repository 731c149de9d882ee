package com.obdarex.qinjian.test.i9;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupSettingActivity;
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A group setting changed on the settings screen: joining now needs the owner's approval. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void approvalSwitchedOnIsStored() throws Exception {
        long uid = Backend.logIn(backend.server, "13800009301").userId;
        long gid = Backend.createGroup("设置群");

        GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                .getGroupDao().getMainGroup(gid).getVerify());
        ((LeftTwoTextRightCheckLayout) screen.findViewById(R.id.groupsetting_shenhe_layout)).getRightCheck().performClick();
        int verify = 0;
        for (int i = 0; i < 200 && verify != 1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            verify = DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                    .getGroupDao().getMainGroup(gid).getVerify();
        }
        assertEquals(1, verify);
    }
}
