/*
 * Walks both report paths from the group home. A post's more menu and the group settings screen
 * each start the report screen. report() builds that screen from the recorded intent, picks the
 * first reason and submits it. Success is read from the stub server's log, which is polled until
 * it names the reported post or group together with the logged-in uid.
 */
package com.obdarex.qinjian.test.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.GroupSettingActivity;
import com.obdarex.qinjian.activity.ReportComplaintActivity;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reporting from the group home: a post's menu reports the post, the group's settings the group. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13700137004");

    @Test
    public void aPostsMenuReportsThePost() throws Exception {
        FeedFlowActivity home = GroupHome.tapOnAPost(R.id.feedflow_header_more);
        // The menu is a popup window, found as the latest one Robolectric recorded for the
        // application.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.feedflow_opt_report).performClick();
        report(home);
        // The test does not know the post's id, so any digits are accepted in its place.
        // String.matches needs the whole log to match, hence the .* at both ends.
        Backend.await(() -> backend.server.log().toString().matches(".*report on post \\d+ by " + SessionManager.getInstance().getUid() + ".*"));
    }

    @Test
    public void theGroupsSettingsReportTheGroup() throws Exception {
        long gid = Backend.createGroup("家人群");
        FeedFlowActivity home = GroupHome.open("家人群");
        home.findViewById(R.id.feedflow_title_setting).performClick();
        GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.groupsetting_report).performClick();
        report(settings);
        // The group's id is known here, so a plain contains check is enough.
        Backend.await(() -> backend.server.log().contains("report on group " + gid + " by " + SessionManager.getInstance().getUid()));
    }

    /** Opens the report screen the activity started, picks the first reason and submits it. */
    private static void report(Activity from) {
        ReportComplaintActivity report = Robolectric.buildActivity(ReportComplaintActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ListView reasons = (ListView) report.findViewById(R.id.report_complaint_list);
        // performItemClick needs a view, a position and an id. The first row's view is built from
        // the adapter and passed with position 0 and id 0.
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        report.findViewById(R.id.title_right_text).performClick();
    }
}
