package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.MessageRequest;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.GroupMemberListActivity;
import com.obdarex.qinjian.activity.UserInfoConfirmActivity;
import com.obdarex.qinjian.activity.WorldSearchActicity;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.feed.GroupHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An outsider finds another account's public group in the world tab's search, opens its page,
 * taps 加入 and confirms the member card (with a picture from the phone): the group is not the
 * outsider's while only viewed, and is once joined; the owner's member list shows the new member
 * with the uploaded picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyToPublicGroupTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void outsiderJoinsFromTheWorldTab() throws Exception {
        Backend.logIn(backend.server, "13700137011");
        final long gid = Backend.createGroup("登山群", 4);
        final long owner = SessionManager.getInstance().getUid();
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13700137012");
        final long outsider = SessionManager.getInstance().getUid();

        WorldSearchActicity search = GroupHome.searchWorld("登山");
        ListView results = (ListView) search.findViewById(R.id.world_search_result_listview);
        GroupHome.find(results, R.id.listitem_group_info);
        results.getChildAt(0).performClick();

        // the page asks for the group's info; once it has come, the group is still not the outsider's
        final AtomicBoolean infoCame = new AtomicBoolean();
        AckListener info = response -> infoCame.compareAndSet(false, ((MessageRequest) response).getMessageId() == gid);
        SessionManager.getInstance().getProcessor().registerListener(4104, info);
        ActivityController<FeedFlowActivity> opened = Robolectric.buildActivity(FeedFlowActivity.class,
                shadowOf(search).getNextStartedActivity()).setup();
        final FeedFlowActivity page = opened.get();
        final TextView join = (TextView) page.findViewById(R.id.feedflow_groupstatus_text);
        Backend.await(() -> infoCame.get() && "加入".contentEquals(join.getText()));
        SessionManager.getInstance().getProcessor().unregisterListener(4104, info);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertFalse(SingletonManager.getInstance().getFileStore().containsReminder(gid));
        assertEquals(View.GONE, page.findViewById(R.id.feedflow_buttom_publish).getVisibility());
        // the group has no description, so its board shows none
        assertEquals(View.GONE, GroupHome.find((ViewGroup) page.findViewById(R.id.feedflow_recyclerview), R.id.feedflow_noticeboard_description).getVisibility());

        join.performClick();
        UserInfoConfirmActivity card = Robolectric.buildActivity(UserInfoConfirmActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        JyPhoto picked = new JyPhoto();
        picked.setLargePicture(new File("res/drawable-xhdpi/btn_chatmode_camera_take.png").getAbsolutePath());
        ArrayList<JyPhoto> photos = new ArrayList<JyPhoto>();
        photos.add(picked);
        card.findViewById(R.id.userinfoconfirm_touxiang).performClick();
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key_avatarpath", photos));
        card.findViewById(R.id.userinfoconfirm_confirm).performClick();
        assertTrue(card.isFinishing());
        // joined (the group asks no manager): the group is the outsider's and the page a member's
        Backend.await(() -> SingletonManager.getInstance().getFileStore().containsReminder(gid)
                && page.findViewById(R.id.feedflow_buttom_publish).getVisibility() == View.VISIBLE);
        opened.pause().stop().destroy(); // the page lets its group's cache go, before another account logs in

        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, "13700137011");
        final GroupMemberListActivity members = Robolectric.buildActivity(GroupMemberListActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        Backend.await(() -> {
            Contact member = DatabaseManager.getInstance(members, owner).getGroupDao().getGroupUser(gid, outsider);
            return member != null && member.getAvatar().startsWith("/a/");
        });
    }
}
