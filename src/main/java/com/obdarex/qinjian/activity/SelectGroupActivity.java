/*
 * Opens the group picker for a post with startActivityForResult and places SelectGroupFragment in
 * its container with the post and the current group id.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.SelectGroupFragment;

/**
 * Hosts the choice of groups a post is sent to; the fragment returns the result.
 */
public class SelectGroupActivity extends QinJianBaseActivity {

    public static void start(Activity activity, int requestCode, NewsItem content, long groupId) {
        Intent intent = new Intent(activity, SelectGroupActivity.class);
        intent.putExtra("key_content", content);
        intent.putExtra("key_gid", groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        // On recreation the fragment manager brings back the existing fragment, so a new one is
        // made only the first time.
        if (savedInstanceState == null) {
            NewsItem content = (NewsItem) getIntent().getSerializableExtra("key_content");
            // A missing group id reads as -1.
            long groupId = getIntent().getLongExtra("key_gid", -1L);
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.select_group_content, SelectGroupFragment.newInstance(content, groupId))
                    .commitAllowingStateLoss();
        }
    }
}
