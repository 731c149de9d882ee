package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupQrcodeActivity;
import com.obdarex.qinjian.activity.GroupSettingActivity;
import com.obdarex.qinjian.activity.InvitePhoneNumberActivity;
import com.obdarex.qinjian.activity.LogoSloganActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.GroupInviteCodeDialog;
import com.obdarex.qinjian.views.LeftTwoTextRightTextLayout;
import com.obdarex.qinjian.zxing.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Invitations to a group: by its QR code, in a group whose joins a manager approves, and to a user
 * who logged in after another one in the same process; a group's join check on its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInvitationTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    /**
     * The group's QR code scanned from the main screen's "+" sheet brings the group's invitation;
     * back on the main screen, the group's card shows, and joining from it joins the group.
     */
    @Test
    public void scannedGroupCodeBringsItsInvitationAndCard() throws Exception {
        Backend.logIn(backend.server, "13800020011", "小丙");
        // joins are checked, but the code is the owner's: the card's join joins at once
        long gid = Backend.createGroup("扫群码", 2, 1);
        // the code as the group's settings show it (their QR code row)
        GroupSettingActivity settings = settings(gid);
        settings.findViewById(R.id.groupsetting_groupqrcode_layout).performClick();
        GroupQrcodeActivity qrcode = open(shadowOf(settings).getNextStartedActivity());
        Result code = Backend.scan(qrcode.findViewById(R.id.groupqrcode_qrcode));
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13800020012", "小丁");

        ActivityController<QinJianMainActivity> screen = Robolectric.buildActivity(QinJianMainActivity.class).setup();
        QinJianMainActivity main = screen.get();
        main.findViewById(R.id.title_right_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.grouplist_add_opt_scan_layout).performClick();
        // the scanner covers the main screen
        screen.pause().stop();
        final CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(main).getNextStartedActivity()).create().get();
        scanner.handleDecode(code, null, 1f);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scanner.isFinishing();
            }
        });
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        screen.restart().resume();

        Dialog card = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof GroupInviteCodeDialog && shown.isShowing()) card = shown;
        }
        assertEquals("扫群码", ((TextView) card.findViewById(R.id.dialog_groupinvitecode_groupname)).getText().toString());
        assertEquals("扫群码", groupName(first(invitations(main))));
        card.findViewById(R.id.dialog_groupinvitecode_requst).performClick();
        assertEquals("已加入该群", confirm(open(shadowOf(main).getNextStartedActivity()), "小丁"));
    }

    /** A private group's settings name its join check as the create page's option does. */
    @Test
    public void settingsNameTheGroupsJoinCheck() throws Exception {
        Backend.logIn(backend.server, "13800020051", "群主");
        long gid = Backend.createGroup("管理员审核群", 2, 1);
        final LeftTwoTextRightTextLayout type = (LeftTwoTextRightTextLayout) settings(gid).findViewById(R.id.groupsetting_grouptype_layout);
        // the back end's record of the group comes after the row kept when it was made (its name and avatar)
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "管理员审核".contentEquals(type.getSecondLeftText().getText());
            }
        });
    }

    /**
     * In a group whose joins a manager approves, the owner's invitee joins on accepting, and the accepted
     * invitation leaves the notices; a member's invitee waits until the owner agrees in the inbox.
     */
    @Test
    public void ownersInviteeJoinsAndMembersInviteeWaits() throws Exception {
        Backend.logIn(backend.server, "13800020021", "群主");
        long gid = Backend.createGroup("审核群", 2, 1);
        invite(gid, "13800020022");
        SessionManager.getInstance().logout();

        Backend.logIn(backend.server, "13800020022", "成员");
        Activity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        assertEquals("已加入该群", acceptFirst(main, "成员"));
        awaitGone(main.findViewById(R.id.title_left_point));
        invite(gid, "13800020023");
        SessionManager.getInstance().logout();

        Backend.logIn(backend.server, "13800020023", "新人");
        assertEquals("申请已提交，等待审核", acceptFirst(Robolectric.buildActivity(QinJianMainActivity.class).setup().get(), "新人"));
        SessionManager.getInstance().logout();

        Backend.logIn(backend.server, "13800020021", "群主");
        Activity inbox = invitations(Robolectric.buildActivity(QinJianMainActivity.class).setup().get());
        ListView list = (ListView) inbox.findViewById(R.id.groupnotic_list);
        View request = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // the request's verification text has a line of its own under the group name
        assertTrue(request.findViewById(R.id.groupnotic_grouptype).getTop() >= request.findViewById(R.id.groupnotic_groupname).getBottom());
        request.findViewById(R.id.groupnotic_agree).performClick();
        // the answered request leaves the list: the inbox says it has nothing
        awaitGone(list);
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.emptyprogressview).getVisibility());
        assertEquals("暂无通知", ((TextView) inbox.findViewById(R.id.view_empty)).getText().toString());
    }

    private static void awaitGone(final View view) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.GONE;
            }
        });
    }

    /** After A logs out from the settings, B logs in on the same phone and sees and accepts B's own invitation. */
    @Test
    public void secondUserAcceptsTheirInvitationAfterTheFirstLogsOut() throws Exception {
        // Earlier on this phone: A invited B into A's group, then B invited A into B's.
        Backend.logIn(backend.server, "13800020001", "小甲");
        invite(Backend.createGroup("换号群"), "13800020002");
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13800020002", "小乙");
        invite(Backend.createGroup("乙群"), "13800020001");
        SessionManager.getInstance().logout();
        PrefsStore.getInstance().put("key_show_guidepage", Integer.valueOf(1));
        Backend.resetSingletons();

        Activity main = logInOnTheScreens("13800020001");
        assertEquals("乙群", groupName(first(invitations(main))));
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.userinfo_setting_layout).performClick();
        Activity settings = open(shadowOf(main).getNextStartedActivity());
        settings.findViewById(R.id.settings_exit).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        main = logInOnTheScreens("13800020002");
        assertEquals("换号群", groupName(first(invitations(main))));
        assertEquals("已加入该群", acceptFirst(main, "小乙"));
    }

    /** The group's settings, as the title button of its home opens them. */
    private static GroupSettingActivity settings(long gid) {
        return Robolectric.buildActivity(GroupSettingActivity.class, new Intent().putExtra("key_gid", gid)).setup().get();
    }

    /** The launcher, the phone screen and the code screen, up to the main screen. */
    private Activity logInOnTheScreens(String mobile) throws Exception {
        LogoSloganActivity launcher = Robolectric.buildActivity(LogoSloganActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity phone = open(shadowOf(launcher).getNextStartedActivity());
        ((EditText) phone.findViewById(R.id.sendsms_sms_edittext)).setText(mobile);
        phone.findViewById(R.id.sendsms_send_button).performClick();
        Activity code = open(Backend.next(phone));
        ((EditText) code.findViewById(R.id.join_sms_edittext)).setText(backend.server.smsCode(mobile));
        code.findViewById(R.id.join_join_btn).performClick();
        return open(Backend.next(code));
    }

    /** The logged-in user invites the person with this number on the invite-by-phone screen. */
    private static void invite(long gid, String mobile) throws Exception {
        final Activity screen = Robolectric.buildActivity(InvitePhoneNumberActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        ((EditText) screen.findViewById(R.id.sendsms_sms_edittext)).setText(mobile);
        screen.findViewById(R.id.sendsms_send_button).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** From the main screen's groups tab: the notices, then the list of invitations, once it shows one. */
    private static Activity invitations(Activity main) throws Exception {
        main.findViewById(R.id.title_left_icon).performClick();
        Activity notices = open(shadowOf(main).getNextStartedActivity());
        final View count = notices.findViewById(R.id.global_notify_invite_count);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.getVisibility() == View.VISIBLE;
            }
        });
        notices.findViewById(R.id.global_notify_invite_layout).performClick();
        Activity invitations = open(shadowOf(notices).getNextStartedActivity());
        final ListView list = (ListView) invitations.findViewById(R.id.groupnotic_list);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        return invitations;
    }

    /** The first invitation's card. */
    private static View first(Activity invitations) {
        ListView list = (ListView) invitations.findViewById(R.id.groupnotic_list);
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    private static String groupName(View card) {
        return ((TextView) card.findViewById(R.id.groupnotic_groupname)).getText().toString().replaceAll("（.*", "");
    }

    /** Agrees to the first invitation and confirms with the user's profile; returns what the screen then says. */
    private static String acceptFirst(Activity main, final String name) throws Exception {
        Activity invitations = invitations(main);
        first(invitations).findViewById(R.id.groupnotic_agree).performClick();
        return confirm(open(shadowOf(invitations).getNextStartedActivity()), name);
    }

    /** Confirms joining on the profile screen once it shows the user's name; returns what the screen then says. */
    private static String confirm(final Activity confirm, final String name) throws Exception {
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.contentEquals(((TextView) confirm.findViewById(R.id.userinfoconfirm_username)).getText());
            }
        });
        confirm.findViewById(R.id.userinfoconfirm_confirm).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirm.isFinishing();
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that the intent starts, built with it and resumed. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
