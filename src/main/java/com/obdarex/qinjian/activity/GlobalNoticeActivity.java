/*
 * Lists group join requests and invitations across all groups. initData connects an
 * AlbumPhotoLoader to the NoticeAdapter and registers the activity with the cache manager and file
 * store held by SingletonManager. onDestroy removes both registrations and unregisters the loader.
 * Each data callback wraps its data in a small Runnable and hands it to runOnUiThread. That call
 * runs the Runnable at once when already on the main thread and otherwise posts it there.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupInvitation;
import com.obdarex.core.process.db.entity.GroupRequest;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.NoticeAdapter;
import com.obdarex.qinjian.feed.AlbumPhotoLoader;
import com.obdarex.qinjian.feed.GroupInfoManager;
import com.obdarex.qinjian.feed.GroupListManager;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.qinjian.views.XListView.XListView;

import java.util.List;

/**
 *	全局邀请、申请列表
 *
 */
public class GlobalNoticeActivity extends QinJianBaseActivity implements View.OnClickListener,
		GroupInfoManager.GroupInfoListener, GroupListManager.GroupListListener,
		AlbumPhotoLoader.ItemsCallback
{

	private TitleLayout titleLayout;

	EmptyProgressLayout emptyLayout;

	XListView noticeList;

	NoticeAdapter noticeAdapter;

	View inviteLayout;

	TextView inviteCount;

	private AlbumPhotoLoader noticeManager;

	/**
	 * CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a second
	 * copy of this screen.
	 */
	public static void start(Context context){
		Intent intent = new Intent(context, GlobalNoticeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_globalnotice);
		initViews();
		initData();
	}

	private void initViews() {
		inviteLayout = findViewById(R.id.global_notify_invite_layout);
		inviteCount = (TextView)findViewById(R.id.global_notify_invite_count);
		inviteLayout.setOnClickListener(this);

		// empty page
		emptyLayout = (EmptyProgressLayout)findViewById(R.id.emptyprogressview);
		emptyLayout.showLoading();

		// data list
		noticeList = (XListView)findViewById(R.id.global_notify_list);
		// Pull-to-refresh and load-more are both turned off for this list.
		noticeList.setPullRefreshEnable(false);
		noticeList.setPullLoadEnable(false);

		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new GlobalNoticeCloseListener(this));
		titleLayout.setMiddleTextSimple(getString(R.string.global_notify_title), 0, null);
		titleLayout.setRightVisible(false);
	}

	private void initData() {
		noticeManager = new AlbumPhotoLoader(this);
		noticeAdapter = new NoticeAdapter(this, noticeManager);
		noticeList.setAdapter(noticeAdapter);

		// The registrations made here are matched by the removals in onDestroy. Without those
		// removals, the singletons would keep a reference to the destroyed activity.
		SingletonManager.getInstance().getCacheManager().addListener(this);
		SingletonManager.getInstance().getFileStore().addListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SingletonManager.getInstance().getCacheManager().removeListener(this);
		SingletonManager.getInstance().getFileStore().removeListener(this);
		noticeManager.unregister();
	}

	@Override
	public void onDataChanged(List<GroupRequest> requestList,
			List<GroupInvitation> inviteList) {
		runOnUiThread(new GlobalNoticeUnreadUpdate(this, requestList, inviteList));
	}

	@Override
	public void onListChanged(List<Group> groups) {
		// Groups are indexed by id for the UI update. A null or empty list gives an empty array,
		// and when an id repeats, the group that comes last is kept.
		LongSparseArray<Group> array = new LongSparseArray<>();
		if (groups != null && !groups.isEmpty()) {
			for (Group group : groups) {
				array.put(group.getGroupId(), group);
			}
		}

		runOnUiThread(new GlobalNoticeListUpdate( this, array ));
	}

	@Override
	public void onClick(View v) {
		// isQuickClick drops rapid repeated taps, so the invite screen is not opened twice.
		if(isQuickClick(v)){
			return;
		}
		switch (v.getId()) {
			case R.id.global_notify_invite_layout:
				GroupNoticActivity.start(this);
				break;
		}
	}

	@Override
	public void onItemsReady(List items) {
		// The raw item list is handed to GlobalNoticeDataUpdate, which runs on the main thread.
		runOnUiThread( new GlobalNoticeDataUpdate(GlobalNoticeActivity.this, items) );
	}

}
