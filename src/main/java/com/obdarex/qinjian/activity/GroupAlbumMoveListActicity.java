/*
 * Lists the group's albums other than the one passed in so that one can be chosen; start()
 * launches it for a result. It reuses the album-list layout with an added header row and fills a
 * MoveAlbumAdapter. While resumed, it receives list changes for the group from AlbumListManager
 * through groupListener. filterAlbums removes the passed-in album from any list it is given.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.MoveAlbumAdapter;
import com.obdarex.qinjian.feed.AlbumListManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.RenameDialog;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupAlbumMoveListActicity extends QinJianBaseActivity{
	
	private TitleLayout titleLayout;
	private RenameDialog renameDialog;

	MoveAlbumAdapter moveAdapter;

	long groupId;
	
	private ListView listView;
	private long albumId;
		
	List<GroupAlbum> albumList;

	/**
	 * requestCode comes back in the caller's onActivityResult. albumId names the album to leave
	 * out of the list.
	 */
	public static void start(Activity activity, long gid, long albumId, int requestCode) {
		Intent intent = new Intent(activity, GroupAlbumMoveListActicity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_AlbumId", albumId);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_album_list);
		
		groupId = getIntent().getLongExtra("key_gid", -1);
		albumId = getIntent().getLongExtra("key_AlbumId", -1);
		
		if (groupId == -1) {
			finish();
		} else {
			// initListView finds the list and adds the header before initData sets the adapter. The
			// header takes position 0, so item positions are offset by one.
			initTitle();
			initListView();
			initData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AlbumListManager.getInstance(groupId).setListener(groupListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on pause, so the manager holds this screen's listener only between onResume and
		// onPause.
		AlbumListManager.getInstance(groupId).setListener(null);
	}


	private AlbumListManager.AlbumListListener groupListener = new GroupAlbumMoveDataListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData(){
		moveAdapter = new MoveAlbumAdapter(this);
		listView.setAdapter(moveAdapter);
		listView.setOnItemClickListener(new GroupAlbumMoveItemClickListener(this));
	}


	private void initListView(){
		listView = (ListView)findViewById(R.id.group_album_listview);
		// Inflated with the application context and no parent, so the root layout params from the
		// XML are not applied.
		View view = LayoutInflater.from(QinJianApplication.getInstance()).inflate(R.layout.listitem_group_album_move_add_item,
				null, false);
		listView.addHeaderView(view);
	}
	
	private void initTitle(){
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftTextSimple(AppUtils.getLocalizedString(R.string.cancel), 0, new GroupAlbumMoveCloseListener(this));
		titleLayout.setMiddleTextSimple(getResources().getString(R.string.group_album_select), 0, null);
	}
	
	protected void showCreateAlbumDialog() {
		renameDialog = new RenameDialog(this);
		renameDialog.setConfirmListener(new MoveAlbumNameListener(this));
		renameDialog.show();
	}

	/**
	 * Keeps every album whose id differs from albumId, in their original order. When no album id
	 * was passed (default -1), nothing is removed unless an album has that id.
	 */
	List<GroupAlbum> filterAlbums(List<GroupAlbum> albums) {
		List<GroupAlbum> temps = new ArrayList<>();
		for (GroupAlbum groupAlbum : albums) {
			if (groupAlbum.getAlbumId() != albumId) {
				temps.add(groupAlbum);
			}
		}

		return temps;
	}

}
