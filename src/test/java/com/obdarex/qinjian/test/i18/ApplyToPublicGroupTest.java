package com.obdarex.qinjian.test.i18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupMemberListActivity;
import com.obdarex.qinjian.activity.UserInfoConfirmActivity;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** An outsider applies to a public group: the member card's picture is uploaded, and the group keeps that copy. */
@RunWith(RobolectricTestRunner.class)
public class ApplyToPublicGroupTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void applicantsAvatarIsUploaded() throws Exception {
        Backend.logIn(backend.server, "13800018001");
        final long gid = Backend.createGroup("登山群", 4);
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13800018002");

        // the member card, as a public group's post opens it for an outsider (its join dialog)
        Activity world = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoConfirmActivity.startForApply(world, gid, SessionManager.getInstance().getUid(), "登山群", 1, true);
        Intent apply = shadowOf(world).getNextStartedActivity();
        final UserInfoConfirmActivity card = Robolectric.buildActivity(UserInfoConfirmActivity.class, apply).setup().get();
        JyPhoto picked = new JyPhoto();
        picked.setLargePicture(new File("res/drawable-xhdpi/btn_chatmode_camera_take.png").getAbsolutePath());
        ArrayList<JyPhoto> photos = new ArrayList<JyPhoto>();
        photos.add(picked);
        card.findViewById(R.id.userinfoconfirm_touxiang).performClick();
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key_avatarpath", photos));
        final BlockingQueue<ResponseEntity> applied = new ArrayBlockingQueue<ResponseEntity>(1);
        // The processor holds its listeners weakly: this one is kept until the answer is in.
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity response) {
                applied.add(response);
            }
        };
        SessionManager.getInstance().getProcessor().registerListener(4127, listener);
        card.findViewById(R.id.userinfoconfirm_confirm).performClick();
        assertTrue(card.isFinishing());
        assertEquals(0, applied.poll(10, TimeUnit.SECONDS).getResultCode());
        SessionManager.getInstance().getProcessor().unregisterListener(4127, listener);

        // the owner's member list shows the new member with the uploaded picture
        final long applicant = SessionManager.getInstance().getUid();
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13800018001");
        final GroupMemberListActivity members = Robolectric.buildActivity(GroupMemberListActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        final long owner = SessionManager.getInstance().getUid();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Contact member = DatabaseManager.getInstance(members, owner).getGroupDao().getGroupUser(gid, applicant);
                return member != null && member.getAvatar().startsWith("/a/");
            }
        });
    }
}
