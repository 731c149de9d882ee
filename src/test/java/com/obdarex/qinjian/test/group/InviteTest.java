/*
 * Group invitations are checked along three paths, each ending with the invitee's invitation on
 * the server: a typed phone number, a number after a picked country code, and a person chosen from
 * a phone book served by PhoneBook. Each of these first logs in the invitee to learn its user id.
 * It then logs out and logs in the inviter, who creates the group. The share test instead waits
 * for the share to fail, then reads by reflection the content the social service kept, checking
 * that its title names the group.
 */
package com.obdarex.qinjian.test.group;

import com.obdarex.qinjian.test.QueryOnlyProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ContactActivity;
import com.obdarex.qinjian.activity.InviteActivity;
import com.obdarex.qinjian.activity.InvitePhoneNumberActivity;
import com.obdarex.qinjian.share.ShareManager;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Inviting people into a group: by phone number, by a WeChat share, from the phone book. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void personInvitedByPhoneNumberHasTheInvitation() throws Exception {
        // Logging the invitee in first makes the account exist and yields the id the invitation is
        // looked up by.
        long friend = Backend.logIn(backend.server, "13800009611").userId;
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13800009612");
        long gid = Backend.createGroup("电话群");

        final InvitePhoneNumberActivity screen = Robolectric.buildActivity(InvitePhoneNumberActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        EditText number = (EditText) screen.findViewById(R.id.sendsms_sms_edittext);
        // Characters go in one at a time, so the field's formatting runs after each one.
        for (char c : "13800009611".toCharArray()) {
            number.append(String.valueOf(c));
        }
        // Eleven digits are shown in groups of three, four and four.
        assertEquals("138 0000 9611", number.getText().toString());
        screen.findViewById(R.id.sendsms_send_button).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        Groups.awaitInvitation(backend.server, "13800009611", friend, gid);
    }

    @Test
    public void personInvitedWithAnotherCountryCodeHasTheInvitation() throws Exception {
        long friend = Backend.logIn(backend.server, "13800009621").userId;
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13800009622");
        long gid = Backend.createGroup("区号群");

        final InvitePhoneNumberActivity screen = Robolectric.buildActivity(InvitePhoneNumberActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        // The country code button starts a picker for result; the faked result hands back "+852".
        screen.findViewById(R.id.sendsms_quhao).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("key_code", "+852"));
        ((EditText) screen.findViewById(R.id.sendsms_sms_edittext)).setText("13800009621");
        View send = screen.findViewById(R.id.sendsms_send_button);
        // With a number in, the send button must be enabled.
        assertTrue(send.isEnabled());
        Thread.sleep(600); // two taps within 500 ms count as one
        send.performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        Groups.awaitInvitation(backend.server, "13800009621", friend, gid);
    }

    @Test
    public void weChatShareCarriesTheGroupsInvitation() throws Exception {
        Backend.logIn(backend.server, "13800009631");
        long gid = Backend.createGroup("微信群");
        final InviteActivity screen = Robolectric.buildActivity(InviteActivity.class,
                new Intent().putExtra("key_gid", gid).putExtra("key_name", "微信群")).setup().get();
        // groupInfo is private, so it is read by reflection and polled until the group's card has
        // loaded.
        final Field card = InviteActivity.class.getDeclaredField("groupInfo");
        card.setAccessible(true);
        // the invitation names the group, so its card comes first
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return card.get(screen) != null;
            }
        });
        // The share is started only once the card is in, since the invitation text uses it.
        screen.findViewById(R.id.invite_wechat_layout).performClick();
        // No WeChat client is on this machine: the share is built and then fails.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getString(R.string.share_failed).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // shareMedia is a private field of the social service. It is read from the instance
        // ShareManager holds, which is the one the share used.
        Field media = UMSocialService.class.getDeclaredField("shareMedia");
        media.setAccessible(true);
        WeiXinShareContent shared = (WeiXinShareContent) media.get(ShareManager.getInstance(screen).getSocialService());
        // The title ends with the invitation phrase followed by the group's name, "微信群".
        assertTrue(shared.title.endsWith("邀请你加入微信群"));
    }

    @Test
    public void personPickedFromThePhoneBookHasTheInvitation() throws Exception {
        long friend = Backend.logIn(backend.server, "13800009641").userId;
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13800009642");
        long gid = Backend.createGroup("通讯录群");
        // Queries to the contacts authority now reach PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

        final ContactActivity screen = Robolectric.buildActivity(ContactActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        // a finger on the letter strip slides up past its top
        View letters = screen.findViewById(R.id.contacts_text_names);
        // The finger goes down inside the strip at (5, 5). It moves to a y below zero, above the
        // view's top edge, and lifts there; the steps that follow run after this gesture.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, -letters.getHeight() - 100, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, -letters.getHeight() - 100, 0));
        // The row is picked by clicking its inner layout, and the title bar's right item then
        // sends the invitation.
        Groups.row(screen, R.id.country_lvcountry, "王小明").findViewById(R.id.listitem_contact_layout).performClick();
        screen.findViewById(R.id.title_right_content).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        Groups.awaitInvitation(backend.server, "13800009641", friend, gid);
    }

    /** The device's phone book: one person. */
    public static class PhoneBook extends QueryOnlyProvider {
        /**
         * Every query gets the same single row, whatever the uri, selection or order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns. addRow throws
            // IllegalArgumentException unless the projection has exactly four columns, the row's
            // length.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{"王小明", "13800009641", 0, 1});
            return rows;
        }
    }
}
