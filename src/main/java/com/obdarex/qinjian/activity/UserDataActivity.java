/*
 * Shows the logged-in user's profile as six labeled rows and lets each row be edited. onCreate
 * binds the rows and asks for the session user's profile. Acks are handed to the UI thread through
 * UserDataUpdateRunnable, and updateRows paints the rows from userInfo. A click opens either an
 * editor activity under its own request code or, for the birthday, a bottom date picker.
 * onActivityResult and onDateSelected each send one ResultCountPacket holding a UserProfile with
 * the uid and only the changed field, then set the row text locally without waiting for a reply.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.ResultCountPacket;
import com.obdarex.core.process.httpentity.UserProfile;
import com.obdarex.core.process.sender.UidListSender;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.views.DatePickerPopup;
import com.obdarex.qinjian.views.LeftTextRightAvatarImageLayout;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;

/**
 * 用户个人信息
 * 
 */
public class UserDataActivity extends QinJianBaseActivity implements View.OnClickListener,
		DatePickerPopup.OnDateSelectedListener {
	
	/**
	 * Rows of the profile list; initViews binds all six and gives them the same background, label
	 * and click listener.
	 */
	LeftTextRightTextImageLayout birthdayLayout;
	
	LeftTextRightAvatarImageLayout avatarLayout;

	LeftTextRightTextImageLayout areaLayout;

	LeftTextRightTextImageLayout nameLayout;

	LeftTextRightTextImageLayout sexLayout;
	
	LeftTextRightTextImageLayout phoneLayout;
	/**
	 * Session uid captured by requestProfile; the profile edits below read the uid from
	 * SessionManager again instead of using this field.
	 */
	long loginUid;
	/**
	 * Last name returned by the name editor; only onActivityResult writes it.
	 */
	private String userName;

	/**
	 * Gender code from the sex editor. -1 is both the initial value and the getIntExtra default,
	 * so a result without key_sex sends nothing.
	 */
	private int sex = -1;
	/**
	 * Built on the first birthday click and reused afterwards, so its wheel setting and listener
	 * are applied once.
	 */
	private DatePickerPopup birthdayPicker;
	/**
	 * The birthday in milliseconds. It is set from the stored profile and from the date picker,
	 * and read by the picker and by submitBirthdayChange.
	 */
	protected long birthdayMillis;

	/**
	 * Starts as an empty ContactInfo rather than null, so onClick can read name and gender before
	 * any profile has arrived.
	 */
	ContactInfo userInfo = new ContactInfo();
	
	/**
	 * Opens the screen with no extras; everything it shows comes from the profile request.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, UserDataActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_data);
		// Rows are bound in initViews before requestProfile requests the profile, so the refresh that
		// follows the ack finds its views.
		initTitleBar();
		initViews();
		requestProfile();
	}

	@Override
	protected void initPushCodes() {
		// Both codes go into the list inherited from QinJianBaseActivity. 8193 is also the code
		// UserQRCodeActivity adds and UserInfoConfirmActivity registers for before its own
		// single-uid request.
		pushCodes.add(8193);
		pushCodes.add(8201);
	}
	private void requestProfile() {
		// Asks for the session user's own entry; nothing here fills the rows, which waits for the
		// ack.
		loginUid = SessionManager.getInstance().getUid();
		UidListSender.sendSingleUidRequest(loginUid);
	}

	private void initViews() {
		avatarLayout = (LeftTextRightAvatarImageLayout) findViewById(R.id.user_data_user_avatar);
		areaLayout = (LeftTextRightTextImageLayout) findViewById(R.id.user_data_user_area);
		birthdayLayout = (LeftTextRightTextImageLayout) findViewById(R.id.user_data_user_birthday);
		nameLayout = (LeftTextRightTextImageLayout) findViewById(R.id.user_data_user_name);
		phoneLayout = (LeftTextRightTextImageLayout) findViewById(R.id.user_data_user_phone);
		sexLayout = (LeftTextRightTextImageLayout) findViewById(R.id.user_data_user_sex);

		avatarLayout.setBackgroundResource(R.color.g9);
		areaLayout.setBackgroundResource(R.color.g9);
		birthdayLayout.setBackgroundResource(R.color.g9);
		nameLayout.setBackgroundResource(R.color.g9);
		phoneLayout.setBackgroundResource(R.color.g9);
		sexLayout.setBackgroundResource(R.color.g9);

		avatarLayout.setLeftText(AppUtils.getLocalizedString(R.string.user_avatar));
		areaLayout.setLeftText(AppUtils.getLocalizedString(R.string.user_area));
		birthdayLayout.setLeftText(AppUtils.getLocalizedString(R.string.user_birthday));
		nameLayout.setLeftText(AppUtils.getLocalizedString(R.string.user_name));
		phoneLayout.setLeftText(AppUtils.getLocalizedString(R.string.user_phone));
		sexLayout.setLeftText(AppUtils.getLocalizedString(R.string.user_sex));
		
		// Because all rows share one listener, adding a row needs both an id here and a matching
		// case in onClick's switch.
		avatarLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
	}

	private void initTitleBar() {
		TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		// The back arrow is handled by UserDataBackClickListener, which is given this activity;
		// the middle title has no icon and no click handler.
		titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new UserDataBackClickListener(this));
		titleLayout.setMiddleTextSimple(getResources().getString(R.string.user_data), 0, null);
	}

	@Override
	public void onAck(ResponseEntity packet) {
		// runOnUiThread posts the runnable when called off the main thread and runs it at once
		// when already on it, so the runnable may touch views either way.
		runOnUiThread(new UserDataUpdateRunnable(this, packet));
	}

	protected void updateRows() {
        
		// A missing birthday or gender falls back to the localized not-set text in color g5, while
		// set values use g2.
		if (userInfo.hasBirthday()) {
			// Keeps birthdayMillis in step with the stored birthday, so the picker opens on it and
			// submitBirthdayChange compares against it. Without a birthday, birthdayMillis keeps its
			// previous value, which starts at 0.
			birthdayMillis = userInfo.getBirthdayMillis();
			birthdayLayout.setRightTextStyle(DateUtils.formatChineseDate(userInfo.getBirthdayMillis()), 0,AppUtils.getResColor(R.color.g2));
		} else {
			birthdayLayout.setRightTextStyle(AppUtils.getLocalizedString(R.string.user_unsetting), 0,AppUtils.getResColor(R.color.g5));
		}

		ImageHelper.displayAvatar(userInfo.getAvatar(), R.drawable.button_niming_n_s, avatarLayout.getAvatar());
		// Area, name and phone are shown as given, with no not-set fallback.
		areaLayout.setRightTextStyle(userInfo.getArea(), 0, AppUtils.getResColor(R.color.g2));
		nameLayout.setRightTextStyle(userInfo.getName(), 0, AppUtils.getResColor(R.color.g2));
		phoneLayout.setRightTextStyle(userInfo.getMobile(), 0,AppUtils.getResColor(R.color.g2));

		if (userInfo.hasGender()) {
			// Code 0 shows the women label; any other code, for example 1 or 2, shows the men
			// label.
			if (userInfo.getGenderCode() == 0) {
				sexLayout.setRightTextStyle(AppUtils.getLocalizedString(R.string.user_sex_women), 0,AppUtils.getResColor(R.color.g2));
			} else {
				sexLayout.setRightTextStyle(AppUtils.getLocalizedString(R.string.user_sex_men), 0,AppUtils.getResColor(R.color.g2));
			}
		} else {
			sexLayout.setRightTextStyle(AppUtils.getLocalizedString(R.string.user_unsetting), 0, AppUtils.getResColor(R.color.g5));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_data_user_avatar:
			// Request code 201 routes the picked photo to the 201 case of onActivityResult.
			PictureActivity.startPick(UserDataActivity.this, 201, 1);
			break;
		case R.id.user_data_user_name:
			// Request code 100; the editor gets the current name and a title string, and its
			// result is read from key_name.
			UpdateNameActivity.start(UserDataActivity.this, 100, userInfo.getName(), AppUtils.getLocalizedString(R.string.settings_name));
			break;
		case R.id.user_data_user_sex:
			// The editor gets the current gender code, or -1 when none is stored, under request
			// code 101.
			if (userInfo.hasGender()) {
				UpdateSexActivity.start(UserDataActivity.this, 101,userInfo.getGenderCode());
			} else {
				UpdateSexActivity.start(UserDataActivity.this, 101,-1);
			}
			break;
		case R.id.user_data_user_birthday:
			if (null == birthdayPicker) {
				birthdayPicker = new DatePickerPopup(this, R.string.date_birthday_title);
				birthdayPicker.setWheelCyclic(false);
				birthdayPicker.setDateListener(this);
			}
			// Reset on every open, so the wheel starts on birthdayMillis, which holds the stored
			// or last picked date.
			birthdayPicker.setSelectedDate(birthdayMillis);
			birthdayPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.user_data_user_area:
			// Request code 102; its result is read from key_area.
			UserAreaSelectActivity.start(UserDataActivity.this, 102);
			break;
		case R.id.user_data_user_phone:
			// The value 3 is handed to SendSmsActivity as given; onActivityResult has no case for
			// the phone row.
			SendSmsActivity.start(UserDataActivity.this, 3);
			break;
		default:
			break;
		}
	}
	
	private void submitBirthdayChange() {
		// Compares formatted date strings, not millis, so two instants that format to the same
		// text count as no change and nothing is sent.
		if (DateUtils.formatChineseDate(birthdayMillis).equals(DateUtils.formatChineseDate(userInfo.getBirthdayMillis()))) {
			return;
		} else {
			ResultCountPacket packet = new ResultCountPacket();
			UserProfile userProfile = new UserProfile();
			userProfile.setUid(SessionManager.getInstance().getUid());
			userProfile.setBirthday(birthdayMillis);
			packet.setResult(userProfile);
			// Birthday edits use count 8. The other edits use 1 for name, 2 for avatar, 4 for
			// gender and 16 for area, each with only that field set on the UserProfile.
			packet.setCount(8);
			SessionManager.getInstance().getProcessor().send(packet);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case acts only on RESULT_OK with non-null data, so a cancelled editor changes
		// nothing.
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK && null != data) {
				// The name is sent and written to the row in the same step; userInfo itself is not
				// updated here.
				userName = data.getStringExtra("key_name");
				ResultCountPacket packet = new ResultCountPacket();
				UserProfile userProfile = new UserProfile();
				userProfile.setUid(SessionManager.getInstance().getUid());
				userProfile.setName(userName);
				packet.setResult(userProfile);
				packet.setCount(1);
				SessionManager.getInstance().getProcessor().send(packet);
				nameLayout.setRightTextStyle(userName, 0, AppUtils.getResColor(R.color.g2));
			}
			break;
		case 101:
			if (resultCode == RESULT_OK && null != data) {
				sex = data.getIntExtra("key_sex", -1);
				if (sex != -1) {
					ResultCountPacket packet = new ResultCountPacket();
					UserProfile userProfile = new UserProfile();
					userProfile.setUid(SessionManager.getInstance().getUid());
					userProfile.setGender(sex);
					packet.setResult(userProfile);
					packet.setCount(4);
					SessionManager.getInstance().getProcessor().send(packet);

					// Same mapping as updateRows: 0 shows women, and any other code that is not -1
					// shows men.
					if (sex == 0) {
						sexLayout.setRightTextStyle(AppUtils.getLocalizedString(R.string.user_sex_women), 0, AppUtils.getResColor(R.color.g2));
					} else {
						sexLayout.setRightTextStyle(AppUtils.getLocalizedString(R.string.user_sex_men), 0, AppUtils.getResColor(R.color.g2));
					}
				}
			}
			break;
		case 102:
			if (resultCode == RESULT_OK && null != data) {
				String area = data.getStringExtra("key_area");
				// A null or empty area sends nothing and leaves the row as it was.
				if (!TextUtils.isEmpty(area)) {
					ResultCountPacket packet = new ResultCountPacket();
					UserProfile userProfile = new UserProfile();
					userProfile.setUid(SessionManager.getInstance().getUid());
					userProfile.setArea(area);
                    packet.setResult(userProfile);
					packet.setCount(16);
					SessionManager.getInstance().getProcessor().send(packet);
					areaLayout.setRightTextStyle(area, 0, AppUtils.getResColor(R.color.g2));
				}
			}
			break;
		case 200:
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<JyPhoto> pathList = data.getParcelableArrayListExtra("key_avatarpath");
				if (pathList != null && !pathList.isEmpty()) {
					// Only the first picked photo's large picture is used, and it is shown before
					// the update is sent.
					String avator = pathList.get(0).getLargePicture();
					ImageHelper.displayAvatar(avator, R.drawable.button_niming_n_s, avatarLayout.getAvatar());
					ResultCountPacket packet = new ResultCountPacket();
					UserProfile userProfile = new UserProfile();
					userProfile.setUid(SessionManager.getInstance().getUid());
					userProfile.setAvatar(avator);
					userProfile.setType(1);
					packet.setResult(userProfile);
					packet.setCount(2);
					SessionManager.getInstance().getProcessor().send(packet);
				}
			}
			break;
		case 201:
			// 设置用户头像
			if (resultCode == RESULT_OK && null != data) {
				// Same handling as the 200 case: the first photo is shown at once, then sent with
				// type 1 and count 2.
				ArrayList<JyPhoto> pathList = data.getParcelableArrayListExtra("key_avatarpath");
				if (pathList != null && !pathList.isEmpty()) {
					String avator = pathList.get(0).getLargePicture();
					ImageHelper.displayAvatar(avator, R.drawable.button_niming_n_s, avatarLayout.getAvatar());
					ResultCountPacket packet = new ResultCountPacket();
					UserProfile userProfile = new UserProfile();
					userProfile.setUid(SessionManager.getInstance().getUid());
					userProfile.setAvatar(avator);
					userProfile.setType(1);
					packet.setResult(userProfile);
					packet.setCount(2);
					SessionManager.getInstance().getProcessor().send(packet);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDateSelected(long dateInMillis) {
		// birthdayMillis must be set before submitBirthdayChange, which reads the field rather than
		// the argument.
		birthdayMillis = dateInMillis;
		// The row shows the picked date even when submitBirthdayChange finds it equal to the
		// stored one and sends nothing.
		birthdayLayout.setRightTextStyle(DateUtils.formatChineseDate(dateInMillis), 0, AppUtils.getResColor(R.color.g2));
		submitBirthdayChange();
	}
}
