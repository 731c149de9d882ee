/*
 * Drives a group's home end to end against the test server the rule starts, covering picture
 * posts, shares, a sticker comment, the notice board's follow button and the music strip. Each
 * test creates its groups through Backend and opens screens through GroupHome or Robolectric's
 * activity builder. Because Robolectric only records started activities, the tests hand intents
 * and results from one screen to the next by hand. Waits go through Backend.await wherever the
 * server or a list has to catch up. The music test instead pauses the choreographer and moves the
 * main looper's clock in frame-sized steps.
 */
package com.obdarex.qinjian.test.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.SetMapResponse;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.MusicActivity;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.ShareActivity;
import com.obdarex.qinjian.activity.WorldSearchActicity;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.fragment.FeedDetailModeEmojiFragment;
import com.obdarex.qinjian.fragment.PhizFragment;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.DevicePictures;
import com.obdarex.qinjian.test.group.Groups;
import com.obdarex.qinjian.views.feed.detail.FeedCommentAnimItemLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** On a group's home: a post's pictures, a sticker comment, the notice board's follow, the music strip. */
@RunWith(RobolectricTestRunner.class)
public class GroupHomePartsTest {
    /**
     * Two accounts: the rule is given OWNER, and tests that switch accounts log out and log in as
     * MEMBER against the same server.
     */
    private static final String OWNER = "13728028001", MEMBER = "13728028002";
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule(OWNER);

