package com.obdarex.qinjian.test.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.FeedDetailActivity;
import com.obdarex.qinjian.activity.FeedFlowActivity;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.WorldSearchActicity;
import com.obdarex.qinjian.test.Backend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Consumer;

/**
 * Steps the feed tests share: the way into a group's home, a search of the world tab, a post
 * published from the home, and finding views in a list once its rows hold them.
 */
public final class GroupHome {
    private GroupHome() {
    }

    /** Opens the main screen and taps the named group in its list; returns the member's home it opened, once loaded. */
    public static FeedFlowActivity open(String name) throws Exception {
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.grouplist_recyclerview);
        View[] row = new View[1];
        Backend.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), name)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        FeedFlowActivity home = Robolectric.buildActivity(FeedFlowActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Its list shows a post published only once its first page came (the loading sign gone).
        Backend.await(() -> home.findViewById(R.id.feedflow_buttom_publish).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.view_progress).getVisibility() != View.VISIBLE);
        return home;
    }

    /** A group of the user's with one post in its home: taps the post's view with the id; returns the home. */
    static FeedFlowActivity tapOnAPost(int id) throws Exception {
        Backend.createGroup("家人群");
        FeedFlowActivity home = open("家人群");
        publishText(home, "今天天气真好");
        find((RecyclerView) home.findViewById(R.id.feedflow_recyclerview), id).performClick();
        return home;
    }

    /** Searches the word from the main screen's world tab; returns the search screen with its results. */
    public static WorldSearchActicity searchWorld(String word) {
        QinJianMainActivity main = Robolectric.buildActivity(QinJianMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_world).performClick();
        main.findViewById(R.id.worldhome_search_view).performClick();
        WorldSearchActicity search = Robolectric.buildActivity(WorldSearchActicity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.title_middletop_text)).setText(word);
        search.findViewById(R.id.title_right_text).performClick();
        ShadowLooper.idleMainLooper(); // the results' page is put in place
        return search;
    }

    /** The publish screen that the home's publish button opens. */
    public static FeedPublishActivity publish(FeedFlowActivity home) {
        home.findViewById(R.id.feedflow_buttom_publish).performClick();
        return Robolectric.buildActivity(FeedPublishActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Writes the text on the home's publish screen and sends it; waits until the screen closes. */
    public static void publishText(FeedFlowActivity home, String text) throws Exception {
        FeedPublishActivity publish = publish(home);
        ((EditText) publish.findViewById(R.id.feed_item_text)).setText(text);
        publish.findViewById(R.id.title_right_text).performClick();
        Backend.await(publish::isFinishing);
    }

    /**
     * On the home's publish screen, the button opens its editor (of the class), which the steps fill
     * and close; its result goes back to the publish screen, which sends the post.
     */
    public static <T extends Activity> void publishMade(FeedFlowActivity home, int button, Class<T> editor, Consumer<T> steps) throws Exception {
        FeedPublishActivity publish = publish(home);
        publish.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(publish).getNextStartedActivityForResult();
        T made = Robolectric.buildActivity(editor, started.intent).setup().get();
        steps.accept(made);
        shadowOf(publish).receiveResult(started.intent, shadowOf(made).getResultCode(), shadowOf(made).getResultIntent());
        Thread.sleep(600); // two taps within 500 ms count as one
        publish.findViewById(R.id.title_right_text).performClick();
        Backend.await(publish::isFinishing);
    }

    /** The detail of the home's post, opened with its comment button. */
    public static FeedDetailActivity openPost(FeedFlowActivity home) throws Exception {
        find((RecyclerView) home.findViewById(R.id.feedflow_recyclerview), R.id.follow_comment_layout).performClick();
        return Robolectric.buildActivity(FeedDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The view with the id in the list (laid out tall enough for every row), once a row holds one. */
    public static View find(ViewGroup list, int id) throws Exception {
        View[] found = new View[1];
        Backend.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 8000);
            found[0] = list.findViewById(id);
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether the view or one of its children shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
