/*
 * Shows the recommended groups under one group id. start puts the id, a type and a display name
 * into the intent, and onCreate reads them back. When no id came, the activity closes at once;
 * otherwise it builds the views and requests page 1 through RecommendGroupRequester. The answer
 * arrives through onDataLoaded, and a pull to refresh asks again; loading more on scroll is turned
 * off.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.RecommendGroup;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.request.RecommendGroupRequester;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.RecommendGroupAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

public class WorldRecommendGroupActivity extends QinJianBaseActivity
{

    public static void start(Context context, long gid, int type, String name)
    {
        Intent intent = new Intent(context, WorldRecommendGroupActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_type", type);
        intent.putExtra("key_name", name);
        context.startActivity(intent);
    }

    private TitleLayout titleLayout;
    SwipeRefreshLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    RecommendGroupAdapter adapter;
    EmptyProgressLayout emptyLayout;
    /**
     * Set to 1 in onCreate and not changed afterwards, so each refresh repeats page 1.
     */
    int page;
    String label;
    private long groupId;
    private int groupType;
    private String groupName;
    List<RecommendGroup> groups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_worldrecommend_group);

        groupId = getIntent().getLongExtra("key_gid", -1);
        groupType = getIntent().getIntExtra("key_type", -1);
        groupName = getIntent().getStringExtra("key_name");
        // An intent without key_gid gives -1, and the activity closes before any view exists. The
        // return keeps initViews from running, and onDestroy's adapter check covers this path.
        if (groupId == -1)
        {
            finish();
            return;
        }

        page = 1;
        initViews();
        loadGroups();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void initViews()
    {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        // A passed name wins over the type. Otherwise types 1, 2 and 3 each pick a string
        // resource, and any other type leaves the title text unset.
        if (!TextUtils.isEmpty(groupName))
        {
            titleLayout.setMiddleTextSimple(groupName, 0, null);
        }
        else
        {
            switch (groupType)
            {
                case 1:
                    titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.subject_title), 0, null);
                    break;
                case 2:
                    titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.worldrecommend_hot_title), 0, null);
                    break;
                case 3:
                    titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.worldrecommend_new_title), 0, null);
                    break;
            }
        }
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        titleLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));


        refreshLayout =
                (SwipeRefreshLoadLayout) findViewById(R.id.worldrecommend_grouplist_recycler_swipe);
        emptyLayout = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
        emptyLayout.showLoading();

        recyclerView = (RecyclerView) findViewById(R.id.worldrecommend_grouplist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the group id and type together with the RecyclerView, and is released
        // in onDestroy.
        adapter = new RecommendGroupAdapter(this, groupId, groupType, recyclerView);
        recyclerView.setAdapter(adapter);

        // Load-more is disabled, so only onPullRefresh is expected; onPullLoad is left empty.
        refreshLayout.setLoadEnable(false);
        refreshLayout.setOnRefreshLoadListener(new SwipeRefreshLoadLayout.OnRefreshLoadListener()
        {
            @Override
            public void onPullRefresh()
            {
                onRefresh();
            }

            @Override
            public void onPullLoad()
            {
            }
        });
    }

    final void onRefresh()
    {
        // The spinner is hidden as soon as the request goes out, not when data arrives.
        refreshLayout.setRefreshing(false);
        loadGroups();
    }

    private void loadGroups()
    {
        RecommendGroupRequester.requestGroupList(groupId, page);
    }

    @Override
    protected void recordPageId()
    {
        // Calls super first, then adds this screen's id to pageIds.
        super.recordPageId();
        pageIds.add(36875);
    }

    @Override
    public void onDataLoaded(final CallEvent event)
    {
        // runOnUiThread runs the task at once on the UI thread and posts it from any other thread.
        // Only the loading view is hidden here.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // adapter is null when onCreate finished early for a missing group id.
        if (adapter != null)
        {
            adapter.release();
        }
    }
}
