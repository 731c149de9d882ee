package com.obdarex.qinjian.test.i17;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.test.Backend;

import org.robolectric.Robolectric;

/** Test support of issue 17: the way into a group's home, and finding rows by what they show. */
final class Groups {
    private Groups() {
    }

    /** Opens the main screen and taps the named group in its list; returns the Intent that fired. */
    static Intent open(String name) throws Exception {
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
        return shadowOf(main).getNextStartedActivity();
    }

    /** Whether the view or one of its children shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
