/*
 * Shows a group's QR code card for the group id passed in the "key_gid" extra. onCreate reads the
 * id, builds the title bar and views in initViews, then loadData shows the loading state, attaches
 * a share listener to the shared ShareManager, sends a GroupCommands request and subscribes to the
 * group's DataCache. Group changes, member changes and acks each arrive through a callback that
 * wraps the data in a runnable and runs it on the UI thread. getQrcodeBitmap renders the card view
 * into a cached bitmap. onDestroy recycles that bitmap and detaches from ShareManager and
 * DataCache.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.share.ShareManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.TitleLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GroupQrcodeActivity extends QinJianBaseActivity implements DataCache.CacheListener {
	
	/**
	 * Puts the id under "key_gid", the same key onCreate reads back with getLongExtra.
	 */
	public static void start(Context context, long groupId){
		Intent intent = new Intent(context, GroupQrcodeActivity.class);
		intent.putExtra("key_gid", groupId);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupqrcode);
		// A missing extra gives -1, which is then used as the group id for the request and the
		// DataCache key. The id must be set before loadData, which uses it in both places.
		groupId = getIntent().getLongExtra("key_gid", -1);
		initViews();
		loadData();
	}

	/**
	 * 记录群Id
	 */
	long groupId;

	/**
	 * getQrcodeBitmap的二维码背景布局
	 */
	private View qrcodeContainer;
	/**
	 * 顶部标题
	 */
	private TitleLayout titleLayout;
	/**
	 * 群头像
	 */
	ImageView groupAvatarView;
	/**
	 * 二维码图片
	 */
	ImageView qrcodeView;
	/**
	 * 文字提示
	 */
	private TextView tips1Text;
	/**
	 * 文字提示
	 */
	TextView tips2Text;
	/**
	 * 群名称
	 */
	TextView groupNameText;
	/**
	 * 群类型
	 */
	TextView groupTypeText;
	/**
	 * 群成员数
	 */
	TextView memberSizeText;
	/**
	 * 群信息
	 */
	Group groupInfo;
	Contact owner;
	/**
	 * 成员
	 */
	LongSparseArray<Contact> members;
	/**
	 * 群二维码图片
	 */
	Bitmap qrcodeBitmap;
	/**
	 * 二维码信息标题时间格式
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日" , Locale.getDefault());

	/**
	 * Set in loadData; onDestroy checks it for null before clearing its listener, which covers a
	 * destroy that happens before loadData has run.
	 */
	ShareManager chatSession;
	HintDialog errorDialog;
	HintDialog loadingDialog4;
	
	private void initViews() {
		qrcodeContainer = findViewById(R.id.groupqrcode_layout);
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new QrcodeFinishClickListener(this));
		
		// The title bar's right button gets a chain of listeners: the share-dialog listener wraps
		// the share and save listeners, and the right-button listener wraps shareListener and that
		// share-dialog listener.
		QrcodeShareClickListener shareListener = new QrcodeShareClickListener(this);
		GroupQrcodeShareClickListener groupShareListener = new GroupQrcodeShareClickListener(this);
		GroupQrcodeSaveClickListener groupSaveListener = new GroupQrcodeSaveClickListener(this);
		GroupQrcodeShareDialogListener groupShareDialogListener = new GroupQrcodeShareDialogListener(this, groupShareListener, groupSaveListener);
		GroupQrcodeSaveDialogListener onClickListener = new GroupQrcodeSaveDialogListener(this, shareListener, groupShareDialogListener);
		
		titleLayout.setRightTextSimple(null, R.drawable.button_gengduo_n_m, onClickListener);
		titleLayout.setMiddleTextSimple(AppUtils.getLocalizedString(R.string.groupsetting_qrcode), 0, null);
        titleLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
        
        groupAvatarView = (ImageView) findViewById(R.id.groupqrcode_groupavatar);
        qrcodeView = (ImageView) findViewById(R.id.groupqrcode_qrcode);
        tips1Text = (TextView) findViewById(R.id.groupqrcode_tips1);
        tips2Text = (TextView) findViewById(R.id.groupqrcode_tips2);
        groupNameText = (TextView) findViewById(R.id.groupqrcode_groupname);
        groupTypeText = (TextView) findViewById(R.id.groupqrcode_grouptype);
        memberSizeText = (TextView) findViewById(R.id.groupqrcode_membersize);
	}
	
	/**
	 * Returns the cached bitmap, rebuilding it only when it is null or has been recycled. The
	 * container must already be laid out, because getDrawingCache can return null for a view that
	 * has not been drawn. The bitmap is created from the drawing cache before the cache is turned
	 * off again.
	 */
	final Bitmap getQrcodeBitmap(){
		if(qrcodeBitmap == null || qrcodeBitmap.isRecycled()){
	        qrcodeContainer.setDrawingCacheEnabled(true);
	        qrcodeContainer.buildDrawingCache();
	        qrcodeBitmap = Bitmap.createBitmap(qrcodeContainer.getDrawingCache());
	        qrcodeContainer.setDrawingCacheEnabled(false);
		}
		return qrcodeBitmap;
	}
	
	
	private void loadData(){
		showLoading();

		// ShareManager.getInstance returns a shared object, so onDestroy sets its listener back to
		// null to drop the reference to this activity.
		chatSession = ShareManager.getInstance(this);
		chatSession.setListener(sessionListener);
		GroupCommands.requestAvatarTypeSet(2, groupId);
		// Registers with the per-group cache under groupId; onDestroy removes the listener with
		// the same id, so groupId must not change in between.
		DataCache.getInstance(groupId).addListener(this, false);
	}
	
    /**
     * Field initialisers run before onCreate, so this listener is already non-null when loadData
     * passes it to setListener.
     */
    private ShareManager.ShareListener sessionListener = new QrcodeShareListener(this);
    
    @Override
	protected void initPushCodes() {
    	super.initPushCodes();
    	pushCodes.add(4129);
	}
    
	@Override
	public void onGroupChanged(Group group) {
		// A null group is ignored. runOnUiThread runs the runnable at once when the caller is
		// already on the UI thread, and posts it otherwise.
		if(group != null){
			runOnUiThread(new GroupQrcodeInfoRunnable(this, group));	
		}
	}
	
	@Override
	public void onEntriesChanged(LongSparseArray<Contact> entries) {
		if(entries != null){
			runOnUiThread(new GroupQrcodeMembersRunnable(this, entries));
		}
	}
	
	@Override
	public boolean showAllEntries() {
		return false;
	}

	@Override
	public void onAck(ResponseEntity response) {
		// The base handling runs first; then the raw response is handed to a runnable on the UI
		// thread.
		super.onAck(response);
		runOnUiThread(new GroupQrcodeBitmapRunnable(this, response));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling and nulling the field means any later getQrcodeBitmap call would rebuild the
		// bitmap instead of returning a recycled one.
		if(qrcodeBitmap != null){
			qrcodeBitmap.recycle();
			qrcodeBitmap = null;
		}
		if(chatSession != null){
			chatSession.setListener((ShareManager.ShareListener)null);
		}
		DataCache.getInstance(groupId).removeListener(this);
	}
	
}
