/*
 * Drives four group settings screens under Robolectric against the stub back-end held by the rule,
 * each opened with this test's group id under the extra "key_gid". Edits go in through the
 * screens' own clicks and activity results. Outcomes are read back from the logged-in user's group
 * tables through groups(), polled with Backend.await, or, for the QR code, from the image view.
 * JUnit runs the rule around startServer, so the group is created each time the rule is in force
 * and before the test body runs.
 */
package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.GroupDao;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CrareGroupProfileActivity;
import com.obdarex.qinjian.activity.GroupFeedNotifySetting;
import com.obdarex.qinjian.activity.GroupQrcodeActivity;
import com.obdarex.qinjian.activity.GroupUserinfoSettingActivity;
import com.obdarex.qinjian.activity.UpdateGroupInfoActivity;
import com.obdarex.qinjian.activity.UpdateNameActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** The group settings' screens: my nickname in the group, feed notifications, the group's profile, its QR code. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingScreensTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800009801");
    /**
     * Id of the group made for the current test; JUnit builds a new instance for each test, so it
     * never carries over from another one.
     */
    private long gid;

    @Before
    public void startServer() throws Exception {
        gid = Backend.createGroup("设置屏群");
    }

    /**
     * Opens the database by the session's uid at each call, so it reads whichever user is logged
     * in at that moment rather than one fixed at start.
     */
    private static GroupDao groups() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), SessionManager.getInstance().getUid()).getGroupDao();
    }

    /** The screen has shown my membership (its members come when it opens). */
    private void awaitMyRow() throws Exception {
        // Polls until the group's table holds a row for the logged-in user; tests that later call
        // getNickname or getFeedNotify on that row need this first, or the read would give null.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups().getGroupUser(gid, SessionManager.getInstance().getUid()) != null;
            }
        });
    }

    @Test
    public void myNicknameInTheGroupIsStored() throws Exception {
        // setup() runs create, start and resume, so the screen has begun loading its group before
        // the wait below.
        GroupUserinfoSettingActivity screen = Robolectric.buildActivity(GroupUserinfoSettingActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        awaitMyRow();
        // The nickname row starts the name editor for a result; the shadow hands back that intent
        // instead of launching the editor.
        screen.findViewById(R.id.userinfosetting_nickname_layout).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UpdateNameActivity.class.getName(), editor.intent.getComponent().getClassName());
        // Answers as the editor would, with the new name under key_name; the screen then has to
        // store it for the logged-in member.
        shadowOf(screen).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("key_name", "大哥"));
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "大哥".equals(groups().getGroupUser(gid, SessionManager.getInstance().getUid()).getNickname());
            }
        });
    }

    @Test
    public void notificationsSwitchedOffAreStored() throws Exception {
        ActivityController<GroupFeedNotifySetting> controller = Robolectric.buildActivity(GroupFeedNotifySetting.class,
                new Intent().putExtra("key_gid", gid)).setup();
        final GroupFeedNotifySetting screen = controller.get();
        awaitMyRow();
        // the user leaves the screen and comes back to it
        controller.pause().stop().restart().start().resume();
        // The third reminder option; the wait below expects it stored as feed notify value 3.
        screen.findViewById(R.id.remind_three).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups().getGroupUser(gid, SessionManager.getInstance().getUid()).getFeedNotify() == 3;
            }
        });
        // the setting took effect: the screen closes
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void profileEditedIsStored() throws Exception {
        UpdateGroupInfoActivity screen = Robolectric.buildActivity(UpdateGroupInfoActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        // The description row asks for a result; building the profile editor from that same intent
        // gives it the extras the screen set.
        screen.findViewById(R.id.updategroup_desc).performClick();
        ShadowActivity.IntentForResult editing = shadowOf(screen).getNextStartedActivityForResult();
        CrareGroupProfileActivity editor = Robolectric.buildActivity(CrareGroupProfileActivity.class, editing.intent).setup().get();
        ((EditText) editor.findViewById(R.id.updatename_input)).setText("周末一起爬山");
        // The title's right button saves: it must set RESULT_OK, checked next, before its result
        // intent is passed back.
        editor.findViewById(R.id.title_right_content).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Passes the editor's own result intent, not a hand-made one, so the test also covers the
        // extras the editor puts in.
        shadowOf(screen).receiveResult(editing.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周末一起爬山".equals(groups().getMainGroup(gid).getDescription());
            }
        });
    }

    @Test
    public void groupQrCodeIsShown() throws Exception {
        final GroupQrcodeActivity screen = Robolectric.buildActivity(GroupQrcodeActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes once the image view has any drawable; the picture's content is not
                // checked.
                return ((ImageView) screen.findViewById(R.id.groupqrcode_qrcode)).getDrawable() != null;
            }
        });
    }
}
