/*
 * Checks the group settings screen against the stub back-end: a switch stored in the local group
 * record, the owner's hand-over row, rows hidden from a plain member, and the failure toast when
 * the API server answers with HTML. Each test logs in and creates its own group, then opens the
 * settings either directly with the group id or through settingsFromHome, which uses the intent
 * the group home's settings button starts. Results are read from the per-user database, the views
 * or the latest toast, polling with Backend.await. The last test points the API address of the
 * singleton ServerConfigManager at a local page server.
 */
package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.core.process.httpentity.ServerHttpResponseConfigCommonsEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.GroupMasterAppointActivity;
import com.obdarex.qinjian.activity.GroupSettingActivity;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.test.feed.GroupHome;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * A group setting changed on the settings screen: joining now needs the owner's approval; the
 * settings opened from the group's home, as the owner and as a plain member.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingTest {
    /**
     * Built without a number: each test logs in its own user with Backend.logIn.
     */
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void approvalSwitchedOnIsStored() throws Exception {
        // The uid is kept because the database below is opened per user.
        final long uid = Backend.logIn(backend.server, "13800009301").userId;
        final long gid = Backend.createGroup("设置群");

        GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class,
                new Intent().putExtra("key_gid", gid)).setup().get();
        // Runs the work queued on the main looper before the starting value is read; the flag must
        // be 0 first, so that 1 seen by the wait comes from the click.
        ShadowLooper.idleMainLooper();
        assertEquals(0, DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                .getGroupDao().getMainGroup(gid).getVerify());
        ((LeftTwoTextRightCheckLayout) screen.findViewById(R.id.groupsetting_shenhe_layout)).getRightCheck().performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                        .getGroupDao().getMainGroup(gid).getVerify() == 1;
            }
        });
    }

    /** The owner's row that hands the group over says so, and opens the handing over. */
    @Test
    public void ownersHandOverRowSaysSo() throws Exception {
        Backend.logIn(backend.server, "13800009302");
        Backend.createGroup("委派群");
        GroupSettingActivity settings = settingsFromHome("委派群");
        View row = settings.findViewById(R.id.groupsetting_weipai_layout);
        // The row is matched by the text it shows.
        assertTrue(GroupHome.shows(row, "委派新的群主"));
        row.performClick();
        // Takes the intent the click started; the row must open the appoint screen.
        assertEquals(GroupMasterAppointActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** A plain member of a private group has no switch for outsiders' comments. */
    @Test
    public void memberSeesNoCommentSwitch() throws Exception {
        Backend.logIn(backend.server, "13800009303");
        long gid = Backend.createGroup("评论群");
        // Both numbers are the member's, so after joining that member stays logged in and the
        // settings below are opened as a plain member, not as the owner.
        Groups.memberJoinsByLink(backend.server, gid, "13800009304", "13800009304");
        GroupSettingActivity settings = settingsFromHome("评论群");
        // the manager rows go once the members and the group have come
        View handOver = settings.findViewById(R.id.groupsetting_weipai_layout);
        // Waiting for the hand-over row to go first lets the two checks below run at once on the
        // updated screen.
        Backend.await(() -> handOver.getVisibility() == View.GONE);
        View comments = settings.findViewById(R.id.groupsetting_agreeother_layout);
        assertEquals(View.GONE, comments.getVisibility());
        View line = settings.findViewById(R.id.groupsetting_agreeother_layout_line);
        assertEquals(View.GONE, line.getVisibility());
    }

    /** A switch answered with a page that is no JSON (a network in the way) fails, as the app says. */
    @Test
    public void nicknameSwitchAnsweredWithAPageThatIsNoJsonFails() throws Exception {
        Backend.logIn(backend.server, "13800009305");
        Backend.createGroup("昵称群");
        GroupSettingActivity settings = settingsFromHome("昵称群");
        // Port 0 lets the system pick a free port; 5 is the backlog of queued connections. Every
        // path gets the same 200 HTML page.
        HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 5);
        portal.createContext("/", ex -> {
            byte[] page = "<html><body>请先登录网络</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html");
            // The length given must match the bytes written next, or the body would not be sent as
            // declared.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        portal.start();
        try {
            ServerConfigManager config = ServerConfigManager.getInstance();
            // Builds a config answer as a server reply would carry it: code 0, the API address
            // pointing at the local page server, and the other addresses copied from the current
            // config so only the API server changes.
            ServerHttpResponseConfigCommonsEntity answer =
                    new ServerHttpResponseConfigCommonsEntity(HttpRequestCode.HTTPREQUESTCODE_CONFIG_COMMONS.ordinal());
            answer.parseHttpEntity(ResponseBody.create(MediaType.parse("application/json"),
                    "{\"c\":0,\"d\":{\"apiServerUrl\":\"http://127.0.0.1:" + portal.getAddress().getPort()
                            + "\",\"uploadServerUrl\":\"" + config.getUploadUrl() + "\",\"downloadServerUrl\":\""
                            + config.getDownloadUrl() + "\",\"chatServerUrl\":\"" + config.getSocketIp()
                            + "\",\"chatServerPort\":\"" + config.getPort() + "\"}}"));
            // Handed in as a successful reply; this is what sends the switch's request below to
            // the local page.
            config.onSuccess(answer);
            ((LeftTextRightCheckLayout) settings.findViewById(R.id.groupsetting_shownickname_layout)).getRightCheck().performClick();
            // The expected text comes from the app's own string resource, so the check follows
            // that text.
            String failed = settings.getString(R.string.groupuserinfo_setting_shownickname_failed);
            Backend.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // stop(0) shuts the server down at once, also when the wait fails.
            portal.stop(0);
        }
    }

    /** Main screen, the group's row, its home's settings button. */
    private static GroupSettingActivity settingsFromHome(String name) throws Exception {
        FeedFlowActivity home = GroupHome.open(name);
        // The home's settings button starts the settings; building the activity from that started
        // intent gives it the extras the home set.
        home.findViewById(R.id.feedflow_title_setting).performClick();
        return Robolectric.buildActivity(GroupSettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
