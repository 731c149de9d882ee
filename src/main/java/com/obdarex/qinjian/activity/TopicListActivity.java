/*
 * Shows the user's topic history as a paged list and tells the caller, through
 * startActivityForResult, whether a topic was picked. onCreate builds the title bar and the list,
 * then requests page 0 through TopicHistoryRequester. The answer comes back through onDataLoaded,
 * which clears topicList on page 0, appends the page otherwise, and hands the whole list to the
 * adapter. The page field is shared by the initial load, refresh and load-more, so each request
 * asks for whatever page it holds at that moment.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.TopicEntity;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.request.TopicHistoryRequester;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.TopicListAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.qinjian.views.XListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends QinJianBaseActivity implements XListView.XListViewListener
{
    public static void start(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity, TopicListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    TopicListAdapter adapter;
    EmptyProgressLayout emptyLayout;
    XListView listView;
    protected List<TopicEntity> topicList = new ArrayList<TopicEntity>();
    int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_list);

        initTitleBar();
        initListView();
        loadTopics();
    }

    private void loadTopics()
    {
        TopicHistoryRequester.requestTopicList(page);
    }

    private void initListView()
    {
        listView = (XListView) findViewById(R.id.topiclist_listview);
        // Two 10 dp spacer views pad the top and bottom of the list; they count as header and
        // footer views, which is why item clicks subtract getHeaderViewsCount.
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(10.0F)));
        listView.addHeaderView(view);
        view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(10.0F)));
        listView.addFooterView(view);
        // Pull-to-refresh is off in both branches. Load-more and the listener are set up only when
        // the network is connected at creation, so without a connection this activity is never
        // registered as the list's listener.
        if (!AppUtils.isNetworkConnected(this))
        {
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(false);
        }
        else
        {
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(this);
        }

        adapter = new TopicListAdapter();
        listView.setAdapter(adapter);

        emptyLayout = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
        // The list stays invisible behind the loading view until the first onDataLoaded swaps the
        // two.
        emptyLayout.showLoading();
        listView.setVisibility(View.INVISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions include header rows: with one header, position 3 maps to index 2.
                // Header and footer taps fall outside 0 to getCount()-1 and are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= adapter.getCount())
                {
                    return;
                }
                // A valid pick sets RESULT_OK without a data Intent before closing.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    private void initTitleBar()
    {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.topic_list_title), 0, null);
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back from the title bar reports RESULT_CANCELED, which the caller can tell apart
                // from a pick.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void recordPageId()
    {
        pageIds.add(45058);
    }

    @Override
    public void onDataLoaded(final CallEvent event)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the UI thread because views are touched. A null param still reveals the
                // list and stops the indicators, but leaves the rows as they were.
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if (event.param != null) {
                    // Page 0 replaces the list and later pages append: after onRefresh resets page
                    // to 0, the old rows are dropped before the new ones are added.
                    if (page == 0)
                    {
                        topicList.clear();
                    }
                    topicList.addAll((List<TopicEntity>) event.param);
                    adapter.setData(topicList);
                }
                onLoadFinished();
            }
        });
    }

    final void onLoadFinished()
    {
        // Both indicators are stopped, whichever one started the load.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh()
    {
        // Refresh restarts from page 0. onLoadMore advances to the next page.
        page = 0;
        loadTopics();
    }

    @Override
    public void onLoadMore()
    {
        // page advances before the request, so the first load-more asks for page 1 after the
        // initial page 0.
        page++;
        loadTopics();
    }
}
