/*
 * Lets the user choose whom to invite or add and sends that request, in one of two modes set by
 * the launcher. Mode 1 invites into a group by id, and mode 2 adds a contact for a device.
 * parseIntent reads the mode and its key before the layout is inflated. initViews then places the
 * matching list fragment, and that fragment reports selections back through the shared
 * InviteCallback, which enables or disables the send button. The text watcher keeps the last
 * non-blank input in inputContent, and submit sends it through GroupRequest or ContactController
 * with loading shown. onEvent closes the screen on a success code, or hides loading and shows the
 * message on code 0.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.controller.GroupRequest;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.GroupInvateQLoveListFragment;
import com.obdarex.qinjian.fragment.QLoveAddContactListFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ShapeDrawableFactory;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.List;

public class QLoveGroupInviteActivity extends QinJianBaseActivity implements TextWatcher, View.OnClickListener
{
	private TextView sendButton;
	EditText inputEdit;
	LinearLayout parentLayout;
	long groupId, pendingGroupId;
	String selectedName, selectedPhone, selectedNote, inputText;
	boolean keyboardShown;
	/**
	 * Read from key_type in parseIntent, defaulting to 1; it picks both the list fragment in
	 * initViews and the request that submit sends.
	 */
	int mode = 1;//1: group 2: device
	private GroupInvateQLoveListFragment groupFragment;
	private QLoveAddContactListFragment contactFragment;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	private String inputContent;
	/**
	 * Handed to whichever list fragment is shown. Only the two check callbacks are overridden
	 * here; the rest keep the interface's empty defaults. A checked device also replaces
	 * deviceInfo, so later steps use the picked device.
	 */
	private InviteCallback callback = new InviteCallback()
	{

		@Override
		public void onDeviceChecked(JyQLoveDeviceInfo device)
		{
			if (null != device)
			{
				deviceInfo = device;
				sendButton.setEnabled(true);
			}
			else
			{
				sendButton.setEnabled(false);
			}
		}

		@Override
		public void onContactChecked(JyQLoveContact contact, Boolean isChecked)
		{
			if (null == contact)
			{
				sendButton.setEnabled(false);
			}
			else
			{
				ToastUtils.show(AppUtils.getResString(R.string.new_add_friend_info_ready2));
				sendButton.setEnabled(true);
			}

		}

	};

	/**
	 * Set from the intent in device mode, and replaced whenever the contact fragment reports a
	 * checked device.
	 */
	JyQLoveDeviceInfo deviceInfo;

	public static void startForGroup(Context context, long gid)
	{
		Intent intent = new Intent(context, QLoveGroupInviteActivity.class);
		intent.putExtra("key_gid", gid);
		intent.putExtra("key_type", 1);
		context.startActivity(intent);
	}

	public static void startForDevice(Context context, JyQLoveDeviceInfo info)
	{
		Intent intent = new Intent(context, QLoveGroupInviteActivity.class);
		intent.putExtra("key_content", info);
		intent.putExtra("key_type", 2);
		context.startActivity(intent);
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		parseIntent();
		setContentView(R.layout.activity_qlove_group_invite);
		initViews();
	}

	private void parseIntent()
	{
		mode = getIntent().getIntExtra("key_type", 1);
		if (1 == mode)
		{
			// -1 marks a missing group id. finish() only schedules the close, so onCreate still
			// goes on to inflate the layout and build the views afterwards.
			groupId = getIntent().getLongExtra("key_gid", -1);
			if (-1 == groupId)
			{
				finish();
			}
		}
		else if (mode == 2)
		{
			deviceInfo = getIntent().getParcelableExtra("key_content");
			if (null == deviceInfo)
			{
				finish();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The keyboard is hidden on every touch-down anywhere in the window. The event is still
		// passed to super, so normal touch handling runs as well.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			AppUtils.hideKeyboard(this);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void initViews()
	{
		parentLayout = (LinearLayout) findViewById(R.id.qlove_invite_mainparent);
		sendButton = (TextView) findViewById(R.id.qlove_invite_send_button);
		if (1 == mode)
		{
			sendButton.setText(AppUtils.getResString(R.string.othergroupmemberinvite_invite_right));
			showGroupList();
		}
		else if (mode == 2)
		{
			sendButton.setText(AppUtils.getResString(R.string.qlove_add_contact_confirm));
			showContactList();
		}

		// The button starts disabled in both modes. It is enabled later by a fragment callback or
		// by non-blank input.
		sendButton.setEnabled(false);
		inputEdit = (EditText) findViewById(R.id.qlove_invite_edittext);
		// Eight values, one x/y pair per corner; the first and last pairs are 0, so two corners
		// stay square and the other two use the medium radius.
		float[] radis = new float[8];
		radis[0] = 0;
		radis[1] = 0;
		radis[2] = ShapeDrawableFactory.mediumRadius;
		radis[3] = ShapeDrawableFactory.mediumRadius;
		radis[4] = ShapeDrawableFactory.mediumRadius;
		radis[5] = ShapeDrawableFactory.mediumRadius;
		radis[6] = 0;
		radis[7] = 0;
		// setBackground exists only from API 16 (Jelly Bean); older versions need
		// setBackgroundDrawable, with the same drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			inputEdit.setBackground(ShapeDrawableFactory.createRoundedDrawableWithRadii(ShapeDrawableFactory.lineWidth, AppUtils.getResColor(R.color.c3), AppUtils.getResColor(R.color.transparent), radis));
		}
		else
		{
			inputEdit.setBackgroundDrawable(ShapeDrawableFactory.createRoundedDrawableWithRadii(ShapeDrawableFactory.lineWidth, AppUtils.getResColor(R.color.c3), AppUtils.getResColor(R.color.transparent), radis));
		}
		inputEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent)
			{
				// Returning false leaves the default editor handling in place.
				if (EditorInfo.IME_ACTION_DONE == actionId || EditorInfo.IME_ACTION_NEXT == actionId)
				{
					AppUtils.hideKeyboard(QLoveGroupInviteActivity.this);
				}
				return false;
			}
		});
		inputEdit.addTextChangedListener(this);
		TitleLayout titleView = (TitleLayout) findViewById(R.id.titlebar);
		titleView.setMiddleTextSimple(getResources().getString(R.string.qlove_group_invite_title), 0, null);
		titleView.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		inputEdit.requestFocus();
		sendButton.setOnClickListener(this);
		addLayoutListener();
	}

	private void showContactList()
	{
		if (null == contactFragment)
		{
			// The fragment is built once and reused. replace swaps it into qlove_invite_list,
			// tagged with its class name. commitAllowingStateLoss lets the commit run even after
			// instance state has been saved.
			contactFragment = QLoveAddContactListFragment.newInstance(deviceInfo, callback);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.qlove_invite_list, contactFragment, contactFragment.getClass().getSimpleName()).commitAllowingStateLoss();
	}

	private void showGroupList()
	{
		if (null == groupFragment)
		{
			groupFragment = GroupInvateQLoveListFragment.newInstance(groupId, callback);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.qlove_invite_list, groupFragment, groupFragment.getClass().getSimpleName()).commitAllowingStateLoss();
	}

	private void addLayoutListener()
	{
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout()
			{
				Rect r = new Rect();
				// The keyboard height is the screen height minus the bottom of the visible frame.
				// For example, a screen of 1920 with a frame bottom of 1100 gives 820, which is
				// above 640, so the keyboard counts as shown and the parent scrolls up by 820.
				// When the keyboard hides, the scroll returns to 0. Only a change of state
				// scrolls, so repeated layout passes do not scroll again.
				QLoveGroupInviteActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				int screenHeight = getResources().getDisplayMetrics().heightPixels;
				int keyboardHeight = screenHeight - (r.bottom);
				boolean currentVisible = (keyboardHeight > screenHeight / 3);
				if (currentVisible != keyboardShown)
				{
					parentLayout.scrollTo(0, currentVisible ? keyboardHeight : 0);
					keyboardShown = currentVisible;
				}
			}
		};
		// 注册布局变化监听，监听键盘弹起情况
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The global layout listener holds the activity, so it is removed from the observer when
		// the screen is destroyed.
		if (null != layoutListener)
		{
			parentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}

	}

	@Override
	public void onClick(View v)
	{
		// Taps that isQuickClick rejects are dropped before any request is sent.
		if (isQuickClick(v))
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.qlove_invite_send_button:
				submit();
				break;
		}
	}

	@Override
	protected void registerCodes()
	{
		eventCodes.add(GroupRequest.EVENT_INVITE);
		eventCodes.add(40985);
		eventCodes.add(ContactController.EVENT_DEVICE_FOUND);
	}

	final void submit()
	{
		// inputContent is set only from non-blank text, so it stays null until the user types
		// something. Loading appears only when a request branch could run.
		if (!TextUtils.isEmpty(inputContent))
		{
			switch (mode)
			{
				case 1:
					GroupRequest.inviteToGroup(groupId, inputContent);
					break;
				case 2:
					ContactController.sendAddContactMessage(inputContent);
					break;
			}
			showLoading();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		inputText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Whitespace-only input counts as empty. inputContent stores the untrimmed text, so " 123
		// " is sent with its spaces. Clearing the box keeps the old inputContent, but the send
		// button is disabled then.
		if (TextUtils.isEmpty(s) || s.toString().trim().equals(""))
		{
			sendButton.setEnabled(false);
		}
		else
		{
			sendButton.setEnabled(true);
			inputContent = s.toString();
		}
	}

	@Override
	public void onEvent(final CallEvent ce)
	{
		// Each success code toasts and closes the screen. Code 0 hides the loading and shows the
		// message carried in ret.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				String msg = (String) ce.getEvent().ret;
				switch (ce.getEvent().arg1)
				{
					case GroupRequest.EVENT_INVITE:
						//群聊
						ToastUtils.show(AppUtils.getResString(R.string.othergroupmemberinvite_invite_success));
						finish();
						break;
					case 40985:
						ToastUtils.show(AppUtils.getResString(R.string.grouplist_join_success));
						finish();
						break;
					case ContactController.EVENT_DEVICE_FOUND:
						//亲聊
						ToastUtils.show(AppUtils.getResString(R.string.qlove_receive_contact_apply));
						finish();
						break;
					case 0:
						hideLoading();
						ToastUtils.show(msg);
						break;
				}
			}
		});

	}

	/**
	 * The contract between this screen and its list fragments. Every method has an empty default,
	 * so each side implements only the calls it uses.
	 */
	public interface InviteCallback
	{
		default void onDeviceChecked(JyQLoveDeviceInfo deviceInfo)
		{
		}

		default void onContactChecked(JyQLoveContact contact, Boolean isChecked)
		{
		}

		/** The picked contacts under the names the favourites' contact list uses. */
		default void sendPicked(List<? extends JyQLoveContact> picked)
		{
		}

		default void addPicked(JyQLoveContact contact)
		{
		}

		default void removePicked(JyQLoveContact contact)
		{
		}

		default void groupPicked(long gid)
		{
		}

		default void pickContactCount(int count)
		{
		}
	}

}
