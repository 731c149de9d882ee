/*
 * Shows a group's photo albums and starts photo uploads into them. onCreate reads the group id and
 * name, closes when no id came, and then builds the title, list and adapter. While the screen is
 * resumed, the AlbumListManager instance for the group sends list changes to groupListener. Upload
 * acknowledgements and batch progress from PhotoUploadManager reach the views through Runnables
 * passed to runOnUiThread. Photos returned for request 2000 are converted and sent to
 * PhotoSubmitter for the album held in album.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupAlbum;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.adapter.GroupAlbumAdapter;
import com.obdarex.qinjian.contacts.PhotoUploadProgress;
import com.obdarex.qinjian.feed.AlbumListManager;
import com.obdarex.qinjian.feed.PhotoSubmitter;
import com.obdarex.qinjian.feed.PhotoUploadManager;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.RenameDialog;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupAlbumListActicity extends QinJianBaseActivity implements PhotoUploadManager.BatchListener {

	private TitleLayout titleLayout;
	private RenameDialog renameDialog;

	GroupAlbumAdapter albumAdapter;

	long groupId;
	String groupName;

	boolean notJoined;

	ListView albumListView;

	protected GroupAlbum album;

	List<GroupAlbum> albumList ;

	/**
	 * These extra keys must match the ones read in onCreate, including the different casing of the
	 * name key.
	 */
	public static void start(Context context, long gid, String groupName) {
		Intent intent = new Intent(context, GroupAlbumListActicity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_Group_name", groupName);
		context.startActivity(intent);
	}

	/**
	 * Offers to join the group in a two-button dialog. Confirm goes to
	 * GroupAlbumListCreateListener and cancel goes to GroupAlbumListCancelListener, and both
	 * listeners receive the dialog itself.
	 */
	protected void showJoinGroupDialog() {
		HintDialog dialog = new HintDialog(this).buildTwoButtonDialog();
		dialog.setMessage(
				AppUtils.getLocalizedString(R.string.world_unJoin_group));
		dialog.setConfirmButton(AppUtils.getLocalizedString(
				R.string.world_feedflow_groupstatus_notin),
				0, getResources().getColor(R.color.g9),
				new GroupAlbumListCreateListener(this, dialog));
		// 取消
		dialog.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel),
				0, getResources().getColor(R.color.g2),
				new GroupAlbumListCancelListener(this, dialog));
		dialog.getHintText().setTextColor(getResources().getColor(R.color.g2));

		dialog.dismissDelayed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_album_list);

		groupId = getIntent().getLongExtra("key_gid", -1);
		groupName = getIntent().getStringExtra("key_Group_name");

		if (groupId == -1) {
			finish();
		} else {
			// initTitle must run before initData because it sets notJoined, which the adapter
			// receives. The footer and header are added before setAdapter.
			initTitle();
			initListView();
			initData();
		}

	}

	@Override
	protected void initPushCodes() {
		// Adds three push codes to the pushCodes collection inherited from the base class.
		pushCodes.add(28673);
		pushCodes.add(28675);
		pushCodes.add(28676);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set in onResume and cleared in onPause, so this screen is registered
		// with the manager only while it is resumed.
		AlbumListManager.getInstance(groupId).setListener(groupListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlbumListManager.getInstance(groupId).setListener(null);
	}


	private AlbumListManager.AlbumListListener groupListener = new GroupAlbumListDataListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PhotoUploadManager.getInstance().removeBatchListener(this);
		// Releasing the manager here pairs with the getInstance(groupId) calls made in onResume.
		// The batch listener added in initData is removed first.
		AlbumListManager.release();
	}

	private GroupAlbumAdapter.UploadListener adapterListener = new GroupAlbumListSelectListener(this);

	private void initData(){

		// The header takes list position 0, so item click positions count it.
		View view = LayoutInflater.from(this).inflate(R.layout.view_album_header, null);
		albumListView.addHeaderView(view);

		albumAdapter = new GroupAlbumAdapter( this, adapterListener, notJoined );
		albumListView.setAdapter(albumAdapter);
		albumListView.setOnItemClickListener(new GroupAlbumListItemClickListener(this));

		PhotoUploadManager.getInstance().addBatchListener(this);
	}

	private void initListView(){
		albumListView = (ListView)findViewById(R.id.group_album_listview);
		View view = new View(this);
		// A blank footer, 35 dp tall, leaves space below the last album.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(35)));
		albumListView.addFooterView(view);
	}

	private void initTitle(){
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new GroupAlbumListCloseListener(this));
		titleLayout.setMiddleTextSimple(getResources().getString(R.string.group_album), 0, null);
		titleLayout.setRightTextSimple(getResources().getString(R.string.group_album_create), 0, new GroupAlbumListMenuListener(this));

		// The group counts as joined when the file store holds a reminder for its id. When it does
		// not, the create button on the right is made unclickable and its label is hidden.
		notJoined = !SingletonManager.getInstance().getFileStore().containsReminder(groupId);
		if( notJoined ){
			titleLayout.getRightContent().setClickable(false);
			titleLayout.getRightLabel().setVisibility( View.GONE );
		}
	}

	protected void showCreateAlbumDialog() {
		renameDialog = new RenameDialog(this);
		renameDialog.setConfirmListener(new GroupAlbumCreateListener(this));
		renameDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
			case 2000:
				//处理返回
				if (resultCode == RESULT_OK && data != null) {
					ArrayList<JyPhoto> pictures = data.getParcelableArrayListExtra("key_avatarpath");
					// album must already be non-null here, because its id names the album that
					// receives the upload.
					PhotoSubmitter.getInstance().uploadPhotos( groupId, album.getAlbumId(), toPhotoList(pictures));
					break;
				}

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	/**
	 * Each picked picture becomes one album photo carrying the album id, the current session uid
	 * and the large picture URL. An empty pick gives an empty list.
	 */
	private ArrayList<JyGroupAlbumPhoto> toPhotoList(ArrayList<JyPhoto> pictures) {
		ArrayList<JyGroupAlbumPhoto> list = new ArrayList<>();
		for (int i = 0; i < pictures.size(); i++) {
			JyPhoto photo = pictures.get(i);

			JyGroupAlbumPhoto groupAlbumPhoto = new JyGroupAlbumPhoto();
			groupAlbumPhoto.setAlbumId(album.getAlbumId());
			groupAlbumPhoto.setUid(SessionManager.getInstance().getUid());
			groupAlbumPhoto.setPhotoUrl(photo.getLargePicture());
			list.add(groupAlbumPhoto);
		}
		return list;
	}

	@Override
	public void onAck(ResponseEntity ad) {
		// Both upload callbacks apply their changes on the main thread by wrapping them in
		// Runnables passed to runOnUiThread.
		runOnUiThread(new GroupAlbumResultTask(this, ad));
	}

	@Override
	public void onBatchProgress(PhotoUploadProgress progress) {

		runOnUiThread(new GroupAlbumListItemUpdate(this, progress));
	}

}
