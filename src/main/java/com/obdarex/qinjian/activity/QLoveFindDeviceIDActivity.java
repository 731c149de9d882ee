/*
 * Shows a found device's avatar, name and user code and lets the user ask to add it as a contact.
 * start packs the uid and device info into the intent, and onCreate reads them back. If the device
 * info is missing, onCreate finishes before any view is built, so initViews and the click handler
 * can rely on info being non-null. Tapping the agree view sends an add-contact request through
 * ContactController. onEvent then toasts the outcome on the UI thread and closes the screen when
 * the device-found code it registered arrives.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.RoundedImageView;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveFindDeviceIDActivity extends QinJianBaseActivity implements View.OnClickListener
{
	private TextView idView, nameView, agreeView;
	private RoundedImageView avatarView;
	private JyQLoveDeviceInfo info;
	private long uid;
	public static void start(Context context, long uid, JyQLoveDeviceInfo info)
	{
		Intent intent = new Intent(context, QLoveFindDeviceIDActivity.class);
		intent.putExtra("key_uid", uid);
		intent.putExtra("key_content", info);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qlove_find_deviceid);
		// A missing uid falls back to 0, and that value is sent unchanged with the add-contact
		// request.
		uid = getIntent().getLongExtra("key_uid", 0);
		info = getIntent().getParcelableExtra("key_content");
		if (null == info)
		{
			finish();
		}
		else
		{
			initViews();
			initTitleBar();
		}
	}

	private void initViews()
	{
		avatarView = (RoundedImageView) findViewById(R.id.qlove_find_deviceid_img);
		nameView = (TextView) findViewById(R.id.qlove_find_deviceid_name);
		idView = (TextView) findViewById(R.id.qlove_find_deviceid_id);
		agreeView = (TextView) findViewById(R.id.qlove_find_deviceid_agree_img);
		// The name line prefers the device name, then the user code, and is otherwise blank; for
		// example, name "" and code "A1" shows "A1".
		if (!TextUtils.isEmpty(info.getName()))
		{
			nameView.setText(info.getName());
		}
		else if (!TextUtils.isEmpty(info.getUserCode()))
		{
			nameView.setText(info.getUserCode());
		}
		else
		{
			nameView.setText("");
		}
		// The ID line always shows the user code after the resource prefix, even when the code is
		// already shown as the name.
		idView.setText(AppUtils.getResString(R.string.qlove_usercode)+info.getUserCode());
		ImageHelper.displayAvatar(info.getAvatar(), R.drawable.icon_qlove90_n_m, avatarView);
		agreeView.setOnClickListener(this);
	}

	private void initTitleBar()
	{
		TitleLayout titleView = (TitleLayout) findViewById(R.id.titlebar);
		titleView.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		titleView.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_add_contace_find_deviceid_title), 0, null);
	}

	@Override
	protected void registerCodes()
	{
		eventCodes.add(ContactController.EVENT_DEVICE_FOUND);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.qlove_find_deviceid_agree_img:
				// Connectivity is checked first, so an offline tap only shows a toast and sends
				// nothing.
				if (!AppUtils.isNetworkConnected())
				{
					ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
				}
				else
				{
					ContactController.requestAddContact(uid, info.getUserCode());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onEvent(final CallEvent ce)
	{
		// Events may be delivered off the main thread, so toasts and finish() are posted to the UI
		// thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				String tips = (String) ce.getEvent().ret;
				switch (ce.getEvent().arg1)
				{
					// Code 0 carries a message in ret; an empty message shows nothing and keeps
					// the screen open.
					case 0:
						if (!TextUtils.isEmpty(tips))
						{
							ToastUtils.show(tips);
						}
						break;
					case ContactController.EVENT_DEVICE_FOUND:
						ToastUtils.show(AppUtils.getResString(R.string.qlove_receive_contact_apply));
						finish();
						break;
				}
			}

		});
	}
}
