/*
 * Shows and edits a device's clock settings: automatic date and time, 12- or 24-hour display, and
 * a manually picked date and time. On creation it registers with the device's
 * DeviceConnectionManager and ControlManager and sends a state-1 control request. Replies are
 * moved to the UI thread, stored in settingEntity or ctrlEntity, and drawn by refreshFromSettings.
 * Checkbox changes go out as QLoveSettingEntity updates and picker results as state-2 control
 * entities, and the labels change before the device answers. Failure callbacks redraw from the
 * last stored entities, which puts the screen back to the device's last known state.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.manager.ControlManager;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.TimeUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.DatePickerDialog;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;
import com.obdarex.qinjian.views.LeftTwoTextRightTextImageLayout;
import com.obdarex.qinjian.views.TimePickerDialog;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.Calendar;
import java.util.Date;

public class QLoveToolsTimeActivity extends QinJianBaseActivity implements View.OnClickListener, ControlManager.ControlListener,
		DeviceConnectionManager.SettingListener, DatePickerDialog.DatePickerListener, TimePickerDialog.TimePickerListener {
	private static final String logTag = QLoveToolsTimeActivity.class.getSimpleName();

	/**
	 * Read from the "key_content" extra; its uid selects the per-device manager instances used
	 * everywhere below, so every manager call dereferences it.
	 */
	JyQLoveDeviceInfo deviceInfo;
	private LeftTextRightCheckLayout autoTimeLayout;
	private LeftTwoTextRightTextImageLayout dateLayout;
	private LeftTwoTextRightTextImageLayout timeLayout;
	private LeftTwoTextRightCheckLayout format24Layout;
	private CheckBoxView autoTimeCheckBox;
	private CheckBoxView format24CheckBox;

	private DatePickerDialog dateDialog;
	private TimePickerDialog timeDialog;

	/**
	 * The last setting and control snapshots from the device; both start null, and time labels and
	 * pickers are filled only once both exist and the control snapshot has a time.
	 */
	QLoveSettingEntity settingEntity;
	QLoveCtrlEntity ctrlEntity;

	/**
	 * Local copy of the auto-datetime setting; while true, taps on the date and time rows open no
	 * picker.
	 */
	boolean autoTime = true;
	/**
	 * Chooses the label format and how onTimeSet and refreshFromSettings map between picker values
	 * and device hours.
	 */
	boolean format24Hour = false;

	public static void launch(Context cxt, JyQLoveDeviceInfo deviceInfo) {
		Intent i = new Intent(cxt, QLoveToolsTimeActivity.class);
		i.putExtra("key_content", deviceInfo);
		cxt.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up views, and deviceInfo loaded before
		// registerListeners reads its uid; initViews precedes registerListeners because the
		// callbacks it enables draw into those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qlove_tools_time);
		loadDeviceFromIntent();
		setupTitleBar();

		initViews();
		registerListeners();
	}

	private void loadDeviceFromIntent() {
		deviceInfo = getIntent().getParcelableExtra("key_content");
		if (deviceInfo == null) {
		}
	}

	private void setupTitleBar() {
		TitleLayout titlebar = (TitleLayout) findViewById(R.id.titlebar);
		titlebar.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar.setMiddleTextSimple(getResources().getString(R.string.qlove_tools_menu_time), 0, null);
	}

	private void initViews() {
		autoTimeLayout = (LeftTextRightCheckLayout) findViewById(R.id.qlove_tools_auto_time);
		dateLayout = (LeftTwoTextRightTextImageLayout) findViewById(R.id.qlove_tools_set_date);
		timeLayout = (LeftTwoTextRightTextImageLayout) findViewById(R.id.qlove_tools_set_time);
		format24Layout = (LeftTwoTextRightCheckLayout) findViewById(R.id.qlove_tools_format24);
		autoTimeCheckBox = autoTimeLayout.getCheckBox();
		format24CheckBox = format24Layout.getCheckBox();
		autoTimeLayout.setBackgroundResource(R.color.g9);
		dateLayout.setBackgroundResource(R.color.g9);
		timeLayout.setBackgroundResource(R.color.g9);
		format24Layout.setBackgroundResource(R.color.g9);

		autoTimeLayout.setLeftText(AppUtils.getResString(R.string.qlove_tools_autotime));
		dateLayout.setLeftFirstText(AppUtils.getResString(R.string.qlove_tools_setdate));
		timeLayout.setLeftFirstText(AppUtils.getResString(R.string.qlove_tools_settime));
		format24Layout.setLeftText(AppUtils.getResString(R.string.qlove_tools_format24));

		autoTimeLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		format24Layout.setOnClickListener(this);
		autoTimeCheckBox.setOnCheckedChangeListener(autoTimeListener);
		format24CheckBox.setOnCheckedChangeListener(format24Listener);

		dateDialog = new DatePickerDialog(this, R.string.qlove_tools_settingdate);
		dateDialog.setDatePickerListener(this);
		dateDialog.setShowTime(false);
		timeDialog = new TimePickerDialog(this, R.string.qlove_tools_settingtime);
		timeDialog.setTimePickerListener(this);
	}

	/**
	 * Both listeners are added before the state-1 request is sent, so its reply reaches
	 * onCtrlUpdated and fills ctrlEntity.
	 */
	final void registerListeners() {
		DeviceConnectionManager.getInstance(deviceInfo.getUid()).addListener(this);
		QLoveCtrlEntity entity = new QLoveCtrlEntity();
		entity.setState(1);
		ControlManager.getInstance(deviceInfo.getUid()).addListener(this).send(entity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the same per-uid manager instances so they stop calling back
		// into a destroyed screen.
		DeviceConnectionManager.getInstance(deviceInfo.getUid()).removeListener(this);
		ControlManager.getInstance(deviceInfo.getUid()).removeListener(this);
	}

	/**
	 * Stores the flag and only restyles the first text of the date and time rows, g5 when
	 * automatic and g2 when manual; onClick checks the flag itself to decide whether pickers open.
	 */
	private void applyAutoTime(boolean autoTime) {
		this.autoTime = autoTime;
		if (autoTime) {
			dateLayout.setLeftFirstTextStyle(null, 0, AppUtils.getResColor(R.color.g5));
			timeLayout.setLeftFirstTextStyle(null, 0, AppUtils.getResColor(R.color.g5));
		} else {
			dateLayout.setLeftFirstTextStyle(null, 0, AppUtils.getResColor(R.color.g2));
			timeLayout.setLeftFirstTextStyle(null, 0, AppUtils.getResColor(R.color.g2));
		}
	}

	/**
	 * The flag and the picker mode change before relabelling, so the next picker result is read
	 * with the matching hour mapping.
	 */
	final void setFormat24(boolean format) {
		this.format24Hour = format;
		timeDialog.set24HourFormat(this.format24Hour);
		if(format) {
			refreshTimeLabelsAlt();
		} else {
			refreshTimeLabels();
		}
	}

	/**
	 * Writes the device time in 12-hour form to both the time row and the 24-hour row; it does
	 * nothing until both snapshots exist and the control snapshot has a time.
	 */
	private void refreshTimeLabels() {
		if (ctrlEntity != null && ctrlEntity.getTime() != null && settingEntity != null) {
			timeLayout.setLeftSecondText(TimeUtils.formatTime12(ctrlEntity.getTime().getHour(), ctrlEntity.getTime().getMinute()));
			format24Layout.setSecondLeftText(TimeUtils.formatTime12(ctrlEntity.getTime().getHour(), ctrlEntity.getTime().getMinute()));
		}
	}

	/**
	 * Same guard and targets as refreshTimeLabels, formatted with formatTime24.
	 */
	private void refreshTimeLabelsAlt() {
		if (ctrlEntity != null && ctrlEntity.getTime() != null && settingEntity != null) {
			timeLayout.setLeftSecondText(TimeUtils.formatTime24(ctrlEntity.getTime().getHour(), ctrlEntity.getTime().getMinute()));
			format24Layout.setSecondLeftText(TimeUtils.formatTime24(ctrlEntity.getTime().getHour(), ctrlEntity.getTime().getMinute()));
		}
	}

	/**
	 * Updates local state at once, then sends a setting entity with index 4 holding only the
	 * auto-datetime flag; the outcome arrives through onSettingUpdated or the setting failure
	 * callback.
	 */
	private CheckBoxView.CheckChangeListener autoTimeListener = new CheckBoxView.CheckChangeListener() {
		@Override
		public void onCheckChanged(int id, boolean isChecked) {
			applyAutoTime(isChecked);

			QLoveSettingEntity entity = new QLoveSettingEntity();
			entity.setIndex(4);
			entity.setAutoDatetime(isChecked);
			DeviceConnectionManager.getInstance(deviceInfo.getUid()).sendSetting(entity);
		}
	};

	/**
	 * Same pattern as autoTimeListener, using index 5 and the 24-hour flag.
	 */
	private CheckBoxView.CheckChangeListener format24Listener = new CheckBoxView.CheckChangeListener() {
		@Override
		public void onCheckChanged(int id, boolean isChecked) {
			setFormat24(isChecked);
			QLoveSettingEntity entity = new QLoveSettingEntity();
			entity.setIndex(5);
			entity.setHourClock24(isChecked);
			DeviceConnectionManager.getInstance(deviceInfo.getUid()).sendSetting(entity);
		}
	};

	/**
	 * Both pickers pop up anchored at the bottom centre of the window's decor view with zero
	 * offset.
	 */
	public void showDatePicker() {
		dateDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void showTimePicker() {
		timeDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.qlove_tools_auto_time: {
				// Flips the checkbox and then calls the listener directly with the new value, so
				// tapping the row sends the same setting as tapping the checkbox.
				boolean autoTime = autoTimeCheckBox.isChecked();
				autoTimeCheckBox.setChecked(!autoTime);
				autoTimeListener.onCheckChanged(v.getId(), !autoTime);
				break;
			}
			case R.id.qlove_tools_set_date:
				// Only in manual mode; if the device is offline the user is told and the screen is
				// redrawn from the stored snapshots instead of opening the picker.
				if (!autoTime) {
					if(!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
						ToastUtils.show(R.string.qlove_onesetmenu_not_online);
						refreshFromSettings();
					} else {
						showDatePicker();
					}
				}
				break;
			case R.id.qlove_tools_set_time:
				if (!autoTime) {
					if(!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
						ToastUtils.show(R.string.qlove_onesetmenu_not_online);
						refreshFromSettings();
					} else {
						showTimePicker();
					}
				}
				break;
			case R.id.qlove_tools_format24: {
				boolean format24 = format24CheckBox.isChecked();
				format24CheckBox.setChecked(!format24);
				format24Listener.onCheckChanged(v.getId(), !format24);
				break;
			}
		}
	}

	@Override
	public void onDateSet(long datetime) {
		showLoadingDialog();

		// Splits the picked instant into local year, month and day; Calendar months count from
		// zero, so March reads as 2 and is sent as 3.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(datetime));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// This state-2 request carries only year, month and day; hour and minute are left unset.
		QLoveCtrlEntity datectrlEntity = new QLoveCtrlEntity();
		datectrlEntity.setState(2);
		QLoveCtrlEntity.QLoveCtrlTimeEntity timectrlEntity = new QLoveCtrlEntity.QLoveCtrlTimeEntity();
		timectrlEntity.setYear(year);
		timectrlEntity.setMonth(month);
		timectrlEntity.setDay(day);
		datectrlEntity.setTime(timectrlEntity);
		ControlManager.getInstance(deviceInfo.getUid()).send(datectrlEntity);

		// Label and picker change before the device confirms; a failure reply redraws from the
		// stored snapshot, undoing this.
		dateLayout.setLeftSecondText(TimeUtils.formatDate(datetime));
		dateDialog.setDate(datetime);
	}

	@Override
	public void onTimeSet(int amPm, int hour, int minute) {
		showLoadingDialog();

		// convert the 12-hour picker value into the device's hour value
		if(!format24Hour) {
			// In 12-hour mode the picker hour becomes a device hour: with amPm 0, 0 gives 1 and 11
			// gives 12; with amPm 1, 0 gives 13, 10 gives 23 and 11 gives 0. In 24-hour mode the
			// hour passes through unchanged.
			if (amPm == 1) {
				hour = hour == 11 ? 0 : hour + 13;
			} else {
				hour += 1;
			}
		}
		if (format24Hour) {
			timeLayout.setLeftSecondText(TimeUtils.formatTime24(hour, minute));
			format24Layout.setSecondLeftText(TimeUtils.formatTime24(hour, minute));
		} else {
			timeLayout.setLeftSecondText(TimeUtils.formatTime12(hour, minute));
			format24Layout.setSecondLeftText(TimeUtils.formatTime12(hour, minute));
		}

		// Like the date request, this state-2 entity carries only hour and minute.
		QLoveCtrlEntity entity = new QLoveCtrlEntity();
		entity.setState(2);
		QLoveCtrlEntity.QLoveCtrlTimeEntity timeEntity = new QLoveCtrlEntity.QLoveCtrlTimeEntity();
		timeEntity.setHour(hour);
		timeEntity.setMinute(minute);
		entity.setTime(timeEntity);
		ControlManager.getInstance(deviceInfo.getUid()).send(entity);
	}

	@Override
	public void onSettingLoaded(final QLoveSettingEntity newEntity) {
		// The snapshot is replaced and redrawn inside runOnUiThread because the redraw touches
		// views.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				settingEntity = newEntity;
				refreshFromSettings();
			}
		});
	}

	@Override
	public void onSettingFailed(int failureReason, String description) {

	}

	/**
	 * Checkboxes and row colours need only the setting snapshot; the date label, picker positions
	 * and time labels also need a control snapshot with a time.
	 */
	final void refreshFromSettings() {
		if (settingEntity != null) {
			autoTimeCheckBox.setChecked(settingEntity.isAutoDatetime());
			format24CheckBox.setChecked(settingEntity.isHourClock24());
			applyAutoTime(settingEntity.isAutoDatetime());
		}
		if (ctrlEntity != null && ctrlEntity.getTime() != null && settingEntity != null) {
			//刷新24小时对应的标签
			setFormat24(settingEntity.isHourClock24());
			QLoveCtrlEntity.QLoveCtrlTimeEntity timectrlEntity = ctrlEntity.getTime();
			dateLayout.setLeftSecondText(TimeUtils.formatYearMonthDay(timectrlEntity.getYear(), timectrlEntity.getMonth(), timectrlEntity.getDay()));
			// The month is passed minus one, undoing the plus one applied in onDateSet.
			dateDialog.setDate(TimeUtils.toMillis(timectrlEntity.getYear(), timectrlEntity.getMonth() - 1, timectrlEntity.getDay()));
			if(!format24Hour) {
				// Inverse of onTimeSet's 12-hour mapping: hour 0 gives PM value 11, hours 13 to 23
				// give PM hour minus 13 (15 gives 2), and 1 to 12 give AM hour minus 1 (12 gives
				// 11).
				if (timectrlEntity.getHour() == 0) {
					timeDialog.setTime(1, 11, timectrlEntity.getMinute());
				} else if (timectrlEntity.getHour() > 12) {
					timeDialog.setTime(1, timectrlEntity.getHour() - 13, timectrlEntity.getMinute());
				} else {
					timeDialog.setTime(0, timectrlEntity.getHour() - 1, timectrlEntity.getMinute());
				}
			} else {
				// In 24-hour mode the picker gets the hour unchanged with amPm 0.
				timeDialog.setTime(0, timectrlEntity.getHour(), timectrlEntity.getMinute());
			}
		}
	}

	@Override
	public void onSettingUpdated(final QLoveSettingEntity newEntity, int messageId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				settingEntity = newEntity;
				refreshFromSettings();
			}
		});
	}

	@Override
	public void onSettingFailed(final QLoveSettingEntity newEntity, final int messageId, int failureReason, String description) {
		// The failed entity is not stored, so the redraw uses the snapshots from before the
		// attempt.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//恢复时间选择状态
				refreshFromSettings();
			}
		});
	}

	@Override
	public void onCtrlUpdated(final QLoveCtrlEntity newEntity, int messageId) {
		// Every control reply, including answers to the state-1 request and to date or time
		// changes, replaces the control snapshot.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ctrlEntity = newEntity;
				refreshFromSettings();
			}
		});
	}

	@Override
	public void onCtrlFailed(final QLoveCtrlEntity newEntity, int messageId, int failureReason, String description) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//恢复时间选择状态
				refreshFromSettings();
			}
		});
	}

}