    @Test
    public void aPictureOfAPostReachesAnotherMemberUploaded() throws Exception {
        long gid = Backend.createGroup("家人群");
        // The second account joins through a link so that it can see the owner's post after the
        // switch.
        Groups.memberJoinsByLink(backend.server, gid, MEMBER, OWNER);
        DevicePictures.install();
        // The picture is placed on the device before the home opens, so the picker lists it.
        DevicePictures.add("post-picture", 64, Color.RED);

        publishPictures(GroupHome.open("家人群"));

        // Logging out first, then in, switches the session to the member without restarting the
        // server.
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, MEMBER);
        FeedFlowActivity home = GroupHome.open("家人群");
        GroupHome.find((RecyclerView) home.findViewById(R.id.feedflow_recyclerview), R.id.feedflow_image_layout).performClick();
        Intent pager = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), pager.getComponent().getClassName());
        // The pager reads its photos from SingletonManager's static list, filled by the tap above;
        // the first entry is checked for a server-given id, its URL prefix and its size text.
        JyGroupAlbumPhoto picture = SingletonManager.photos.get(0);
        assertTrue(picture.getPhotoId() > 0);
        assertTrue(picture.getPhotoUrl(), picture.getPhotoUrl().startsWith("/i/"));
        assertEquals("64*48", picture.getSize());
    }

    /** On the home's publish screen, ticks every picture of the device and sends the post; waits until its pictures are up. */
    private static void publishPictures(FeedFlowActivity home) throws Exception {
        FeedPublishActivity publish = GroupHome.publish(home);
        publish.findViewById(R.id.feedpublish_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        PictureActivity picker = Robolectric.buildActivity(PictureActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.picture_maingrid);
        List<View> boxes = new ArrayList<>();
        // The grid is measured and laid out on every check so its adapter creates rows; the list
        // is cleared first because the check runs again until every device picture shows a visible
        // checkbox.
        Backend.await(() -> {
            grid.measure(0, 0);
            grid.layout(0, 0, 720, 1280);
            boxes.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                View shown = grid.getChildAt(i).findViewById(R.id.listitem_picture_checkbox);
                if (shown != null && shown.getVisibility() == View.VISIBLE) boxes.add(shown);
            }
            return boxes.size() == DevicePictures.paths.size();
        });
        for (View box : boxes) box.performClick();
        picker.findViewById(R.id.picture_send).performClick();
        // The picker's result code and intent are passed to the publish screen by hand; the main
        // looper then runs whatever that queued.
        shadowOf(publish).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean published = new AtomicBoolean();
        // compareAndSet from false means the first ack carrying an id map sets the flag, and later
        // acks cannot clear it.
        AckListener sent = r -> published.compareAndSet(false, ((SetMapResponse) r).getIdMap() != null);
        // Registered before the send tap so the ack cannot come before anyone listens; removed
        // with the same code and listener once it came.
        SessionManager.getInstance().getProcessor().registerListener(61441, sent);
        publish.findViewById(R.id.title_right_text).performClick();
        Backend.await(published::get);
        SessionManager.getInstance().getProcessor().unregisterListener(61441, sent);
    }

    /** A member (here the owner) tapping the second picture of a post of two gets the pager of the post's group: its menu shows. */
    @Test
    public void theSecondPictureOfAPostOpensInItsGroup() throws Exception {
        Backend.createGroup("家人群");
        DevicePictures.install();
        DevicePictures.add("first", 64, Color.RED);
        DevicePictures.add("second", 64, Color.BLUE);
        FeedFlowActivity home = GroupHome.open("家人群");
        publishPictures(home);
        RecyclerView pictures = (RecyclerView) GroupHome.find((RecyclerView) home.findViewById(R.id.feedflow_recyclerview), R.id.feedflow_image_recycleview);
        // The post's inner picture list fills after the outer row is found, so it is awaited until
        // it holds both pictures before index 1, the second, is tapped.
        Backend.await(() -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).performClick();
        AlbumActivity pager = Robolectric.buildActivity(AlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The pager's menu shows for a member of the post's group, which the owner is.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.album_menu_layout).getVisibility());
    }

    /** A post shared from one group into another shows there the group it came from: a tap on that name opens that group's home. */
    @Test
    public void theSourceGroupOfASharedPostOpensItsHome() throws Exception {
        long family = Backend.createGroup("家人群");
        Backend.createGroup("朋友群");
        FeedFlowActivity home = GroupHome.open("家人群");
        GroupHome.publishText(home, "今天天气真好");
        GroupHome.find((RecyclerView) home.findViewById(R.id.feedflow_recyclerview), R.id.feedflow_header_more).performClick();
        PopupWindow menu = shadowOf(home.getApplication()).getLatestPopupWindow();
        // The share option lives in the popup's content view, not in the activity, so it is looked
        // up there.
        menu.getContentView().findViewById(R.id.feedflow_opt_share).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView groups = (ListView) share.findViewById(R.id.invitegroup_list);
        View[] friends = new View[1];
        // On each check the list is laid out tall enough for its rows to exist, and the row
        // showing the target group's name is kept.
        Backend.await(() -> {
            groups.measure(0, 0);
            groups.layout(0, 0, 480, 2000);
            for (int i = 0; i < groups.getChildCount(); i++) {
                if (GroupHome.shows(groups.getChildAt(i), "朋友群")) friends[0] = groups.getChildAt(i);
            }
            return friends[0] != null;
        });
        // The row's inner layout, not the row itself, takes the tap; the share screen finishing
        // marks the share as done.
        friends[0].findViewById(R.id.listitem_invitegroup_layout).performClick();
        Backend.await(share::isFinishing);

        FeedFlowActivity other = GroupHome.open("朋友群");
        RecyclerView list = (RecyclerView) other.findViewById(R.id.feedflow_recyclerview);
        View from = GroupHome.find(list, R.id.feedflow_header_from_group_name);
        // The source name may be bound after the row appears, so its visibility and text are
        // awaited before the tap.
        Backend.await(() -> from.getVisibility() == View.VISIBLE && GroupHome.shows(from, "家人群"));
        from.performClick();
        // The started intent carries the source group's id, the one createGroup returned for it.
        assertEquals(family, shadowOf(other).getNextStartedActivity().getLongExtra("key_gid", 0));
    }

    @Test
    public void aStickerCommentShowsOnThePost() throws Exception {
        Backend.createGroup("家人群");
        FeedFlowActivity home = GroupHome.open("家人群");
        GroupHome.publishText(home, "今天天气真好");
        FeedDetailActivity detail = GroupHome.openPost(home);
        detail.findViewById(R.id.feeddetail_mode_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the panel comes after the input lost its focus
        detail.findViewById(R.id.emojis_tab_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView[] stickers = new GridView[1];
        Backend.await(() -> {
            // The sticker grid lives two fragment levels down: the emoji panel in the activity,
            // then its PhizFragment pages; the first page with a shown grid is kept.
            for (Fragment panel : detail.getSupportFragmentManager().getFragments()) {
                if (!(panel instanceof FeedDetailModeEmojiFragment)) continue;
                for (Fragment page : panel.getChildFragmentManager().getFragments()) {
                    if (page instanceof PhizFragment && page.getView() != null && stickers[0] == null) stickers[0] = grid(page.getView());
                }
            }
            // More than one child is needed because the item at position 1 is tapped next.
            return stickers[0] != null && stickers[0].getChildCount() > 1;
        });
        stickers[0].performItemClick(stickers[0].getChildAt(1), 1, 1);
        // The comment appears in the detail's list as an animated sticker row, found once it is
        // bound.
        View sticker = GroupHome.find((ViewGroup) detail.findViewById(R.id.feeddetail_recyclerview), R.id.feedcomment_anim_view);
        assertTrue(sticker.getParent() instanceof FeedCommentAnimItemLayout);
    }

    @Test
    public void theNoticeBoardsFollowTurnsIntoUnfollow() throws Exception {
        Backend.createGroup("登山群", 4);
        // The other account, which never joined the group, reaches it through the world search.
        SessionManager.getInstance().logout();
        Backend.logIn(backend.server, MEMBER);
        WorldSearchActicity search = GroupHome.searchWorld("登山");
        ListView results = (ListView) search.findViewById(R.id.world_search_result_listview);
        GroupHome.find(results, R.id.listitem_group_info);
        // The first result is the searched group; its home is built from the intent the tap
        // started.
        results.getChildAt(0).performClick();
        FeedFlowActivity page = Robolectric.buildActivity(FeedFlowActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.feedflow_recyclerview);
        GroupHome.find(list, R.id.feedflow_noticeboard_follow);
        // The button's text is read only after the loading sign is gone.
        Backend.await(() -> page.findViewById(R.id.view_progress).getVisibility() != View.VISIBLE);
        // The label goes from the follow text to the followed text and back; follow(list) is
        // called anew each time because the changed row is rebound.
        Backend.await(() -> "关注".contentEquals(follow(list).getText()));
        follow(list).performClick();
        Backend.await(() -> "已关注".contentEquals(follow(list).getText()));
        Thread.sleep(600); // two taps within 500 ms count as one
        follow(list).performClick();
        Backend.await(() -> "关注".contentEquals(follow(list).getText()));
    }

    /** The follow button of the notice board the list shows now (a changed row is bound anew). */
    private static TextView follow(RecyclerView list) {
        // The notice board is taken from the adapter's first position.
        return (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feedflow_noticeboard_follow);
    }

    @Test
    public void tappingTheMusicStripBeforeASongPlayedOpensNothing() throws Exception {
        Backend.createGroup("家人群");
        FeedFlowActivity home = GroupHome.open("家人群");
        // Before any song has played, touching the bottom bar leaves the strip hidden and starts
        // no screen.
        tap(home, home.findViewById(R.id.feedflow_buttom_layout));
        assertEquals(View.GONE, home.findViewById(R.id.feedflow_buttom_music_play).getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** A post's song played from its row shows the strip between 聊天 and 发动态: a tap on it pauses the song, the next resumes it. */
    @Test
    public void theMusicStripPausesAndResumesAPostsSong() throws Exception {
        // Every media source reports a 60000 ms duration and no preparation delay, so the song is
        // ready at once and outlasts the 3 s passed below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Backend.createGroup("家人群");
        FeedFlowActivity home = GroupHome.open("家人群");
        // Tapping the music editor's send button is the only step needed to return a song to the
        // publish screen.
        GroupHome.publishMade(home, R.id.feedpublish_song, MusicActivity.class,
                music -> music.findViewById(R.id.status_music_search_ad_textview_send).performClick());
        // The strip's cover spins while the song plays: its frames are to come as the clock goes,
        // not each move the clock on (the song would run out in one pass of the looper).
        ShadowChoreographer.setPaused(true);
        // Playback starts from the post's row, not from the strip.
        GroupHome.find((RecyclerView) home.findViewById(R.id.feedflow_recyclerview), R.id.feedpublish_item_music_playopt).performClick();
        pass(3000); // the song comes, its cover flies down to the strip
        XiamiPlayer player = XiamiPlayer.getInstance();
        assertEquals(XiamiPlayer.PlayState.PLAYING, player.getState());
        View strip = home.findViewById(R.id.feedflow_buttom_music_play);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip is touched through the window's touch dispatch rather than clicked directly.
        tap(home, strip);
        pass(100);
        assertEquals(XiamiPlayer.PlayState.PAUSE, player.getState());
        // While paused the player reports song id 0; after the resume below it reports a positive
        // id again.
        assertEquals(0, player.getPlayingSongId());
        Thread.sleep(600); // two taps within 500 ms count as one
        tap(home, strip);
        pass(100);
        assertEquals(XiamiPlayer.PlayState.PLAYING, player.getState());
        assertTrue(player.getPlayingSongId() > 0);
    }

    /** Lets the time go by a frame at a time: with the choreographer paused, a frame comes only as the clock reaches it. */
    private static void pass(long ms) {
        // Steps of 16 ms until at least ms have passed: pass(100) runs 7 steps (112 ms), and
        // pass(3000) runs 188 steps (3008 ms).
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Touches the screen in the middle of the view, as a finger does. */
    private static void tap(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates; for example, a 480 by 96 view at (0, 1200)
        // is touched at (240, 1248).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the decor view, so they reach whatever view lies under the point, as a
        // real touch does; the up event comes 50 ms after the down.
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The main looper then runs the click and anything it posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grid shown in the view, if any. */
    private static GridView grid(View root) {
        // isShown is true only for a view attached with itself and all ancestors visible, so grids
        // on hidden pages are skipped; the search is depth first and returns the first match.
        if (root instanceof GridView && root.isShown()) return (GridView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
