/*
 * Sets the profile name to 赵六 before the test. It then opens the confirm screen with group id 0
 * and the user's own uid, waits for a name to show, switches to the edit field, types 小世界 and
 * confirms. Once the screen finishes, the contact row for that uid must carry 小世界 as its world
 * name.
 */
package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.core.login.LoginCallback;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupUserInfoConfirmActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** My world identity (the confirm screen without a group): a nickname typed there is kept. */
@RunWith(RobolectricTestRunner.class)
public class WorldIdentityTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13600136007");

    @Before
    public void setUp() throws Exception {
        // Holds the one answer to the profile update, so setup can wait for it.
        final BlockingQueue<ResponseEntity> acks = new ArrayBlockingQueue<ResponseEntity>(1);
        ContactInfo info = new ContactInfo();
        info.setName("赵六");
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
    public void worldNicknameIsKept() throws Exception {
        final long uid = SessionManager.getInstance().getUid();
        // A gid of 0L opens the world identity rather than a group's. Both extras are put as
        // longs.
        final GroupUserInfoConfirmActivity screen = Robolectric.buildActivity(GroupUserInfoConfirmActivity.class,
                new Intent().putExtra("key_gid", 0L).putExtra("key_uid", uid)).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.userinfoconfirm_username);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any non-empty text counts: the test only needs the name loaded before it edits
                // it.
                return name.getText().length() > 0;
            }
        });
        // Clicked before the edit field is filled and confirmed.
        screen.findViewById(R.id.userinfoconfirm_xie).performClick();
        ((EditText) screen.findViewById(R.id.userinfoconfirm_username_edit)).setText("小世界");
        screen.findViewById(R.id.userinfoconfirm_confirm).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishing is what the test waits for; the database is read only after
                // that.
                return screen.isFinishing();
            }
        });
        ContactInfo me = DatabaseManager.getInstance(screen, uid).getContactDao().queryByUid(uid);
        // The world name is read with getWorldName, kept apart from the profile name 赵六 set in
        // setup.
        assertEquals("小世界", me.getWorldName());
    }
}
