/*
 * Shows the logged-in user's QR code next to their avatar and name. onCreate binds the title and
 * three views, then requestQrCode asks for the user's profile and for a file named after the uid
 * in the image cache directory. With push codes 8193 and 32774 registered, acks are posted to the
 * UI thread through UserQRCodeLoadRunnable. getImageSize gives the base class a square size taken
 * from one dimension resource.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.FileCommands;
import com.obdarex.core.process.sender.UidListSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

import java.io.File;

/**
 * 自己的二维码页面
 * 
 */
public class UserQRCodeActivity extends QinJianBaseActivity implements AckListener {

	/**
	 * The logged-in user's id, set in requestQrCode and used to name the requested file.
	 */
	long uid;

	ImageView qrView;

	ImageView avatarView;

	TextView nameView;
	/**
	 * No initializer, so it is null until something assigns it.
	 */
	protected ContactInfo userInfo;

	public static void start(Context context) {
		Intent intent = new Intent(context, UserQRCodeActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userqrcode);
		// The title and views are bound before requestQrCode sends requests whose acks update them.
		initTitleBar();
		initViews();
		requestQrCode();
	}

	private void initTitleBar() {
		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		// Back is handled by UserQRCodeBackClickListener, built around this activity.
		titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new UserQRCodeBackClickListener(this));
		titleLayout.setMiddleTextSimple(getResources().getString(R.string.user_user_my_qr_coded), 0, null);
		
	}

	@Override
	protected void initPushCodes() {
		pushCodes.add(8193);
		pushCodes.add(32774);
	}

	private void requestQrCode() {
		uid = SessionManager.getInstance().getUid();
		UidListSender.sendSingleUidRequest(uid);

		// For uid 12345 the path is the image directory, the platform separator, then 12345.jpg.
		FileCommands.requestFileSend(CachePathResolver.getImageDir() + File.separator + uid + ".jpg");
	}

	@Override
	protected Point getImageSize() {
		// Width and height read the same dimension, so the size is always square.
		int w = AppUtils.getDimensionPx(R.dimen.userqrcode_imagesize);
		int h = AppUtils.getDimensionPx(R.dimen.userqrcode_imagesize);
		return new Point(w, h);
	}

	private void initViews() {
		qrView = (ImageView) findViewById(R.id.user_qr_view);
		avatarView = (ImageView) findViewById(R.id.user_qr_touxiang);
		nameView = (TextView) findViewById(R.id.user_qr_name);
	}

	@Override
	public void onAck(ResponseEntity packet) {
		runOnUiThread(new UserQRCodeLoadRunnable(this, packet));
	}
}
