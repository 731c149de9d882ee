/*
 * Drives the group-creation screen end to end against the test back end. A logged-in user taps a
 * type row, and the group's name and avatar are set directly on the screen's group info. The
 * title's right button is then tapped twice with a pause between the taps, so the second tap is
 * not read as a double tap. The intent that follows must open the invite screen with a positive
 * group id, and the local database must store the group under the given name. A bare activity
 * hosting the group list fragment is laid out repeatedly until the name appears, and the invite
 * screen's skip button must start the main screen.
 */
package com.obdarex.qinjian.test.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.core.process.db.DatabaseManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateGroupActivity;
import com.obdarex.qinjian.activity.InviteActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.fragment.GroupListFragment;
import com.obdarex.qinjian.test.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Creating a group on its screen: type, name and avatar, privacy, the invite screen, then the group list. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {
    @Rule
    public final Backend.ServerRule backend = new Backend.ServerRule();

    @Test
    public void groupCreatedOnItsScreenIsListed() throws Exception {
        // Logging in first gives the user id whose local database is later opened to look up the
        // created group.
        long uid = Backend.logIn(backend.server, "13800009201").userId;
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks at once.
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class,
                new Intent().putExtra("key_type", 0)).setup().get();
        screen.findViewById(R.id.creategroup_type_pri_layout).performClick();
        // Idling the main looper runs whatever the type row's click posted before the fields are
        // filled in.
        ShadowLooper.idleMainLooper();
        // What the name editor and the avatar picker hand back.
        screen.groupInfo.setName("周末爬山");
        screen.groupInfo.setAvatar("/i/hill.png");
        // The fields are set directly rather than through the editors, so the next button's state
        // is recomputed by hand before it is tapped.
        screen.updateNextButton();
        screen.findViewById(R.id.title_right_content).performClick();
        // A second tap within half a second is taken for a double tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Sleeping 600 ms, more than half a second, keeps the second tap from counting as a double
        // tap.
        Thread.sleep(600);
        screen.findViewById(R.id.title_right_content).performClick();
        // Backend.next yields the intent the screen starts after creation; its extras carry the
        // new group's id.
        Intent next = Backend.next(screen);
        assertEquals(InviteActivity.class.getName(), next.getComponent().getClassName());
        long gid = next.getLongExtra("key_gid", 0);
        // getLongExtra falls back to 0 when key_gid is absent, so a missing id fails this check.
        assertTrue(gid > 0);
        assertEquals("周末爬山", DatabaseManager.getInstance(RuntimeEnvironment.getApplication(), uid)
                .getGroupDao().getMainGroup(gid).getName());
        assertTrue(screen.isFinishing());

        // The group list (the main screen's groups tab) shows it.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GroupListFragment.newInstance()).commitNow();
        final View list = main.findViewById(R.id.grouplist_recyclerview);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list was never laid out in a sized window, so each poll measures it at
                // 720x1280 and lays it out; this lets it bind rows for whatever groups have loaded
                // so far.
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 1280);
                return shows(list, "周末爬山");
            }
        });

        // Skipping the invitations goes to the main screen.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, next).setup().get();
        invite.findViewById(R.id.title_right_content).performClick();
        assertEquals(QinJianMainActivity.class.getName(),
                shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the string exactly.
     * contentEquals compares against any CharSequence, spanned text included. A view that is
     * neither a TextView nor a ViewGroup yields false.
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
