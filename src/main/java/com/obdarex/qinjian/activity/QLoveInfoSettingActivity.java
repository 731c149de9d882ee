/*
 * Edits a device's display name, phone number and avatar, then saves them. onCreate reads the
 * device from the intent and finishes if it is absent. initViews wires the edit boxes, buttons and
 * key handling. initData fills the views, hooks a gesture detector to the root layout, and starts
 * the contact and device-info queries with loading shown. Saving takes two steps: next_button
 * validates the input and writes it into deviceInfo, then AvatarUploader uploads the avatar and
 * onSaveResult sends editContact with the uploaded path. onEvent runs on the UI thread; it hides
 * loading for the settings and update codes, and on the device-info code it sets RESULT_OK and
 * closes.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.presenter.AvatarUploader;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.sdk.util.PhoneUtils;

import java.util.ArrayList;

public class QLoveInfoSettingActivity extends QinJianBaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, AvatarUploader.Callback
{
	JyQLoveDeviceInfo deviceInfo;
	EditText nameEdit, phoneEdit;
	TextView idView, nameView;
	ImageView avatarView;
	private Button nextButton, exitButton;
	private View rootLayout;
	private GestureDetectorCompat gestureDetector;
	private AvatarUploader presenter;
	LinearLayout menuLayout;


	/**
	 * Both edit boxes share this watcher, and it looks only at the box that just changed. Typing
	 * into either box enables next. Clearing either box disables next, even if the other box still
	 * has text; for example, name "Tom" with the phone cleared leaves next disabled.
	 */
	TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			if (s.length() > 0)
			{
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.drawable.radius_button_radius5_c3_bg);

			}
			else
			{
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.drawable.radius_button_radius5_g6_bg);
			}
		}
	};
	boolean isBandQlove;
	boolean firstChange = true;

	public static void start(Context context, JyQLoveDeviceInfo deviceInfo, boolean isBandQlove)
	{
		Intent intent = new Intent(context, QLoveInfoSettingActivity.class);
		intent.putExtra("key_content", deviceInfo);
		intent.putExtra("key_is_band_qlove", isBandQlove);
		context.startActivity(intent);
	}

	/**
	 * The context must be a QLoveOneSetMenuActivity, because it is cast to that type so the result
	 * returns to it with request code 0.
	 */
	public static void startForResult(Context context, JyQLoveDeviceInfo deviceInfo, boolean isBandQlove)
	{
		Intent intent = new Intent(context, QLoveInfoSettingActivity.class);
		intent.putExtra("key_content", deviceInfo);
		intent.putExtra("key_is_band_qlove", isBandQlove);
		((QLoveOneSetMenuActivity) context).startActivityForResult(intent, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		deviceInfo = getIntent().getParcelableExtra("key_content");
		isBandQlove = getIntent().getBooleanExtra("key_is_band_qlove", false);
		if (null == deviceInfo)
		{
			finish();
		}
		else
		{
			// The layout is inflated only when a device is present, so initViews and initData
			// never run with a null deviceInfo.
			setContentView(R.layout.activity_qlove_info_setting);
			initViews();
			initData();
		}
	}

	private void initData()
	{
		// The uploader is created here and used by next_button; onDestroy releases it.
		presenter = new AvatarUploader(this);
		gestureDetector = new GestureDetectorCompat(this, this);
		rootLayout.setOnTouchListener(new GestureTouchListener());
		DisplayOptions coverOptions = new DisplayOptions();
		coverOptions.loadingResId = R.drawable.icon_qlove90_n_m;
		// The avatar is shown in a 180dp square, with the device icon as the loading placeholder.
		coverOptions.height = coverOptions.width = AppUtils.dpToPx(180.0F);
		ImageDisplayHelper.displayImage(deviceInfo.getAvatar(), avatarView, coverOptions);
		if (!TextUtils.isEmpty(deviceInfo.getName()))
		{
			nameEdit.setText(deviceInfo.getName());
			// Places the cursor after the existing name.
			nameEdit.setSelection(deviceInfo.getName().length());
			nameView.setText(deviceInfo.getName());
		}
		else
		{
			// Without a name, the "unknown" text is put in the box. next_button skips that exact
			// text, so it is never saved as the name.
			nameEdit.setText(AppUtils.getResString(R.string.qlove_unknown));
		}

		if (!TextUtils.isEmpty(deviceInfo.getUserCode()))
		{
			idView.setText(deviceInfo.getUserCode());
		}
		else
		{
			idView.setText(AppUtils.getResString(R.string.qlove_unknown));
		}
		checkInput();
		// Loading stays visible until an event from these requests hides it or closes the screen.
		showLoading();
		ContactController.queryContacts(2, String.valueOf(deviceInfo.getUid()));
		ContactController.loadDeviceInfo(deviceInfo.getUid());
	}

	@Override
	protected void registerCodes()
	{
		eventCodes.add(ContactController.EVENT_DEVICE_INFO);
		eventCodes.add(ContactController.EVENT_SETTINGS);
		eventCodes.add(ContactController.EVENT_DEVICE_UPDATE);
	}

	private void initViews()
	{
		rootLayout = findViewById(R.id.qlove_infosetting_mainlayout);
		avatarView = (ImageView) findViewById(R.id.qlove_infosetting_touxiang);
		avatarView.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.qlove_infosetting_name);
		findViewById(R.id.qlove_infosetting_close).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.qlove_infosetting_username_edit);
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		nameEdit.addTextChangedListener(textWatcher);
		nameEdit.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.qlove_infosetting_mobile_edit);
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneEdit.addTextChangedListener(textWatcher);
		// Focusing the phone box reveals the menu layout, just as tapping the avatar or the name
		// box does.
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					menuLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		nameEdit.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only an Enter key-down is handled. It hides the keyboard and is consumed, so no
				// newline reaches the box; all other keys fall through.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)
				{
					AppUtils.hideKeyboard(QLoveInfoSettingActivity.this);
					return true;
				}
				return false;
			}
		});
		phoneEdit.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)
				{
					AppUtils.hideKeyboard(QLoveInfoSettingActivity.this);
					return true;
				}
				return false;
			}
		});
		idView = (TextView) findViewById(R.id.qlove_infosetting_id_edit);
		nextButton = (Button) findViewById(R.id.next_button);
		exitButton = (Button) findViewById(R.id.exit_button);
		menuLayout = (LinearLayout) findViewById(R.id.linearLayout);
		nextButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}


	/**
	 * Returns true only when the device has an avatar and both trimmed boxes are non-empty; for
	 * example, a phone of "  " gives false.
	 */
	public boolean checkInput()
	{
		if (!TextUtils.isEmpty(deviceInfo.getAvatar())
				&& !TextUtils.isEmpty(nameEdit.getText().toString().trim())
				&& !TextUtils.isEmpty(deviceInfo.getAvatar())
				&& !TextUtils.isEmpty(phoneEdit.getText().toString().trim()))
		{
			return true;
		}
		return false;
	}

	/**
	 * This is the second save step. On success, the uploaded path replaces the local avatar and
	 * the whole record is sent, with loading kept up until an event arrives. On failure, loading
	 * is hidden and an error toast is shown.
	 */
	@Override
	public void onSaveResult(boolean isSuccess, String path)
	{
		if (isSuccess)
		{
			deviceInfo.setAvatar(path);
			ContactController.editContact(deviceInfo.getUid(), deviceInfo.getName(), deviceInfo.getAvatar(),
					deviceInfo.getQMobile(), deviceInfo.getAreaId());
		}
		else
		{
			hideLoading();
			showSaveError();
		}
	}

	private void showSaveError()
	{
		ToastUtils.show(R.string.user_profile_alter_fail);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (null != presenter)
		{
			presenter.release();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches PictureActivity.startPick(this, 2, 1). When several photos
		// return, the last one is used.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK)
		{
			ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
			if (null != photos && !photos.isEmpty())
			{
				DisplayOptions coverOptions = new DisplayOptions();
				// The picked photo is stored only locally here; it is uploaded when next is
				// pressed.
				deviceInfo.setAvatar(photos.get(photos.size() - 1).getLargePicture());
				ImageDisplayHelper.displayImage(deviceInfo.getAvatar(), avatarView, coverOptions);
			}
		}
		checkInput();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.qlove_infosetting_close:
				finish();
				break;
			case R.id.qlove_infosetting_touxiang:
				menuLayout.setVisibility(View.VISIBLE);
				PictureActivity.startPick(this, 2, 1);
				break;
			case R.id.qlove_infosetting_username_edit:
				menuLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.exit_button:
				finish();
				break;
			case R.id.next_button:
				// An empty phone is allowed. Only non-blank text that fails isPhoneNumber stops
				// the save; for example, "12ab" shows a toast, while "" goes on.
				if (!PhoneUtils.isPhoneNumber(phoneEdit.getText().toString()) && !TextUtils.isEmpty(phoneEdit.getText().toString().trim()))
				{
					ToastUtils.show(R.string.userinfoconfirm_phone_error);
					return;
				}
				// Phone and name are written into deviceInfo before the checks below, so a save
				// that is then rejected still leaves them changed in memory.
				deviceInfo.setQMobile(phoneEdit.getText().toString().trim());
				// The name is updated only when the box is non-empty and not the "unknown" text;
				// otherwise the previous name is kept.
				if (!TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.equals(nameEdit.getText().toString(), AppUtils.getResString(R.string.qlove_unknown)))
				{
					deviceInfo.setName(nameEdit.getText().toString());
				}
				// The checks run in this order: avatar, then name, then network. The first check
				// that fails shows its toast, and only when all pass does the upload start.
				if (TextUtils.isEmpty(deviceInfo.getAvatar()))
				{
					ToastUtils.show(R.string.userinfoconfirm_avatar_empty);
				}
				else if (TextUtils.isEmpty(deviceInfo.getName()))
				{
					ToastUtils.show(R.string.userinfoconfirm_name_empty);
				}
				else if (!AppUtils.isNetworkConnected())
				{
					ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
				}
				else
				{
					showLoading();
					presenter.upload(deviceInfo.getAvatar());
				}


				break;
		}
	}


	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	/**
	 * A single tap on the root layout, routed here by GestureTouchListener, hides the keyboard.
	 * Returning false leaves the tap unconsumed.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		AppUtils.hideKeyboard(this);
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onEvent(final CallEvent ce)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				switch (ce.getEvent().arg1)
				{
					// For the settings code, ret carries the message to show; the screen stays
					// open.
					case ContactController.EVENT_SETTINGS:
						hideLoading();
						ToastUtils.show((String) ce.getEvent().ret);
						break;
					case ContactController.EVENT_DEVICE_INFO:
						setResult(Activity.RESULT_OK);
						finish();
						break;
					case ContactController.EVENT_DEVICE_UPDATE:
						hideLoading();
						break;

				}

			}
		});
	}

	/**
	 * Passes root-layout touches to the gesture detector, whose return value decides whether each
	 * touch is consumed.
	 */
	private class GestureTouchListener implements View.OnTouchListener
	{
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event)
		{
			return gestureDetector.onTouchEvent(event);
		}
	}

}
