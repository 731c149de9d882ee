/*
 * Shows a paged list of album images for a group or conversation target, opened through start with
 * a group id, target type and target id as intent extras. onCreate reads the extras, builds the
 * list and its adapter, registers this activity as ack listener for 16389 and requests the first
 * page with cursor 0. Answers with result code 0 are passed to TaskResultRunnable on the UI
 * thread, and pulling up asks for the next page from the last item's sort time. Live updates come
 * from DataCache when the target type is 1, and from a paired session subscriber otherwise.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.ImageSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.AlbumGridAdapter;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.PairedEntitySubscriber;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.qinjian.views.XListView.XListView;

import java.util.ArrayList;
import java.util.List;

public class AlbumListActivity extends QinJianBaseActivity implements AckListener, XListView.LoadListener {

    TitleLayout titleLayout;
    XListView listView;
    AlbumGridAdapter adapter;

    /**
     * Loaded album messages in list order; onLoadMore reads the last element's sort time as the
     * cursor for the next page.
     */
    List<ChatVideoMessage> items = new ArrayList<ChatVideoMessage>();

    private long groupId;
    int toType;
    long toId;

    private PairedEntitySubscriber.Listener photoListener = new AlbumListCallback(this);
    private DataCache.CacheListener dataListener = new ListDataListener(this);

    public static void start(Context ctx, long groupId, int toType, long toId) {
        Intent it = new Intent(ctx, AlbumListActivity.class);
        it.putExtra("key_gid", groupId);
        it.putExtra("key_to_type", toType);
        it.putExtra("key_to_id", toId);

        ctx.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_album_list);

        // Each extra falls back to -1 when the caller did not set it, so start should always be
        // used to open this screen.
        groupId = this.getIntent().getLongExtra("key_gid", -1L);
        toType = this.getIntent().getIntExtra("key_to_type", -1);
        toId = this.getIntent().getLongExtra("key_to_id", -1L);

        this.initViews();

        this.loadData();
    }


    /**
     * FunctionName: initViews
     * Description: 初始化控件
     */
    private void initViews() {
        listView = (XListView) this.findViewById(R.id.pull_refresh_grid);
        listView.setOnScrollListener(new ScrollListener(this));
        // An empty header 58dp tall pushes the first row of the list down by that height.
        View topView = new View(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(58.0F));
        topView.setLayoutParams(lp);
        listView.addHeaderView(topView);

        // 无网络时禁止上拉加载
        if (!AppUtils.isNetworkConnected(this)) {
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(this);
        }

        this.initTitle();
    }

    private void initTitle() {
        titleLayout = (TitleLayout) this.findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m,
                new AlbumBackClickListener(this));

        titleLayout.getRightContent().setVisibility(View.INVISIBLE);
    }

    private void loadData() {
        adapter = new AlbumGridAdapter(this);

        listView.setAdapter(adapter);

        // The listener is registered before the first request is sent, so an answer that arrives
        // quickly is not missed.
        SessionManager.getInstance().getProcessor().registerListener(16389, this);
        ImageSender.requestImagePage(groupId, toType, toId, 0L, 4, 60);

        // Target type 1 takes updates from the group's DataCache; any other type opens a paired
        // session between the current user and toId.
        if (toType == 1) {
            DataCache.getInstance(groupId).addListener(
                    dataListener, false);
        } else {
            SingletonManager.getInstance().openPairedSession(SessionManager.getInstance().getUid(), toId)
                    .addListener(photoListener);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DataCache.getInstance(groupId).removeListener(dataListener);
        // Matches the 16389 registration in loadData, so acks stop reaching this activity once it
        // is destroyed.
        SessionManager.getInstance().getProcessor().unregisterListener(16389, this);
    }

    @Override
    protected Point getImageSize() {
        int w = AppUtils.getDimensionPx(R.dimen.album_list_img_width);
        int h = AppUtils.getDimensionPx(R.dimen.album_list_img_height);
        return new Point(w, h);
    }

    @Override
    public void onAck(final ResponseEntity resp) {
        // Only result code 0 is handled; other answers are dropped without touching the list.
        if (resp.getResultCode() == 0) {
            runOnUiThread(new TaskResultRunnable(this, resp));
        }
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The sort time of the last entry in items is the cursor for the next page. With no entry
        // yet, the first page is still to come, and its answer ends this load.
        if (items.isEmpty()) {
            return;
        }
        ImageSender.requestImagePage(groupId, toType, toId, items.get
                (items.size() - 1).getSortTime(), 2, 60);

    }

    /**
     * Stops both the header and footer loading states and sets the refresh time label to "刚刚"
     * (just now).
     */
    final void showRefreshDone() {
        listView.stopRefresh();
        listView.stopLoadMore();

        listView.setRefreshTime("刚刚");
    }
}
