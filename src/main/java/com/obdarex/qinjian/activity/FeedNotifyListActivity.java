/*
 * Lists feed notifications for one group. loadNotifies attaches a DataCache listener, sets up the
 * adapter with this activity as its group and user provider, and sends a pull request of type 2.
 * onAck takes a successful list reply for this group and type and hands its items to a UI-thread
 * runnable. A notify-change bundle for the same group triggers the pull again, so the list follows
 * server-side changes while the screen is open.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupNews;
import com.obdarex.core.process.event.BundleResponse;
import com.obdarex.core.process.event.ListResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.model.DataChangeType;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.adapter.FeedNotifyListAdapter;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @note 动态通知列表
 */
public class FeedNotifyListActivity extends QinJianBaseActivity implements View.OnClickListener, AlbumProvider, EntityFinder {
    // params
    public long groupId;
    public String groupName;
    /**
     * 通知列表
     */
    List<GroupNews> notifyList = new ArrayList<>();

    // views
    /**
     * title
     */
    private TitleLayout titleLayout;

    Group group;
    LongSparseArray<Contact> userCache;
    RecyclerView recyclerView;
    FeedNotifyListAdapter adapter;
    TextView emptyView;

    /**
     * No launch flags are added, so each call stacks a new list screen.
     */
    public static void start(Context context, long groupId, String groupName) {
        Intent intent = new Intent(context, FeedNotifyListActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_feed_param_groupname", groupName);
        context.startActivity(intent);
    }

    private void readIntentParams() {
        // -1 is the default when the extra is absent; nothing here checks it.
        groupId = getIntent().getLongExtra("key_gid", -1);
        groupName = getIntent().getStringExtra("key_feed_param_groupname");
    }

    // Activity cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feednotifylist);

        readIntentParams();

        initViews();
        loadNotifies();
    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new FeedNotifyCloseListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.feednotify_list_title), 0, null);
    }

    private void initViews() {
        initTitle();
        emptyView = (TextView) findViewById(R.id.view_empty_tv);
        emptyView.setText(getResources().getString(R.string.group_notify_empty));
        recyclerView = (RecyclerView) findViewById(R.id.feedflow_notifylist_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(FeedNotifyListActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    private void loadNotifies() {
        // The listener is attached before the first pull, and onDestroy removes the same instance.
        DataCache.getInstance(groupId).addListener(dataListener, false);

        adapter = new FeedNotifyListAdapter(this, groupId);
        recyclerView.setAdapter(adapter);
        adapter.setFeedProvider(this);
        adapter.setUserProvider(this);

        // Type 2 is what onAck checks against getTotal below to accept the reply.
        FeedCommands.requestPullType(groupId, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCache.getInstance(groupId).removeListener(dataListener);
    }

    @Override
    protected void initPushCodes() {
        pushCodes.add(61456);
        pushCodes.add(3);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAck(ResponseEntity entity) {
        if (entity instanceof ListResponse) {
            final ListResponse res = (ListResponse) entity;
            // A reply is used only when it succeeded, its total equals the requested type 2, and
            // its id is this group; an empty or null item list is dropped, so the current list
            // stays.
            if (res.getResultCode() == 0 && res.getTotal() == 2 && res.getId() == groupId) {
                // 拉取列表
                List<GroupNews> feeds = res.getItems();
                if (feeds != null && !feeds.isEmpty()) {
                    runOnUiThread(new FeedNotifyListRunnable(this, feeds));
                }

            }
        } else if (entity instanceof BundleResponse) {
            BundleResponse response = (BundleResponse) entity;
            // 请求拉取 通知
            if (response.getSourceSession() == DataChangeType.DataChangeType_Feed_NotifyChange && response.getGroupId() == groupId) {
                // 主动请求拉取通知
                FeedCommands.requestPullType(groupId, 2);
            }
        }
    }

    @Override
    public Contact findById(long id) {
        Contact cache;
        if (userCache == null) {
            cache = new Contact();
        } else {
            cache = userCache.get(id);
            if (cache == null) {
                cache = new Contact();
            }
        }
        return cache;
    }


    @Override
    public Group getAlbum() {
        // Creates an empty Group on first call, so the adapter never gets null.
        if (group == null) {
            group = new Group();
        }
        return group;
    }

    /**
     * Created with the activity so that the instance added in loadNotifies is the one removed in
     * onDestroy.
     */
    private NoopGroupDataListener dataListener = new FeedNotifyDataCallback(this);
}
