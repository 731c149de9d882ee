package com.obdarex.qinjian.test.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.activity.AlbumAddTagActivity;
import com.obdarex.qinjian.activity.CameraActivity;
import com.obdarex.qinjian.activity.FeedCalendarActivity;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedNotifyListActivity;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.GroupAlbumListActicity;
import com.obdarex.qinjian.activity.GroupAlbumMoveListActicity;
import com.obdarex.qinjian.activity.GroupAlbumPhotoListActicity;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.DevicePictures;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A group's albums as a user reaches them: group list, group home, the notice board's album
 * button, the album list, an album's grid with its picker, camera, 编辑 and 管理 menus, each
 * against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {
    private long gid;
    private ActivityController<GroupAlbumListActicity> albums;
    private ActivityController<GroupAlbumPhotoListActicity> grid;
    /** The intent of the picker the grid opened. */
    private Intent pick;

    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Before
    public void devicePictures() throws Exception {
        DevicePictures.install();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            DevicePictures.add("picture" + color, 64, color);
        }
    }

    /** Logs in, makes a group, taps it in the group list: the home screen it opens. */
    private ActivityController<FeedFlowActivity> groupHome(String mobile) throws Exception {
        Backend.logIn(backend.server, mobile);
        gid = Backend.createGroup("相册之家");
        return groupHome();
    }

    /** Taps the group in the group list: the home screen it opens. */
    private static ActivityController<FeedFlowActivity> groupHome() throws Exception {
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        View row = shown(main.findViewById(R.id.grouplist_recyclerview), "相册之家");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return Robolectric.buildActivity(FeedFlowActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The notice board's button, once the board shows. */
    private static View board(final Activity home, final int button) throws Exception {
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                layOut(home.findViewById(R.id.feedflow_recyclerview));
                return home.findViewById(button) != null && home.findViewById(button).isShown();
            }
        });
        return home.findViewById(button);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The view under root that shows the text, once it does. */
    private static View shown(final View root, final String text) throws Exception {
        final View[] found = new View[1];
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                layOut(root);
                found[0] = find(root, text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of the id under root that shows, if one does. */
    private static View showing(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = showing(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The notice board's album and calendar buttons open the group's own screens as soon as the
     * board shows, before the feed's answer is in; its notice button, shown once it is, too.
     */
    @Test
    public void noticeBoardButtonsOpenTheGroupsScreens() throws Exception {
        // The main looper is not run yet, so the feed's answer waits there as on a slow network.
        ActivityController<FeedFlowActivity> opening = groupHome("13800024001").create().start().postCreate(null).resume();
        FeedFlowActivity home = opening.get();
        layOut(home.findViewById(R.id.feedflow_recyclerview));
        int[] buttons = {R.id.feedflow_noticeboard_xiangce, R.id.feedflow_noticeboard_rili, R.id.feedflow_noticeboard_notify};
        Class<?>[] screens = {GroupAlbumListActicity.class, FeedCalendarActivity.class, FeedNotifyListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            if (i == 2) opening.visible();
            (i < 2 ? home.findViewById(buttons[i]) : board(home, buttons[i])).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(gid, opened.getLongExtra("key_gid", 0));
        }
    }

    /** Group home → album list; an album made there is opened: its grid, empty. */
    private void newAlbum(String mobile, String... titles) throws Exception {
        FeedFlowActivity home = groupHome(mobile).setup().get();
        board(home, R.id.feedflow_noticeboard_xiangce).performClick();
        albums = Robolectric.buildActivity(GroupAlbumListActicity.class, shadowOf(home).getNextStartedActivity()).setup();
        for (String title : titles) {
            albums.get().findViewById(R.id.title_right_content).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.dialog_title_edittext)).setText(title);
            dialog.findViewById(R.id.btn_confirm).performClick();
            shown(albums.get().findViewById(R.id.group_album_listview), title);
        }
        open(titles[0]);
        cells(0);
    }

    /** Taps the album's row in the album list and opens its grid. */
    private void open(String title) throws Exception {
        tap((ListView) albums.get().findViewById(R.id.group_album_listview), title);
        grid = start(GroupAlbumPhotoListActicity.class, shadowOf(albums.get()).getNextStartedActivity(), albums);
    }

    /** Taps the list's row that shows the text. */
    private static void tap(ListView list, String text) throws Exception {
        View row = shown(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The screen the intent starts over the one that fired it, which pauses and stops as on a phone. */
    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent, ActivityController<?> under) {
        under.pause();
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        under.stop();
        return next;
    }

    /**
     * The screen closes and the one under it is back, in a phone's order: the closing one pauses,
     * the one under it restarts, takes the result (if it asked for one) and resumes, then the
     * closing one stops.
     */
    private static void back(ActivityController<?> closing, ActivityController<?> under, Intent started) {
        closing.pause();
        under.restart();
        if (started != null) {
            shadowOf(under.get()).receiveResult(started, shadowOf(closing.get()).getResultCode(), shadowOf(closing.get()).getResultIntent());
        }
        under.resume();
        closing.stop().destroy();
    }

    /** Lets the 300 ms of a menu or a question pass, and the half second in which a second tap is taken as a slip. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The grid's 上传 opens the picker, whose grid of the device's pictures shows. */
    private ActivityController<PictureActivity> picker() throws Exception {
        grid.get().findViewById(R.id.title_right_text).performClick();
        pick = shadowOf(grid.get()).getNextStartedActivityForResult().intent;
        final ActivityController<PictureActivity> picker = start(PictureActivity.class, pick, grid);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                GridView pictures = (GridView) picker.get().findViewById(R.id.picture_maingrid);
                layOut(pictures);
                return pictures.getChildCount() > DevicePictures.paths.size();
            }
        });
        return picker;
    }

    /** The picker's cell at the position (0 the camera tile, then the device's pictures). */
    private static View cell(ActivityController<PictureActivity> picker, int position) {
        GridView pictures = (GridView) picker.get().findViewById(R.id.picture_maingrid);
        return pictures.getChildAt(position + pictures.getNumColumns());
    }

    /** The grid's cells, once it shows n photos and its header counts them. */
    private GridView cells(final int n) throws Exception {
        final GroupAlbumPhotoListActicity screen = grid.get();
        final GridView cells = (GridView) screen.findViewById(R.id.group_album_photo_gridview);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                layOut(screen.getWindow().getDecorView());
                return (n == 0 ? screen.findViewById(R.id.view_empty_tv).isShown() : cells.getChildCount() == n)
                        && ("共" + n + "张").equals(((TextView) screen.findViewById(R.id.group_album_photo_num)).getText().toString());
            }
        });
        return cells;
    }

    /** 编辑, then ticks the first n photos of the grid. */
    private void select(int n) {
        grid.get().findViewById(R.id.album_bottom_right_text).performClick();
        GridView cells = (GridView) grid.get().findViewById(R.id.group_album_photo_gridview);
        layOut(grid.get().getWindow().getDecorView());
        for (int i = 0; i < n; i++) {
            cells.getChildAt(i).findViewById(R.id.listitem_group_album_photo_item_img_checkbox).performClick();
        }
    }

    /** A new album's grid, three pictures ticked in the picker and sent: the grid shows and counts them. */
    private void threePictures(String mobile, String... titles) throws Exception {
        newAlbum(mobile, titles);
        ActivityController<PictureActivity> picker = picker();
        for (int i = 1; i <= 3; i++) cell(picker, i).findViewById(R.id.listitem_picture_checkbox).performClick();
        picker.get().findViewById(R.id.picture_send).performClick();
        back(picker, grid, pick);
        cells(3);
    }

    /** The album list, back from the grid, shows the text. */
    private void listed(String text) throws Exception {
        back(grid, albums, null);
        shown(albums.get().findViewById(R.id.group_album_listview), text);
    }

    /** Pictures ticked in the picker go up into the new album, which shows and counts them. */
    @Test
    public void picturesPickedAreUploadedIntoTheAlbum() throws Exception {
        threePictures("13800024002", "旅行");
        // The stand-in holds them: the album list counts them too.
        listed("旅行 | 3");
    }

    /** The grid's photo at the position, full screen, once its picture shows. */
    private ActivityController<AlbumActivity> photo(int position) throws Exception {
        GridView cells = cells(3);
        cells.performItemClick(cells.getChildAt(position), position, 0);
        final ActivityController<AlbumActivity> photo = start(AlbumActivity.class, shadowOf(grid.get()).getNextStartedActivity(), grid);
        Backend.await(() -> page(photo) != null && showing(page(photo), R.id.album_loadingview) == null);
        return photo;
    }

    /** The full-screen photo's page that shows (the pager's pages lie side by side). */
    private static View page(ActivityController<AlbumActivity> photo) {
        layOut(photo.get().getWindow().getDecorView());
        ViewGroup pager = (ViewGroup) photo.get().findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    /**
     * The photos put into an album make a post of the group: once it is answered, 查看动态 on one
     * of them, full screen from the grid the upload left open, opens that post.
     */
    @Test
    public void photoOpensItsPost() throws Exception {
        threePictures("13800024009", "旅行");
        final GridView cells = cells(3);
        Backend.await(() -> ((JyGroupAlbumPhoto) cells.getAdapter().getItem(0)).getNewsId() > 0);
        ActivityController<AlbumActivity> photo = photo(0);
        page(photo).findViewById(R.id.album_mainview).performLongClick();
        later();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alertdialog_title1).performClick();
        Intent post = shadowOf(photo.get()).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), post.getComponent().getClassName());
        assertTrue(post.getLongExtra("key_feedid", 0) > 0);
    }

    /** A tag written on the second of three photos, full screen, and sent: the photo, opened again, shows it. */
    @Test
    public void tagOnTheSecondPhoto() throws Exception {
        threePictures("13800024010", "旅行");
        listed("旅行 | 3");
        open("旅行");
        ActivityController<AlbumActivity> photo = photo(1);
        photo.get().findViewById(R.id.album_close).performClick();
        Intent write = shadowOf(photo.get()).getNextStartedActivityForResult().intent;
        ActivityController<AlbumAddTagActivity> tag = start(AlbumAddTagActivity.class, write, photo);
        EditText text = (EditText) tag.get().findViewById(R.id.album_edittext);
        text.setText("奶奶在摘豆角");
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        back(tag, photo, write);
        final List<ResponseEntity> added = new ArrayList<>();
        AckListener answer = added::add;
        SessionManager.getInstance().getProcessor().registerListener(28681, answer);
        page(photo).findViewById(R.id.album_tagsend).performClick();
        Backend.await(() -> !added.isEmpty());
        SessionManager.getInstance().getProcessor().unregisterListener(28681, answer);
        back(photo, grid, null);
        shown(page(photo(1)), "奶奶在摘豆角");
    }

    /** 编辑, a photo ticked, 保存: the photo is fetched from the stand-in into the device's pictures. */
    @Test
    public void photoSaved() throws Exception {
        threePictures("13800024003", "旅行");
        JyGroupAlbumPhoto photo = (JyGroupAlbumPhoto) cells(3).getAdapter().getItem(0);
        DisplayOptions options = new DisplayOptions();
        options.variant = 0;
        File saved = new File(CachePathResolver.resolveCachePath(photo.getPhotoUrl(), options));
        // (A phone whose picture cache was cleared since: the photo is fetched again.)
        saved.delete();
        select(1);
        grid.get().findViewById(R.id.album_bottom_left_text).performClick();
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                // (By index: the download's thread adds to the list while this reads it.)
                List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
                for (int i = sent.size() - 1; i >= 0; i--) {
                    if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.get(i).getAction())) return true;
                }
                return false;
            }
        });
        InputStream in = new URL(backend.server.baseUrl() + "/dl" + photo.getPhotoUrl()).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) served.write(b);
        in.close();
        byte[] got = new byte[(int) saved.length()];
        RandomAccessFile file = new RandomAccessFile(saved, "r");
        file.readFully(got);
        file.close();
        assertArrayEquals(served.toByteArray(), got);
    }

    /** 编辑, a photo ticked, 删除 and confirmed: the grid and its count lose it. */
    @Test
    public void photoDeleted() throws Exception {
        threePictures("13800024004", "旅行");
        select(1);
        grid.get().findViewById(R.id.album_bottom_right_text).performClick();
        later();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        cells(2);
        listed("旅行 | 2");
    }

    /** Two of three photos moved to another album: the grid keeps one and counts one. */
    @Test
    public void photosMovedLeaveTheCount() throws Exception {
        threePictures("13800024005", "旅行", "家庭");
        select(2);
        grid.get().findViewById(R.id.album_bottom_middle_text).performClick();
        Intent move = shadowOf(grid.get()).getNextStartedActivityForResult().intent;
        ActivityController<GroupAlbumMoveListActicity> targets = start(GroupAlbumMoveListActicity.class, move, grid);
        tap((ListView) targets.get().findViewById(R.id.group_album_listview), "家庭");
        back(targets, grid, move);
        cells(1);
        listed("家庭 | 2");
    }

    /** 管理: the album renamed, then deleted with its photos; the album list follows. */
    @Test
    public void albumRenamedAndDeleted() throws Exception {
        threePictures("13800024006", "旅行");
        grid.get().findViewById(R.id.album_bottom_left_text).performClick();
        later();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alertdialog_title1).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_title_edittext)).setText("远足");
        rename.findViewById(R.id.btn_confirm).performClick();
        listed("远足 | 3");

        open("远足");
        cells(3);
        later();
        grid.get().findViewById(R.id.album_bottom_left_text).performClick();
        later();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alertdialog_title2).performClick();
        later();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(grid.get().isFinishing());
        back(grid, albums, null);
        final ListView list = (ListView) albums.get().findViewById(R.id.group_album_listview);
        Backend.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
    }

    /**
     * The device's camera: a picture taken is a JPEG (Robolectric's camera hands over no bytes);
     * last is the camera that took the last one.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        public static Camera last;
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            last = camera;
            Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.YELLOW);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** The picker's camera tile opens the camera; the photo taken goes up into the album. */
    @Test
    @Config(shadows = DeviceCamera.class)
    public void photoTakenWithTheCamera() throws Exception {
        newAlbum("13800024007", "旅行");
        ActivityController<PictureActivity> picker = picker();
        cell(picker, 0).findViewById(R.id.listitem_picture_img).performClick();
        Intent shoot = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), shoot.getComponent().getClassName());
        shoot(shoot, picker);
        back(picker, grid, pick);
        cells(1);
    }

    /** The camera the intent opens over the screen: a photo taken and sent, the camera closes. */
    private static void shoot(Intent shoot, ActivityController<?> under) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<CameraActivity> camera = start(CameraActivity.class, shoot, under);
        camera.get().findViewById(R.id.camera_takepicture).performClick();
        Thread.sleep(600); // (the screen takes two taps within half a second, by the clock, as one)
        camera.get().findViewById(R.id.camera_send).performClick();
        back(camera, under, shoot);
    }

    /** A post's detail: its camera button opens the camera, whose photo goes up as a comment on the post. */
    @Test
    @Config(shadows = DeviceCamera.class)
    public void photoTakenForAPostsComment() throws Exception {
        ActivityController<FeedFlowActivity> home = groupHome("13800024008").setup();
        board(home.get(), R.id.feedflow_noticeboard_notify); // (the feed's data is in)
        home.get().findViewById(R.id.feedflow_buttom_publish).performClick();
        ActivityController<FeedPublishActivity> publish = start(FeedPublishActivity.class, shadowOf(home.get()).getNextStartedActivity(), home);
        ((EditText) publish.get().findViewById(R.id.feed_item_text)).setText("海边");
        final List<ResponseEntity> posted = new ArrayList<>();
        AckListener answer = posted::add;
        SessionManager.getInstance().getProcessor().registerListener(61441, answer);
        publish.get().findViewById(R.id.title_right_text).performClick();
        Backend.await(() -> !posted.isEmpty());
        SessionManager.getInstance().getProcessor().unregisterListener(61441, answer);
        back(publish, home, null);
        // The group's home opened again later: the post, with its comment button.
        home = groupHome().setup();
        View post = shown(home.get().findViewById(R.id.feedflow_recyclerview), "海边");
        while (post.findViewById(R.id.follow_comment_layout) == null) post = (View) post.getParent();
        post.findViewById(R.id.follow_comment_layout).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<FeedDetailActivity> detail = start(FeedDetailActivity.class, open, home);
        detail.get().findViewById(R.id.feeddetail_mode_camera).performClick();
        shoot(shadowOf(detail.get()).getNextStartedActivityForResult().intent, detail);
        // The picture goes up first: the post's comment carries its address on the server.
        String comment = "comment on post " + open.getLongExtra("key_feedid", 0) + " by \\d+: /i/";
        Backend.await(() -> backend.server.log().toString().matches("(?s).*" + comment + ".*"));
    }
}
