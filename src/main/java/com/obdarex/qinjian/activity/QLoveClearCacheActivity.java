/*
 * Starts a cache clean on the device after the user confirms it, with frame animations prepared
 * for the sweep and dust images. Tapping the clean button opens a two-button dialog, and its
 * confirm and cancel listeners take over from there. Device replies arrive through the
 * ControlManager.ControlListener callbacks, which set the cleaning state and pass a message code
 * to ClearCacheHandler. The cleaning flag is shared: it stops the press icon from changing and
 * turns a further tap on the button into closing the screen. The listener is removed in onDestroy
 * using the device's uid.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.manager.ControlManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;

public class QLoveClearCacheActivity extends QinJianBaseActivity implements
		View.OnClickListener, View.OnTouchListener, ControlManager.ControlListener {
	
	TextView clearButton;
	TextView clearText;
	ImageView bigImage;
	private ImageView sweepImage;
	private ImageView dustImage;
	RelativeLayout contentLayout;
	JyQLoveDeviceInfo deviceInfo;
	private RelativeLayout backLayout;
	
	public static void start(Context context, JyQLoveDeviceInfo info) {
		Intent intent = new Intent(context, QLoveClearCacheActivity.class);
		intent.putExtra("key_content", info);
		context.startActivity(intent);
	}

	/**
	 * Taken from the two images' backgrounds in initViews, which only fetches them and does not
	 * start them.
	 */
	AnimationDrawable sweepAnimation, dustAnimation;

	/**
	 * True from a successful result for operation type 10 until an error arrives; while it is
	 * true, the clean button closes the screen instead of asking again.
	 */
	private boolean cleaning = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the device check, so it is inflated even when the screen then
		// finishes.
		setContentView(R.layout.activity_clear_cache);
		deviceInfo = getIntent().getParcelableExtra("key_content");
		if (null == deviceInfo) {
			finish();
		} else {
			initViews();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (deviceInfo != null) {
			// The listener is removed by uid, so it has to be registered on the ControlManager
			// instance for that same uid.
			ControlManager.getInstance(deviceInfo.getUid()).removeListener(this);
		}
	}

	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		clearButton = (TextView) findViewById(R.id.clear_tv);
		clearButton.setOnClickListener(this);
		clearButton.setOnTouchListener(this);
		clearText = (TextView) findViewById(R.id.clear_text);
		contentLayout = (RelativeLayout) findViewById(R.id.relativelayout);
		bigImage = (ImageView) findViewById(R.id.big_img);
		sweepImage = (ImageView) findViewById(R.id.big_xcq);
		sweepImage.setBackgroundResource(R.drawable.clear_list);
		sweepAnimation = (AnimationDrawable) sweepImage.getBackground();
		dustImage = (ImageView) findViewById(R.id.big_yhx);
		dustImage.setBackgroundResource(R.drawable.cleartwo_list);
		dustAnimation = (AnimationDrawable) dustImage.getBackground();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.clear_tv:
			// When idle, the tap asks for confirmation instead of cleaning straight away.
			if (!cleaning) {
				HintDialog builder = new HintDialog(this)
						.buildTwoButtonDialog();
				builder.setTitle(AppUtils
						.getResString(R.string.qlove_clean_dialog_title));
				builder.setMessage(
						AppUtils.getResString(R.string.qlove_clean_dialog_message));
				builder.getMessageView().setTextColor(AppUtils.getResColor(R.color.font_color));
				builder.setConfirmButton(
						AppUtils
								.getResString(R.string.qlove_clean_dialog_confirm),
						0, Color.parseColor("#FFAF1A"),
						new ClearConfirmClickListener(this, builder));
				builder.setCancelButton(AppUtils.getResString(R.string.cancel), 0, 0,
						new ClearCancelClickListener(this, builder));
				builder.show();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCtrlResult(QLoveCtrlEntity ctrlEntity, int operationType) {
		dismissLoadingDialog();
		// Only operation type 10 switches to cleaning and sends code 0 to the handler; other
		// results just close the loading dialog.
		if (operationType == 10) {
			cleaning = true;
			Message message = handler.obtainMessage();
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onCtrlError(QLoveCtrlEntity ctrlEntity, int operationType,
			int errorCode, String errorMsg) {
		cleaning = false;
		dismissLoadingDialog();
		// Handler codes: 1 for an error with no text, and 2 for an error whose text travels under
		// the msg key.
		Message message = handler.obtainMessage();
		if (TextUtils.isEmpty(errorMsg)) {
			message.what = 1;
			handler.sendMessage(message);
		} else {
			message.what = 2;
			Bundle data = new Bundle();
			data.putString("msg", errorMsg);
			message.setData(data);
			handler.sendMessage(message);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down shows the pressed icon and up restores the normal one, both only when idle; a
		// cancelled touch does not restore it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!cleaning) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ui_small_clear_pre);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				clearButton.setCompoundDrawables(null, drawable, null, null);
			}

			break;
		case MotionEvent.ACTION_UP:
			if (!cleaning) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ui_small_clear);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				clearButton.setCompoundDrawables(null, drawable, null, null);
			}

			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}

	/**
	 * Control replies reach the views only through this handler's message codes 0, 1 and 2.
	 */
	private Handler handler = new ClearCacheHandler(this);

}
