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

import java.util.concurrent.Callable;

/** A group setting changed on the settings screen: joining now needs the owner's approval. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void approvalSwitchedOnIsStored() throws Exception {
        final long uid = Backend.logIn(backend.server, "13800009301").userId;
        final long gid = Backend.createGroup("设置群");

        GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                .getGroupDao().getMainGroup(gid).getVerify());
        ((LeftTwoTextRightCheckLayout) screen.findViewById(R.id.groupsetting_shenhe_layout)).getRightCheck().performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                        .getGroupDao().getMainGroup(gid).getVerify() == 1;
            }
        });
    }
}
