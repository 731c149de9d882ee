/*
 * Shows and edits a device's clock: whether time is set automatically, the date, the time of day
 * and the 24-hour format. On create it reads the device from the intent, builds the rows and the
 * two picker popups, registers as listener on the device's connection and control managers and
 * sends a type 1 control request for the current time. Replies are handed to the UI thread with
 * runOnUiThread, kept in settingEntity and ctrlEntity, and redrawn by refreshView, which also
 * presets both pickers. Checkbox toggles send setting entities, and date or time picks send type 2
 * control entities; each shows loading until a result or error callback hides it. Both listeners
 * are removed in onDestroy.
 */
package com.obdarex.qinjian.activity;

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
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;
import com.obdarex.qinjian.views.LeftTwoTextRightTextImageLayout;
import com.obdarex.qinjian.views.SchedulePopup;
import com.obdarex.qinjian.views.TimePickerPopup;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * 设备时间设置
 */
public class QLoveToolsTimeActivityTwo extends QinJianBaseActivity implements View.OnClickListener, ControlManager.ControlListener, DeviceConnectionManager.SettingListener, SchedulePopup.TimeSelectListener, TimePickerPopup.OnTimeSelectedListener {

    private static final String TAG = QLoveToolsTimeActivityTwo.class.getSimpleName();

    /**
     * Device read from the "key_content" extra; its id picks the manager instances used for every
     * request and listener.
     */
    JyQLoveDeviceInfo deviceInfo;
    private LeftTwoTextRightCheckLayout autoTimeLayout;
    private LeftTwoTextRightTextImageLayout setDateLayout;
    private LeftTwoTextRightTextImageLayout setTimeLayout;
    private LeftTwoTextRightCheckLayout format24Layout;
    private CheckBoxView autoTimeCheckBox;
    private CheckBoxView format24CheckBox;
    private SchedulePopup dateDialog;
    private TimePickerPopup timeDialog;

    /**
     * Last settings pushed through onSettingChanged; it stays null until the first one arrives,
     * and while null refreshView leaves the checkboxes and time text alone.
     */
    QLoveSettingEntity settingEntity;
    /**
     * Last control reply that carried a time entity; it is set only in onCtrlResult, and the date
     * and time text come from it.
     */
    QLoveCtrlEntity ctrlEntity;

