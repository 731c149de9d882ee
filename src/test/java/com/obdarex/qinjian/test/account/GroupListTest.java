/*
 * Checks the groups tab of the main screen. A group is created on the server, then the main screen
 * is built, and the test waits until a row in the group list shows its name. The row is found by a
 * recursive search for a TextView holding that text. Tapping the row must start the feed screen
 * with the group's id. The title's right button must open the add sheet, whose new-group option
 * starts the group creation screen.
 */
package com.obdarex.qinjian.test.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateGroupActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;
import com.obdarex.qinjian.views.GroupListAddDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The groups tab of the main screen: my groups open their feed, and "+" offers to make one. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule("13600136008");

    @Test
    public void myGroupOpensItsFeedAndPlusOffersANewGroup() throws Exception {
        // Created before the main screen is built. The id it returns is what the feed intent must
        // carry.
        final long gid = Backend.createGroup("读书会");
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.grouplist_recyclerview);
        // A one-element array lets the anonymous Callable store the row it finds, which a plain
        // local variable could not.
        final View[] row = new View[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only child views that exist are scanned, each round afresh. If more than one row
                // matches, the last one wins.
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (shows(list.getChildAt(i), "读书会")) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        row[0].performClick();
        Intent feed = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedFlowActivity.class.getName(), feed.getComponent().getClassName());
        // A missing extra reads as 0, which differs from gid, so it fails the test.
        assertEquals(gid, feed.getLongExtra("key_gid", 0));

        main.findViewById(R.id.title_right_layout).performClick();
        // The latest dialog must be the sheet the title button just opened. Comparing classes
        // exactly rules out subclasses.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(GroupListAddDialog.class, sheet.getClass());
        sheet.findViewById(R.id.grouplist_add_opt_new_layout).performClick();
        assertEquals(CreateGroupActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A depth-first search of the view tree for a TextView whose text equals the given string. It
     * stops at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
