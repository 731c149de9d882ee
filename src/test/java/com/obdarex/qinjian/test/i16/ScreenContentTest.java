package com.obdarex.qinjian.test.i16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.FeedUserFlowActivity;
import com.obdarex.qinjian.activity.GroupAlbumListActicity;
import com.obdarex.qinjian.activity.InviteActivity;
import com.obdarex.qinjian.activity.InvitePhoneNumberActivity;
import com.obdarex.qinjian.activity.QLoveContactActivity;
import com.obdarex.qinjian.activity.QLoveOneSetMenuActivity;
import com.obdarex.qinjian.activity.QLoveSettingActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.ShareActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.i21.DeviceRoute;
import com.obdarex.qinjian.views.LeftImageTextRightImageLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Screens show what they hold, reached as a user reaches them on a phone's screen: the rows, words
 * and controls are laid out on screen with a size, and nothing lies over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenContentTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13800016601");

    /** Whether the view is laid out on screen with a size. */
    private static boolean shows(View view) {
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** The views under root that show the text (the whole text). */
    private static List<View> showing(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && shows(root) && text.contentEquals(((TextView) root).getText())) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(showing(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }

    /** Waits until the screen shows the text (its frames drawn as time passes), and gives the views that show it. */
    private static List<View> awaitShowing(Activity screen, String text) throws Exception {
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !showing(screen.getWindow().getDecorView(), text).isEmpty();
        });
        return showing(screen.getWindow().getDecorView(), text);
    }

    private static Rect onScreen(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = Backend.next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A post's screens, the album list, the phone invitation and the world tab of a group's member. */
    @Test
    public void groupScreensShowWhatTheyHold() throws Exception {
        long gid = Backend.createGroup("家人群");
        Backend.createGroup("老同学");
        FeedPublishActivity publish = Robolectric.buildActivity(FeedPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedPublishActivity.class)
                        .putExtra("key_gid", gid).putExtra("key_feed_param_groupname", "家人群")).setup().get();
        ((EditText) publish.findViewById(R.id.feed_item_text)).setText("今天天气真好");
        publish.findViewById(R.id.title_right_text).performClick();
        Backend.await(publish::isFinishing);

        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        View row = awaitShowing(main, "家人群").get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        FeedFlowActivity home = next(main, FeedFlowActivity.class);
        awaitShowing(home, "今天天气真好");

        // the post's menu: the member's timeline, its first row a small gap above the post
        home.findViewById(R.id.feedflow_header_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.feedflow_opt_userlist).performClick();
        FeedUserFlowActivity timeline = next(home, FeedUserFlowActivity.class);
        View post = awaitShowing(timeline, "今天天气真好").get(0);
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.feedflow_recyclerview);
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight() / 4);
        assertTrue(onScreen(post).bottom < list.getBottom());

        // share to another group: the group list shows the other group's row
        home.findViewById(R.id.feedflow_header_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.feedflow_opt_share).performClick();
        awaitShowing(next(home, ShareActivity.class), "老同学");

        // the post's detail shows the post, not "deleted"
        home.findViewById(R.id.follow_comment_layout).performClick();
        FeedDetailActivity detail = next(home, FeedDetailActivity.class);
        awaitShowing(detail, "今天天气真好");
        assertFalse(shows(detail.findViewById(R.id.view_empty_tv)));

        // the album list: a new album's row shows 上传 once, 群相册 is the title only
        home.findViewById(R.id.feedflow_noticeboard_xiangce).performClick();
        GroupAlbumListActicity albums = next(home, GroupAlbumListActicity.class);
        albums.findViewById(R.id.title_right_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_title_edittext)).setText("春游");
        dialog.findViewById(R.id.btn_confirm).performClick();
        awaitShowing(albums, "春游 | 0");
        assertEquals(1, showing(albums.getWindow().getDecorView(), "上传").size());
        assertEquals(1, showing(albums.getWindow().getDecorView(), "群相册").size());

        // inviting by phone number: the title bar on top, +86 shown, the button worded
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class,
                new Intent().putExtra("key_gid", gid).putExtra("key_name", "家人群")).setup().get();
        invite.findViewById(R.id.invite_phonenumber_layout).performClick();
        InvitePhoneNumberActivity phone = next(invite, InvitePhoneNumberActivity.class);
        awaitShowing(phone, "+86");
        TextView send = (TextView) phone.findViewById(R.id.sendsms_send_button);
        assertTrue(shows(send) && send.getText().length() > 0);
        assertTrue(onScreen(phone.findViewById(R.id.titlebar)).bottom <= onScreen(phone.findViewById(R.id.sendsms_sms_edittext)).top);

        // the world tab: its search field, notice and follow buttons and its two tabs' words
        main.findViewById(R.id.main_tab_world).performClick();
        Backend.await(() -> shows(main.findViewById(R.id.worldhome_search_view)));
        assertTrue(shows(main.findViewById(R.id.worldhome_notify_img)));
        assertTrue(shows(main.findViewById(R.id.worldhome_follow_img)));
        for (int tab : new int[]{R.id.worldhome_tabbar_choice_text, R.id.worldhome_tabbar_follow_text}) {
            assertTrue(shows(main.findViewById(tab)) && ((TextView) main.findViewById(tab)).getText().length() > 0);
        }
    }

    /** My devices, a device's menu, its contacts and its settings, with two contacts on the device. */
    @Test
    public void deviceScreensShowWhatTheyHold() throws Exception {
        JyQLoveDeviceInfo device = Backend.bindDevice("QL-1660");
        ContactController.addMobileContact(device.getUid(), "13900016601", "/i/a.png", "奶奶", -1);
        ContactController.addMobileContact(device.getUid(), "13900016602", "/i/a.png", "爷爷", -1);
        Backend.await(() -> ContactController.getContacts(device.getUid()).size() == 2);

        // my devices: the device's row shows its settings and video buttons with their words
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.me_tabbar_qlove_layout).performClick();
        ListView devices = (ListView) main.findViewById(R.id.fragment_qlove_manager);
        Backend.await(() -> devices.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        View mine = devices.getChildAt(0);
        assertFalse(showing(mine.findViewById(R.id.qlove_manager_settings), "设置").isEmpty());
        assertFalse(showing(mine.findViewById(R.id.qlove_manager_voip), "视频").isEmpty());

        // the device's menu: the title bar above the pages, its three tabs worded
        mine.findViewById(R.id.qlove_manager_settings).performClick();
        QLoveOneSetMenuActivity deviceMenu = next(main, QLoveOneSetMenuActivity.class);
        assertTrue(onScreen(deviceMenu.findViewById(R.id.titlebar)).bottom <= onScreen(deviceMenu.findViewById(R.id.viewpager)).top);
        for (int tab : new int[]{R.id.application, R.id.communication, R.id.system}) {
            assertTrue(shows(deviceMenu.findViewById(tab)) && ((TextView) deviceMenu.findViewById(tab)).getText().length() > 0);
        }

        // its contacts: the two contacts' rows
        deviceMenu.findViewById(R.id.communication).performClick();
        Backend.await(() -> shows(deviceMenu.findViewById(R.id.qlove_onesetmenu_device_contact)));
        deviceMenu.findViewById(R.id.qlove_onesetmenu_device_contact).performClick();
        QLoveContactActivity contacts = next(deviceMenu, QLoveContactActivity.class);
        awaitShowing(contacts, "奶奶");
        awaitShowing(contacts, "爷爷");

        // the device's settings: each row's icon beside its label, not over it
        QinJianMainActivity page = DeviceRoute.devicePage();
        DeviceRoute.more(page).findViewById(R.id.else_setting_layout).performClick();
        QLoveSettingActivity settings = next(page, QLoveSettingActivity.class);
        List<View> labels = new ArrayList<>();
        collect(settings.getWindow().getDecorView(), R.id.leftimagetext_rightimage_left_text, labels);
        assertTrue(labels.size() > 5);
        for (View label : labels) {
            View row = label;
            while (!(row instanceof LeftImageTextRightImageLayout)) row = (View) row.getParent();
            View icon = row.findViewById(R.id.leftimagetext_rightimage_left_image);
            if (shows(label) && shows(icon)) assertTrue(onScreen(icon).right <= onScreen(label).left);
        }
    }

    private static void collect(View root, int id, List<View> out) {
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), id, out);
        }
    }
}