    /**
     * Starts true, so taps on the date and time rows open no picker until a setting or a toggle
     * turns auto time off.
     */
    boolean timeAutoEnabled = true;
    /**
     * Starts false, so picker output is read as 12-hour until the settings or the toggle say
     * otherwise.
     */
    boolean format24Enabled = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlove_tools_time);
        // loadDeviceInfo must run first because registerCallbacks dereferences deviceInfo, and
        // initViews must come before registerCallbacks because the replies it triggers end in
        // refreshView, which touches the views.
        loadDeviceInfo();
        initTitleBar();
        initViews();
        registerCallbacks();
    }

    private void loadDeviceInfo() {
        deviceInfo = getIntent().getParcelableExtra("key_content");
        if (deviceInfo == null) {
        }
    }

    private void initTitleBar() {
        TitleLayout titleBar = (TitleLayout) findViewById(R.id.titlebar);
        titleBar.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setMiddleTextSimple(getResources().getString(R.string.qlove_tools_menu_time), 0, null);
    }

    private void initViews() {
        autoTimeLayout = (LeftTwoTextRightCheckLayout) findViewById(R.id.qlove_tools_auto_time);
        setDateLayout = (LeftTwoTextRightTextImageLayout) findViewById(R.id.qlove_tools_set_date);
        setTimeLayout = (LeftTwoTextRightTextImageLayout) findViewById(R.id.qlove_tools_set_time);
        format24Layout = (LeftTwoTextRightCheckLayout) findViewById(R.id.qlove_tools_format24);
        // The checkboxes come from their row layouts, so the change listeners below are attached
        // to the boxes drawn inside those rows.
        autoTimeCheckBox = autoTimeLayout.getCheckBox();
        format24CheckBox = format24Layout.getCheckBox();

        autoTimeLayout.setBackgroundResource(R.color.g9);
        setDateLayout.setBackgroundResource(R.color.g9);
        setTimeLayout.setBackgroundResource(R.color.g9);
        format24Layout.setBackgroundResource(R.color.g9);

        autoTimeLayout.setLeftText(AppUtils.getResString(R.string.qlove_tools_autotime));
        setDateLayout.setLeftFirstText(AppUtils.getResString(R.string.qlove_tools_setdate));
        setTimeLayout.setLeftFirstText(AppUtils.getResString(R.string.qlove_tools_settime));
        format24Layout.setLeftText(AppUtils.getResString(R.string.qlove_tools_format24));
        autoTimeLayout.setOnClickListener(this);
        setDateLayout.setOnClickListener(this);
        setTimeLayout.setOnClickListener(this);
        format24Layout.setOnClickListener(this);
        // autoTimeListener and format24Listener are field initialisers, which run when the
        // activity is constructed, so they are already non-null here.
        autoTimeCheckBox.setOnCheckedChangeListener(autoTimeListener);
        format24CheckBox.setOnCheckedChangeListener(format24Listener);

        // The date popup has its time part hidden, so it yields only a day; onDateSelected
        // receives it as milliseconds.
        dateDialog = new SchedulePopup(this, R.string.qlove_tools_settingdate);
        dateDialog.setOnDateSelectListener(this);
        dateDialog.setTimeVisible(false);
        // The time popup's 12- or 24-hour mode is switched later by setFormat24, and
        // onTimeSelected reads its period and hour indexes according to format24Enabled.
        timeDialog = new TimePickerPopup(this, R.string.qlove_tools_settingtime);
        timeDialog.setOnTimeSelectListener(this);
    }

    final void registerCallbacks() {
        // Registered before any request goes out, so setting changes and results reach this
        // activity's callbacks.
        DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).addListener(this);

        QLoveCtrlEntity ctrl = new QLoveCtrlEntity();
        ctrl.setType(1);
        // The listener is added in the same chain just before the type 1 request is sent, so the
        // reply with the current time can reach onCtrlResult.
        ControlManager.getInstance(deviceInfo.getDeviceId()).addListener(this).send(ctrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instances from the managers looked up by the same device id.
        DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).removeListener(this);
        ControlManager.getInstance(deviceInfo.getDeviceId()).removeListener(this);
    }


    /**
     * When the device is online, auto-time state and row colours change at once, before the device
     * answers; only the auto-time field is set in the sent entity, and loading stays up until
     * onSettingResult or onSettingError.
     */
    private CheckBoxView.OnCheckChangedListener autoTimeListener = new CheckBoxView.OnCheckChangedListener() {
        @Override
        public void onCheckChanged(int checkboxId, boolean isChecked) {
            if (DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).isOnline()) {
                setTimeAutoEnabled(isChecked);
                QLoveSettingEntity entity = new QLoveSettingEntity();
                entity.setAutoTime(isChecked);
                DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).sendSetting(entity);
                showLoading();
            } else {
                ToastUtils.show(R.string.qlove_onesetmenu_not_online);
                // refreshView puts the box back to the stored setting; if no setting has arrived
                // yet, the box keeps the toggled value.
                refreshView();
            }
        }
    };

    /**
     * Mirrors autoTimeListener for the 24-hour flag: the picker and time text switch format at
     * once, and only the 24-hour field is sent.
     */
    private CheckBoxView.OnCheckChangedListener format24Listener = new CheckBoxView.OnCheckChangedListener() {
        @Override
        public void onCheckChanged(int checkboxId, boolean isChecked) {
            if (DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).isOnline()) {
                setFormat24(isChecked);
                QLoveSettingEntity entity = new QLoveSettingEntity();
                entity.set24HourFormat(isChecked);
                DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).sendSetting(entity);
                showLoading();
            } else {
                ToastUtils.show(R.string.qlove_onesetmenu_not_online);
                refreshView();
            }
        }
    };

    /**
     * Stores the flag that onClick checks before opening a picker, and colours the right text of
     * the date and time rows with g5 when auto time is on and g2 when it is off.
     */
    private void setTimeAutoEnabled(boolean enabled) {
        timeAutoEnabled = enabled;
        if (enabled) {
            setDateLayout.setRightText(null, 0, AppUtils.getResColor(R.color.g5));
            setTimeLayout.setRightText(null, 0, AppUtils.getResColor(R.color.g5));
        } else {
            setDateLayout.setRightText(null, 0, AppUtils.getResColor(R.color.g2));
            setTimeLayout.setRightText(null, 0, AppUtils.getResColor(R.color.g2));
        }
    }

    /**
     * The flag is stored and the picker switched even when the show methods below return early
     * because the time or settings are not known yet.
     */
    private void setFormat24(boolean enabled) {
        format24Enabled = enabled;
        timeDialog.set24HourFormat(enabled);
        if (enabled) {
            // 24小时制
            showAlternateTime();
        } else {
            // 12小时制
            showPlainTime();
        }
    }

    private void  showPlainTime() {
        // Nothing is drawn until both a time reply and settings exist, so the rows keep their
        // earlier text.
        if (ctrlEntity == null || ctrlEntity.getTimeEntity() == null || settingEntity == null) {
            return;
        }
        setTimeLayout.setLeftSecondText(TimeUtils.formatTime12(ctrlEntity.getTimeEntity().getHour(), ctrlEntity.getTimeEntity().getMinute()));
        // The format row shows the current time as its second line as well, so the two rows always
        // show the same string.
        format24Layout.setSecondLeftText(TimeUtils.formatTime12(ctrlEntity.getTimeEntity().getHour(), ctrlEntity.getTimeEntity().getMinute()));
    }

    private void showAlternateTime() {
        if (ctrlEntity == null || ctrlEntity.getTimeEntity() == null || settingEntity == null) {
            return;
        }
        setTimeLayout.setLeftSecondText(TimeUtils.formatTime24(ctrlEntity.getTimeEntity().getHour(), ctrlEntity.getTimeEntity().getMinute()));
        format24Layout.setSecondLeftText(TimeUtils.formatTime24(ctrlEntity.getTimeEntity().getHour(), ctrlEntity.getTimeEntity().getMinute()));
    }


    public void showDatePicker() {
        // Both pickers are anchored to the window's decor view and shown at the bottom centre with
        // no offset.
        dateDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void showTimePicker() {
        timeDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // A tap anywhere on the row flips the box and calls its listener directly with the new
            // value, so the row and the box act the same.
            case R.id.qlove_tools_auto_time:
                boolean flag = autoTimeCheckBox.isChecked();
                autoTimeCheckBox.setChecked(!flag);
                autoTimeListener.onCheckChanged(v.getId(), !flag);
                break;

            case R.id.qlove_tools_set_date:
                // Date and time rows react only when auto time is off; when the device is offline
                // a toast is shown and refreshView restores the stored state.
                if (!timeAutoEnabled) {
                    if (!DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).isOnline()) {
                        ToastUtils.show(R.string.qlove_onesetmenu_not_online);
                        refreshView();
                        return;
                    }
                    showDatePicker();
                }
                break;

            case R.id.qlove_tools_set_time:
                if (!timeAutoEnabled) {
                    if (!DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).isOnline()) {
                        ToastUtils.show(R.string.qlove_onesetmenu_not_online);
                        refreshView();
                        return;
                    }
                    showTimePicker();
                }
                break;

            case R.id.qlove_tools_format24:
                boolean flag24 = format24CheckBox.isChecked();
                format24CheckBox.setChecked(!flag24);
                format24Listener.onCheckChanged(v.getId(), !flag24);
                break;

            default:
                break;
        }
    }

    /**
     * Splits the picked milliseconds with a Calendar in the default time zone. Calendar.MONTH is
     * zero-based, so a March date gives 2, which is sent as 3. The type 2 request carries only
     * year, month and day. The row text and the popup preset change at once, without waiting for
     * the reply.
     */
    @Override
    public void onDateSelected(long timeMillis) {
        showLoading();
        Calendar calendar = Calendar.getInstance();
        Date selectedDate = new Date(timeMillis);
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        QLoveCtrlEntity ctrlEntity = new QLoveCtrlEntity();
        ctrlEntity.setType(2);
        QLoveCtrlEntity.QLoveCtrlTimeEntity timeEntity = new QLoveCtrlEntity.QLoveCtrlTimeEntity();
        timeEntity.setYear(year);
        timeEntity.setMonth(month);
        timeEntity.setDay(day);
        ctrlEntity.setTimeEntity(timeEntity);
        ControlManager.getInstance(deviceInfo.getDeviceId()).send(ctrlEntity);
        // display
        setDateLayout.setLeftSecondText(TimeUtils.formatDate(timeMillis));
        dateDialog.setSelectedTime(timeMillis);
    }

    @Override
    public void onTimeSelected(int periodIndex, int hour, int minute) {
        showLoading();
        // 12小时制时把选择器的下标换算成24小时制的小时数
        if (!format24Enabled) {
            if (periodIndex == 1) {
                if (hour == 11) {
                    hour = 0;
                } else {
                    hour = hour + 13;
                }
            } else {
                hour = hour + 1;
            }
        }
        // display
        if (format24Enabled) {
            setTimeLayout.setLeftSecondText(TimeUtils.formatTime24(hour, minute));
            format24Layout.setSecondLeftText(TimeUtils.formatTime24(hour, minute));
        } else {
            setTimeLayout.setLeftSecondText(TimeUtils.formatTime12(hour, minute));
            format24Layout.setSecondLeftText(TimeUtils.formatTime12(hour, minute));
        }

        // request
        QLoveCtrlEntity ctrlEntity = new QLoveCtrlEntity();
        ctrlEntity.setType(2);
        QLoveCtrlEntity.QLoveCtrlTimeEntity timeEntity = new QLoveCtrlEntity.QLoveCtrlTimeEntity();
        timeEntity.setHour(hour);
        timeEntity.setMinute(minute);
        ctrlEntity.setTimeEntity(timeEntity);
        ControlManager.getInstance(deviceInfo.getDeviceId()).send(ctrlEntity);
    }

    @Override
    public void onSettingChanged(final QLoveSettingEntity entity) {
        // The new settings are stored and redrawn on the UI thread, where every other field of
        // this screen is read.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                settingEntity = entity;
                refreshView();
            }
        });
    }

    @Override
    public void onError(int requestId, String msg) {
    }

    /**
     * The first part syncs the checkboxes and auto-time state from the settings. The second part
     * runs only when both a time reply and settings are known; it applies the format, fills the
     * date row and presets both pickers.
     */
    final void refreshView() {
        if (settingEntity != null) {
            autoTimeCheckBox.setChecked(settingEntity.isAutoTime());
            format24CheckBox.setChecked(settingEntity.is24HourFormat());
            setTimeAutoEnabled(settingEntity.isAutoTime());
        }
        if (ctrlEntity != null && ctrlEntity.getTimeEntity() != null && settingEntity != null) {
            setFormat24(settingEntity.is24HourFormat());
            QLoveCtrlEntity.QLoveCtrlTimeEntity time = ctrlEntity.getTimeEntity();
            setDateLayout.setLeftSecondText(TimeUtils.formatYearMonthDay(time.getYear(), time.getMonth(), time.getDay()));
            // The month is passed less one, undoing the +1 added when a month is read from
            // Calendar in onDateSelected.
            dateDialog.setSelectedTime(TimeUtils.toMillis(time.getYear(), time.getMonth() - 1, time.getDay()));
            if (!format24Enabled) {
                // Hour 0 goes to period 1, index 11, as the forward mapping puts it.
                if (time.getHour() == 0) {
                    timeDialog.setTime(1, 11, time.getMinute());
                } else {
                    if (time.getHour() > 12) { // >= 13
                        // Example: hour 13 gives period 1, index 0, and hour 23 gives index 10,
                        // the reverse of onTimeSelected.
                        timeDialog.setTime(1, time.getHour() - 13, time.getMinute());
                    } else {
                        // Hours 1 to 12 give period 0, index hour minus one, so hour 12 becomes
                        // index 11.
                        timeDialog.setTime(0, time.getHour() - 1, time.getMinute());
                    }
                }

            } else {
                // In 24-hour mode the period is 0 and the index is the hour itself.
                timeDialog.setTime(0, time.getHour(), time.getMinute());
            }
        }
    }

    @Override
    public void onSettingResult(QLoveSettingEntity entity, int requestId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                refreshView();
            }
        });
    }

    @Override
    public void onSettingError(final QLoveSettingEntity entity, int requestId, int errorCode, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(R.string.qlove_settings_error);
                hideLoading();
                // The redraw sets the checkboxes and auto-time state back to the stored settings,
                // so a change shown before the device answered is rolled back.
                refreshView();
            }
        });
    }

    /**
     * Only replies that carry a time entity replace ctrlEntity; any other reply just hides
     * loading, so text set locally after a pick stays as it is.
     */
    @Override
    public void onCtrlResult(final QLoveCtrlEntity entity, int requestId) {
        runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 hideLoading();
                 if (entity.getTimeEntity() != null) {
                     ctrlEntity = entity;
                     refreshView();
                 }
             }
        });
    }

    @Override
    public void onCtrlError(final QLoveCtrlEntity entity, int requestId, int errorCode, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.show(R.string.qlove_settings_error);
                // Redraws from the last stored time reply, so text set locally in onDateSelected
                // or onTimeSelected is replaced by the last time the device reported, once both
                // time and settings are known.
                refreshView();
            }
        });
    }
}
