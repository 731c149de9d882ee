package com.obdarex.qinjian.test.i8;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.qinjian.adapter.VoteResultAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A vote attached to a draft post lists its options in order, one row each. (The app's own
 * Application class does not build yet, so a plain one hosts the view.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoteDraftTest {

    @Test
    public void draftVoteListsItsOptionsInOrder() {
        List<VoteOption> options = new ArrayList<>();
        options.add(new VoteOption("周六爬山"));
        options.add(new VoteOption("周日看电影"));
        VoteResultAdapter adapter = new VoteResultAdapter(RuntimeEnvironment.getApplication());
        adapter.setOptions(options);

        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < options.size(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(options.get(i).getTitle(),
                    ((VoteResultAdapter.VoteResultViewHolder) holder).titleView.getText().toString());
        }
    }
}
