/*
 * Shows the photos of one group album in a grid and lets the user add, select, download, move or
 * delete them. The launch helpers put group, album and creator ids in the intent, and onCreate
 * reads them back; if either id is missing the screen finishes at once. The screen has two modes,
 * normal and edit. Each mode swaps the title-bar handlers, the title-bar actions and the
 * bottom-bar actions. The selectedPhotos map is the selection state, and it is shared with the
 * helper listener classes, each of which is given this activity. onResume and onPause attach and
 * detach the loader callbacks, and onDestroy removes the cache and upload listeners.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.IdArrayResponse;
import com.obdarex.core.process.event.LongArrayResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.activity.grid.PhotoSelectionHandler;
import com.obdarex.qinjian.adapter.AlbumPhotoAdapter;
import com.obdarex.qinjian.contacts.PhotoUploadProgress;
import com.obdarex.qinjian.feed.AlbumListManager;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.GroupPhotoList;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.feed.PhotoSubmitter;
import com.obdarex.qinjian.feed.PhotoUploadManager;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.PullToRefreshView;
import com.obdarex.qinjian.views.RenameDialog;
import com.obdarex.qinjian.views.TipToast;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupAlbumPhotoListActicity extends QinJianBaseActivity
		implements View.OnClickListener, PhotoUploadManager.BatchListener {

	TitleLayout titleLayout;
	GridView photoGrid;
	PullToRefreshView pullRefreshView;
	AlbumPhotoAdapter photoAdapter;
	GroupPhotoList albumPhotoLoader;
	TextView emptyView;
	private RenameDialog infoDialog;
	HintDialog menuDialog;

	private BottomActions currentActions;
	/**
	 * Selection set keyed by photo. The methods here read only its keys, so its size is the number
	 * of selected photos.
	 */
	public HashMap<JyGroupAlbumPhoto, Boolean> selectedPhotos = new HashMap<JyGroupAlbumPhoto, Boolean>();
	Boolean editMode = false;
	/**
	 * Set in onCreate to true when the file store holds no reminder for this group.
	 */
	boolean groupInactive = false;
	private RelativeLayout photoInfoLayout;
	TextView photoNumText;
	TextView progressNumText;
	ProgressBar progressBar;

	TextView bottomLeftText;
	TextView bottomRightText;
	TextView bottomMiddleText;
	ArrayList<JyGroupAlbumPhoto> photos = new ArrayList<JyGroupAlbumPhoto>();
	long groupId;
	long albumId;
	/**
	 * Creator uid of the album. updateBottomLeftState compares it with the session uid.
	 */
	private long albumUid;
	String albumName;
	/**
	 * onCreate overwrites this with getStringExtra, which yields null when the activity was
	 * started through launch(), because launch() puts no group name.
	 */
	String groupName = "";
	protected Group group;
	/**
	 * Membership of the current user. getMaster() == 1 is treated as group admin by
	 * showDeleteConfirmDialog and updateBottomLeftState.
	 */
	protected Contact groupMember;

	/**
	 * Starts the screen without a group name, so groupName becomes null.
	 */
	public static void launch(Context context, long gid, long aid, String name, long auid) {
		Intent intent = new Intent(context, GroupAlbumPhotoListActicity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_Album_name", name);
		intent.putExtra("key_AlbumId", aid);
		intent.putExtra("key_AlbumUId", auid);
		context.startActivity(intent);
	}

	public static void launchWithGroupName(Context context, long gid, long aid, String name, String gName, long auid) {
		Intent intent = new Intent(context, GroupAlbumPhotoListActicity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_Album_name", name);
		intent.putExtra("key_Group_name", gName);
		intent.putExtra("key_AlbumId", aid);
		intent.putExtra("key_AlbumUId", auid);
		context.startActivity(intent);
	}

	/**
	 * Base class whose hooks do nothing. applyHandler and resetHandler call the three hooks in the
	 * order left, center, right.
	 */
	class ModeHandler {

		void updateLeft() {

		}

		void updateCenter() {

		}

		void updateRight() {

		}

	}

	/**
	 * Each method returns null by default. bindActions installs the returned listeners on the
	 * title bar, while onClick calls the methods and ignores what they return, so for the bottom
	 * bar the call itself is the action.
	 */
	class BottomActions {
		View.OnClickListener leftAction() {
			return null;
		}

		View.OnClickListener middleAction() {
			return null;
		}

		View.OnClickListener rightAction() {
			return null;
		}
	}

	/**
	 * Listeners for the album menu in showAlbumMenu: the rename slot, the delete slot and the last
	 * listener argument.
	 */
	private View.OnClickListener renameListener = new PhotoListBackListener(this);
	private View.OnClickListener deleteListener = new BottomDeleteClickListener(this);

	private View.OnClickListener extraListener = new PhotoListBackClickListener(this);

	private GroupPhotoList.PhotoListListener albumPhotoListener = new PhotoLoadCallback(this);
	private NoopGroupDataListener albumListener = new AlbumDataObserver(this);
	private AlbumListManager.AlbumListListener photoStateListener = new PhotoListCallback(this);
	View.OnClickListener titleClickListener = new PhotoListTitleClickListener(this);

	/**
	 * The order matters: bindViews must run before initData, which uses photoGrid, and initData
	 * creates photoAdapter, which refreshAdapter needs. A value of -1 marks a missing extra. On
	 * that path the loader is never created, which is why onDestroy null-checks it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_album_photo_list);
		groupId = getIntent().getLongExtra("key_gid", -1);
		albumId = getIntent().getLongExtra("key_AlbumId", -1);
		albumUid = getIntent().getLongExtra("key_AlbumUId", -1);
		groupName = getIntent().getStringExtra("key_Group_name");
		albumName = getIntent().getStringExtra("key_Album_name");
		if (groupId != -1 && albumId != -1) {
			bindViews();
			initData();
			groupInactive = !SingletonManager.getInstance().getFileStore().containsReminder(groupId);
			// Puts the screen in normal mode: title state, title actions, top state, then the
			// bottom actions that onClick dispatches to.
			resetHandler(normalHandler);
			bindActions(normalActions);
			applyHandler(manageTopHandler);
			setActions(normalBottomActions);
			refreshAdapter();
		} else {
			finish();
		}
	}

	private BottomActions normalActions = new PhotoListNormalTitleActions(this);
	private BottomActions editActions = new PhotoListEditTitleActions(this);

	/**
	 * The keys are copied into a new list before the selection is cleared, so the thread keeps its
	 * own list. Clearing the selection then greys out the bottom bar through
	 * onFlingStateChanged(true).
	 */
	protected void downloadSelectedPhotos() {
		ArrayList<JyGroupAlbumPhoto> selectedList = new ArrayList<JyGroupAlbumPhoto>(selectedPhotos.keySet());
		Thread downloadThread = new PhotoDownloadThread(this, selectedList);
		downloadThread.start();
		selectedPhotos.clear();
		onFlingStateChanged(selectedPhotos.size() == 0);
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Chooses one of three confirm dialogs. Group admins (master == 1) and members whose selection
	 * is all their own photos get the feed-update message, each with its own confirm listener.
	 * Everyone else gets the plain delete hint. groupMember must be non-null here.
	 */
	protected void showDeleteConfirmDialog() {

		if (groupMember.getMaster() == 1) {
			final HintDialog dialog = new HintDialog(this).buildTwoButtonDialog();
			dialog.setMessage(AppUtils.getResString(R.string.group_album_photo_delete_hint_updata_feed));
			dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.dialog_confirm), 0, 0, new DeletePhotosConfirmListener(this, dialog));
			dialog.setCancelButton(AppUtils.getLocalizedString(R.string.dialog_cancel), 0, 0, new DialogDismissListener(this, dialog));
			dialog.dismissDelayed();
		} else {
			// allSelectedOwnedByMe returns true for an empty selection, so with nothing selected a
			// non-admin takes this branch.
			if (allSelectedOwnedByMe()) {
				final HintDialog dialog = new HintDialog(this).buildTwoButtonDialog();
				dialog.setMessage(AppUtils.getResString(R.string.group_album_photo_delete_hint_updata_feed));
				dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.dialog_confirm), 0, 0, new MovePhotosConfirmListener(this,
						dialog));
				dialog.setCancelButton(AppUtils.getLocalizedString(R.string.dialog_cancel), 0, 0, new MoveCancelListener(this, dialog));
				dialog.dismissDelayed();
			} else {
				final HintDialog dialog = new HintDialog(this).buildTwoButtonDialog();
				dialog.setMessage(AppUtils.getResString(R.string.group_album_photo_delete_hint));
				dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.dialog_confirm), 0, 0, new DeleteSelectedConfirmListener(this,
						dialog));
				dialog.setCancelButton(AppUtils.getLocalizedString(R.string.dialog_cancel), 0, 0, new DeleteCancelDismissListener(this,
						dialog));
				dialog.dismissDelayed();
			}
		}
	}

	/**
	 * The selection is not cleared here, so any leftover keys keep the bottom bar enabled through
	 * the last call.
	 */
	protected void enterEditMode() {
		editMode = true;
		resetHandler(editHandler);
		bindActions(editActions);
		applyHandler(editTopHandler);
		setActions(editBottomActions);
		refreshAdapter();
		onFlingStateChanged(selectedPhotos.size() == 0);
	}

	/**
	 * Only the left button's state is recomputed on exit. The middle and right buttons keep
	 * whatever state they had.
	 */
	protected void exitEditMode() {
		editMode = false;
		selectedPhotos.clear();
		resetHandler(normalHandler);
		bindActions(normalActions);
		applyHandler(manageTopHandler);
		setActions(normalBottomActions);
		refreshAdapter();
		updateBottomLeftState();
	}

	private ModeHandler normalHandler = new PhotoListNormalTitleState(this);
	private ModeHandler editHandler = new PhotoListSelectTitleState(this);

	private ModeHandler manageTopHandler = new PhotoListManageTitleState(this);
	private ModeHandler editTopHandler = new PhotoListEditTitleState(this);

	private BottomActions normalBottomActions = new PhotoListNormalRightBar(this);
	private BottomActions editBottomActions = new PhotoListSelectRightBar(this);

	/**
	 * Same body as resetHandler. Both run the three hooks of the given handler.
	 */
	private void applyHandler(ModeHandler handler) {
		handler.updateLeft();
		handler.updateCenter();
		handler.updateRight();
	}

	private void resetHandler(ModeHandler handler) {
		handler.updateLeft();
		handler.updateCenter();
		handler.updateRight();
	}

	/**
	 * Only stores the actions. onClick reads them when a bottom button is tapped.
	 */
	private void setActions(BottomActions actions) {
		currentActions = actions;
	}

	/**
	 * Passes null as the right text, so only the listeners and image argument are set.
	 */
	private void bindActions(BottomActions actions) {
		titleLayout.setRightTextSimple(null, 0, actions.rightAction());
		titleLayout.setLeftImage(0, actions.leftAction());
	}

	/**
	 * The adapter receives photoRenderer and photoSelectionListener. Instance field initializers
	 * run when the object is constructed, before onCreate, so both are non-null even though they
	 * are declared further down.
	 */
	private void initData() {
		DataCache.getInstance(groupId).addListener(albumListener, false);
		albumPhotoLoader = new GroupPhotoList(groupId, albumId);
		photoAdapter = new AlbumPhotoAdapter(this, photoRenderer, photoSelectionListener);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Registers this activity for upload acks and progress. onDestroy removes it.
		PhotoUploadManager.getInstance().addBatchListener(this);
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	private void bindViews() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		photoInfoLayout = (RelativeLayout) findViewById(R.id.group_album_photo_info_layout);
		photoNumText = (TextView) findViewById(R.id.group_album_photo_num);
		progressNumText = (TextView) findViewById(R.id.group_album_photo_progress_num);
		progressBar = (ProgressBar) findViewById(R.id.group_album_photo_progressbar);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// The header is disabled, so only the footer (pull up) triggers the refresh listener.
		pullRefreshView.setHeaderEnabled(false);
		pullRefreshView.setFooterEnabled(true);
		pullRefreshView.setOnRefreshListener(new PhotoListRefreshListener(this));
		photoGrid = (GridView) findViewById(R.id.group_album_photo_gridview);
		emptyView = (TextView) findViewById(R.id.view_empty_tv);
		emptyView.setText(getResources().getString(R.string.group_album_photo_empty));
		emptyView.setVisibility(View.GONE);
		bottomLeftText = (TextView) findViewById(R.id.album_bottom_left_text);
		bottomLeftText.setTextColor(AppUtils.getResColor(R.color.g2));
		bottomRightText = (TextView) findViewById(R.id.album_bottom_right_text);
		bottomRightText.setTextColor(AppUtils.getResColor(R.color.g2));
		bottomMiddleText = (TextView) findViewById(R.id.album_bottom_middle_text);
		bottomMiddleText.setTextColor(AppUtils.getResColor(R.color.g2));
		bottomRightText.setOnClickListener(this);
		bottomLeftText.setOnClickListener(this);
		bottomMiddleText.setOnClickListener(this);
	}

	/**
	 * Turns selection checkboxes on in the adapter exactly while editMode is true.
	 */
	private void refreshAdapter() {
		photoAdapter.setSelectable(editMode);
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initPushCodes() {
		// Adds two push codes to the list inherited from the base class.
		pushCodes.add(28680);
		pushCodes.add(28679);
	}

	public void showAlbumMenu() {
		menuDialog = new HintDialog(this).showAvatarSelectDialog(renameListener, AppUtils.getResString(R.string.group_album_rename),
				deleteListener, AppUtils.getResString(R.string.group_album_delete), null, null, extraListener);
		menuDialog.dismissDelayed();
	}

	protected void showInfoDialog() {
		infoDialog = new RenameDialog(this);
		infoDialog.setConfirmListener(new RenameAlbumNameListener(this));
		infoDialog.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Callbacks are attached only while the screen is in the foreground. onPause sets them
		// back to null.
		albumPhotoLoader.setListener(albumPhotoListener);
		AlbumListManager.getInstance(groupId).setListener(photoStateListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		albumPhotoLoader.setListener(null);
		AlbumListManager.getInstance(groupId).setListener(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (albumPhotoLoader != null) {
			albumPhotoLoader.unregister();
			DataCache.getInstance(groupId).removeListener(albumListener);
			PhotoUploadManager.getInstance().removeBatchListener(this);
		}
	}

	/**
	 * Opens the picker under request code 20002, but only when the network is up and no batch
	 * upload is running. The result comes back in onActivityResult.
	 */
	protected void startPhotoPicker() {
		if (!AppUtils.isNetworkConnected(QinJianApplication.getInstance2())) {
			TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_wuwangluo,
					AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
		} else if (PhotoUploadManager.getInstance().isUploading()) {
			ToastUtils.show(AppUtils.getLocalizedString(R.string.group_album_photo_uploading_tips));
		} else {
			PictureActivity.startPickWithSize(this, 20002, 2, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 20002 && data != null) {
				// Case 20002: the picked photos are converted and submitted for upload. The early
				// return means super is not called for this case.
				ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
				ArrayList<JyGroupAlbumPhoto> updataPhotos = toGroupPhotos(photos);
				PhotoSubmitter.getInstance().uploadPhotos(groupId, albumId, updataPhotos);
				return;
			}
			// Case 3000: the result carries the target album id under move_album, and -1 means no
			// album was chosen. The selected ids are sent as a move request, then the selection is
			// cleared and the bar greyed out.
			if (requestCode == 3000 && data != null) {
				long targetId = data.getLongExtra("move_album", -1);
				if (targetId != -1) {
					GroupAlbumCommands.requestGroupAlbumPhotoMove(groupId, albumId, targetId, getSelectedIds());
					selectedPhotos.clear();
					onFlingStateChanged(selectedPhotos.size() == 0);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds one upload entity per picked photo. Each entity gets this album, the session uid, and
	 * the large-picture path as its URL. No photo id is set.
	 */
	private ArrayList<JyGroupAlbumPhoto> toGroupPhotos(ArrayList<JyPhoto> photos) {
		ArrayList<JyGroupAlbumPhoto> groupPhotos = new ArrayList<JyGroupAlbumPhoto>();
		for (int i = 0; i < photos.size(); i++) {
			JyPhoto photo = photos.get(i);
			JyGroupAlbumPhoto groupPhoto = new JyGroupAlbumPhoto();
			groupPhoto.setAlbumId(this.albumId);
			groupPhoto.setUid(SessionManager.getInstance().getUid());
			groupPhoto.setPhotoUrl(photo.getLargePicture());
			groupPhotos.add(groupPhoto);
		}
		return groupPhotos;
	}

	private AlbumPhotoAdapter.PhotoClickListener photoSelectionListener = new PhotoItemClickAdapterListener(this);

	private PhotoSelectionHandler photoRenderer = new PhotoSelectionCallback(this);

	/**
	 * A non-zero result code counts as failure. LongArrayResponse shows the delete-failed toast
	 * and IdArrayResponse shows the move-failed toast, each posted through runOnUiThread so it
	 * runs on the main thread whichever thread delivers the ack.
	 */
	@Override
	public void onAck(ResponseEntity entity) {
		if (entity instanceof LongArrayResponse) {
			if (0 != ((LongArrayResponse) entity).getResultCode()) {
				GroupAlbumPhotoListActicity.this.runOnUiThread(new DeleteFailedToast(GroupAlbumPhotoListActicity.this));
			}
		} else if (entity instanceof IdArrayResponse) {
			if (0 != ((IdArrayResponse) entity).getResultCode()) {
				GroupAlbumPhotoListActicity.this.runOnUiThread(new MoveFailedToast(GroupAlbumPhotoListActicity.this));
			}
		}
	}

	@Override
	public void onBatchProgress(PhotoUploadProgress entity) {

		// Progress UI is updated on the main thread for the same reason as in onAck.
		GroupAlbumPhotoListActicity.this.runOnUiThread(new PhotoProgressUpdater(GroupAlbumPhotoListActicity.this, entity));
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id to the current mode's bottom actions. It does nothing until
		// setActions has run.
		switch (view.getId()) {
		case R.id.album_bottom_left_text: {
			if (currentActions != null) {
				currentActions.leftAction();
			}
			break;
		}
		case R.id.album_bottom_middle_text: {
			if (currentActions != null) {
				currentActions.middleAction();
			}
			break;
		}
		case R.id.album_bottom_right_text: {
			if (currentActions != null) {
				currentActions.rightAction();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * true greys out all three bottom buttons (colour g5) and makes them unclickable. false
	 * restores colour g2 and makes them clickable. Callers pass selectedPhotos.size() == 0.
	 */
	protected void onFlingStateChanged(boolean isEmpty) {
		if (isEmpty) {
			bottomRightText.setTextColor(getResources().getColor(R.color.g5));
			bottomLeftText.setTextColor(getResources().getColor(R.color.g5));
			bottomMiddleText.setTextColor(getResources().getColor(R.color.g5));
			bottomRightText.setClickable(false);
			bottomLeftText.setClickable(false);
			bottomMiddleText.setClickable(false);
		} else {
			bottomRightText.setTextColor(getResources().getColor(R.color.g2));
			bottomLeftText.setTextColor(getResources().getColor(R.color.g2));
			bottomMiddleText.setTextColor(getResources().getColor(R.color.g2));
			bottomRightText.setClickable(true);
			bottomLeftText.setClickable(true);
			bottomMiddleText.setClickable(true);
		}
	}

	/**
	 * The ids come out in HashMap iteration order, which follows no selection or grid order.
	 */
	final long[] getSelectedIds() {
		long[] ids = new long[selectedPhotos.size()];
		int i = 0;
		for (JyGroupAlbumPhoto photo : selectedPhotos.keySet()) {
			ids[i++] = photo.getPhotoId();
		}
		return ids;
	}

	/**
	 * The array is sized for the whole selection but filled only with the user's own photos, so
	 * the trailing slots stay 0. For example, three selected photos with one owned give [id, 0,
	 * 0].
	 */
	final long[] getOwnSelectedIds() {
		long[] ids = new long[selectedPhotos.size()];
		int i = 0;
		for (JyGroupAlbumPhoto photo : selectedPhotos.keySet()) {
			if (photo.getUid() == SessionManager.getInstance().getUid()) {
				ids[i++] = photo.getPhotoId();
			}
		}
		return ids;
	}

	/**
	 * Pairs with getOwnSelectedIds: a 0 slot means "not filled", so an empty array or one of all
	 * zeros returns false.
	 */
	protected boolean hasSelection(long[] idArr) {

		for (int i = 0; i < idArr.length; i++) {
			if (idArr[i] != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true for an empty selection, because no photo fails the uid check.
	 */
	private boolean allSelectedOwnedByMe() {
		for (JyGroupAlbumPhoto photo : selectedPhotos.keySet()) {
			if (photo.getUid() != SessionManager.getInstance().getUid()) {
				return false;
			}
		}
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, Back only leaves edit mode. super is skipped, so the press does not reach
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
			exitEditMode();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Album id 0 always disables the left button. Otherwise the user needs to be the creator or an
	 * admin. For example, with albumUid 5, session uid 7 and master 1, the button is enabled. A
	 * null groupMember counts as not admin.
	 */
	final void updateBottomLeftState() {
		if (albumId == 0) {
			bottomLeftText.setTextColor(AppUtils.getResColor(R.color.g6));
			bottomLeftText.setClickable(false);
		} else if (albumUid != SessionManager.getInstance().getUid() // 非我创建，我是管理员也可更新
				&& (groupMember == null || groupMember.getMaster() != 1)) {
			bottomLeftText.setTextColor(AppUtils.getResColor(R.color.g6));
			bottomLeftText.setClickable(false);
		} else {
			bottomLeftText.setTextColor(AppUtils.getResColor(R.color.g2));
			bottomLeftText.setClickable(true);
		}
	}
}
