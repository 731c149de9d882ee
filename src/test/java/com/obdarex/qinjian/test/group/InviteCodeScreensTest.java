/*
 * Two accounts join a group through an invite code, using the screens. The first account creates a
 * group and asks the server for a code with a group command, catching the answer on a listener
 * registered under id 4129. It then logs out, and a second account types the code on the input
 * screen. Each later screen is built from the intent the screen before it started: the input
 * screen, then the group's card, then the confirm screen. The test waits for the join to succeed,
 * then polls the local database until the new member's avatar is a server path.
 */
package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.FileInfoRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.InviteCodeInfoActivity;
import com.obdarex.qinjian.activity.InviteCodeInputActivity;
import com.obdarex.qinjian.activity.UserInfoConfirmActivity;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;

/** Joining with an invite code on its screens: the code, the group's card, the member card to confirm (its avatar uploaded). */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeScreensTest {
    /**
     * The rule supplies the server that both accounts log in against in turn.
     */
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void personWithTheCodeJoinsOnTheScreens() throws Exception {
        Backend.logIn(backend.server, "13800009651");
        final long gid = Backend.createGroup("口令群");
        // Capacity one: a single answer is expected, and add throws IllegalStateException if a
        // second one arrives before the first is polled.
        final BlockingQueue<ResponseEntity> codes = new ArrayBlockingQueue<>(1);
        // The processor holds its listeners weakly: this one is kept until the answer is in.
        AckListener listener = new AckListener() {
            @Override
            public void onAck(ResponseEntity res) {
                codes.add(res);
            }
        };
        // The listener is registered before the request goes out, so an early answer is not
        // missed.
        SessionManager.getInstance().getProcessor().registerListener(4129, listener);
        GroupCommands.requestAvatarTypeSet(1, gid);
        // the answer may come through the main looper
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        });
        // The answer must be a FileInfoRequest, or the cast throws; its file name is the code the
        // second account types.
        String code = ((FileInfoRequest) codes.poll()).getFileName();
        // From here on the steps run as the second account, the one that joins.
        SessionManager.getInstance().getProcessor().unregisterListener(4129, listener);
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13800009652");

        final InviteCodeInputActivity input = Robolectric.buildActivity(InviteCodeInputActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.invitecode_input_edittext)).setText(code);
        input.findViewById(R.id.invitecode_input_button).performClick();
        Intent card = Backend.next(input);
        // The input screen must start the group's card.
        assertEquals(InviteCodeInfoActivity.class.getName(), card.getComponent().getClassName());
        InviteCodeInfoActivity info = Robolectric.buildActivity(InviteCodeInfoActivity.class, card).setup().get();
        info.findViewById(R.id.invitecode_info_button).performClick();
        Intent confirmIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(UserInfoConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
        // The confirm screen learns the group to join from key_gid; getLongExtra gives 0 if the
        // extra is missing.
        assertEquals(gid, confirmIntent.getLongExtra("key_gid", 0));

        final UserInfoConfirmActivity confirm = Robolectric.buildActivity(UserInfoConfirmActivity.class, confirmIntent).setup().get();
        // The avatar picked (the picker hands back request 2) and the name typed.
        JyPhoto picked = new JyPhoto();
        // The path is resolved against the test's working directory, so the run must start where
        // res/ is reachable.
        picked.setLargePicture(new File("res/drawable-xhdpi/btn_chatmode_camera_take.png").getAbsolutePath());
        ArrayList<JyPhoto> photos = new ArrayList<>();
        photos.add(picked);
        confirm.findViewById(R.id.userinfoconfirm_touxiang).performClick();
        // The picker result is delivered against the intent the avatar click started, with the
        // photo list under key_avatarpath.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key_avatarpath", photos));
        ((EditText) confirm.findViewById(R.id.userinfoconfirm_username_edit)).setText("小明");
        confirm.findViewById(R.id.userinfoconfirm_confirm).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the screen is finishing, and the latest toast matches the
                // success string resource.
                return confirm.isFinishing()
                        && confirm.getString(R.string.userinfoconfirm_join_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // the group shows the member with the uploaded picture, not the phone's file
        final long me = SessionManager.getInstance().getUid();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Contact member = DatabaseManager.getInstance(confirm, me).getGroupDao().getGroupUser(gid, me);
                // The member row may not be in the local database yet when polled, hence the null
                // check before reading the avatar.
                return member != null && member.getAvatar().startsWith("/a/");
            }
        });
    }
}
