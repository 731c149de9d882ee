/*
 * Follows a phone-number invitation to its end against the stub back-end. The inviter sends it and
 * waits for the processor's acknowledgement; the invitee then logs in, sees the count on the
 * global notices screen, opens the invitations list, agrees, and completes the member card with a
 * picked avatar. Each screen is built from the intent the previous one started, so the extras pass
 * as the screens set them. The second test reads GroupInfoManager's private listeners map by
 * reflection to check that a notice screen is dropped from it once closed.
 */
package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GlobalNoticeActivity;
import com.obdarex.qinjian.activity.GroupNoticActivity;
import com.obdarex.qinjian.activity.UserInfoConfirmActivity;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.feed.GroupInfoManager;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** An invitation by phone number reaches the invitee's notices; agreeing opens the join confirmation, whose avatar is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class InvitationNoticeTest {
    /**
     * Both tests log in this number; in the first it is the invitee.
     */
    private static final String INVITEE = "13600136005";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void invitationIsListedAndAgreedTo() throws Exception {
        Backend.logIn(backend.server, "13600136004");
        final long gid = Backend.createGroup("同学群");
        // Capacity one: a single acknowledgement is expected, and add would throw if a second came
        // before the poll.
        final BlockingQueue<ResponseEntity> acks = new ArrayBlockingQueue<ResponseEntity>(1);
        // The processor holds its listeners weakly: this one is kept until the answer is in.
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity response) {
                acks.add(response);
            }
        };
        // Registered before sending, so the acknowledgement cannot come before anyone listens.
        SessionManager.getInstance().getProcessor().registerListener(4100, listener);
        GroupCommands.requestInviteByMobile(gid, INVITEE, null);
        // poll gives null after 10 seconds, which fails here with a NullPointerException rather
        // than an assertion; result code 0 is the expected success.
        assertEquals(0, acks.poll(10, TimeUnit.SECONDS).getResultCode());
        // Removed before the user changes, so the inviter's listener does not stay registered into
        // the invitee's session.
        SessionManager.getInstance().getProcessor().unregisterListener(4100, listener);
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, INVITEE);

        GlobalNoticeActivity notices = Robolectric.buildActivity(GlobalNoticeActivity.class).setup().get();
        final TextView count = (TextView) notices.findViewById(R.id.global_notify_invite_count);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals compares with whatever CharSequence the view holds.
                return count.getVisibility() == View.VISIBLE && "1".contentEquals(count.getText());
            }
        });
        notices.findViewById(R.id.global_notify_invite_layout).performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        GroupNoticActivity invitations = Robolectric.buildActivity(GroupNoticActivity.class, next).setup().get();
        final ListView list = (ListView) invitations.findViewById(R.id.groupnotic_list);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter's count includes header and footer views, so only a count above them
                // means an invitation row has come.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // Asks the adapter for the first item after the headers instead of reading the list's
        // children, which need a layout pass to exist.
        View card = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("同学群（私密群/1人）", ((TextView) card.findViewById(R.id.groupnotic_groupname)).getText().toString());
        card.findViewById(R.id.groupnotic_agree).performClick();
        Intent confirm = shadowOf(invitations).getNextStartedActivity();
        assertEquals(UserInfoConfirmActivity.class.getName(), confirm.getComponent().getClassName());

        // the member card: a picture from the phone, then join; the group keeps the uploaded copy
        final UserInfoConfirmActivity memberCard = Robolectric.buildActivity(UserInfoConfirmActivity.class, confirm).setup().get();
        JyPhoto picked = new JyPhoto();
        // A PNG from the project's resources, by a path relative to the working directory, so the
        // test must run from the module's root.
        picked.setLargePicture(new File("res/drawable-xhdpi/btn_chatmode_camera_take.png").getAbsolutePath());
        ArrayList<JyPhoto> photos = new ArrayList<JyPhoto>();
        photos.add(picked);
        // The avatar asks for a result; the test answers with the photo list under key_avatarpath
        // instead of opening a picker.
        memberCard.findViewById(R.id.userinfoconfirm_touxiang).performClick();
        shadowOf(memberCard).receiveResult(shadowOf(memberCard).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key_avatarpath", photos));
        memberCard.findViewById(R.id.userinfoconfirm_confirm).performClick();
        final long me = SessionManager.getInstance().getUid();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Contact member = DatabaseManager.getInstance(memberCard, me).getGroupDao().getGroupUser(gid, me);
                // Passes only when the screen has closed, the member row exists and its avatar
                // starts with /a/ rather than the local file path, so the uploaded copy is what
                // was stored.
                return memberCard.isFinishing() && member != null && member.getAvatar().startsWith("/a/");
            }
        });
    }

    /** The notice screen closed with its back button is no longer among the group notices' listeners. */
    @Test
    public void closedNoticeScreenIsLetGo() throws Exception {
        Backend.logIn(backend.server, INVITEE);
        ActivityController<GroupNoticActivity> closed = Robolectric.buildActivity(GroupNoticActivity.class).setup();
        // Reads the private listeners field of the cache manager by reflection; a rename of that
        // field fails this test at getDeclaredField.
        Field held = GroupInfoManager.class.getDeclaredField("listeners");
        held.setAccessible(true);
        Map<?, ?> listeners = (Map<?, ?>) held.get(SingletonManager.getInstance().getCacheManager());
        // While open, the screen is one of the map's keys.
        assertTrue(listeners.containsKey(closed.get()));
        // Back is pressed before the lifecycle is driven down to destroy.
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        // Reads the same map object fetched above, after destroy has run.
        assertFalse(listeners.containsKey(closed.get()));
    }
}
