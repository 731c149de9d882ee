/*
 * Edits the schedule object held by MakeScheduleActivity, which this fragment and the selection
 * fragments all read and write as activity.schedule. onAttach stores the activity; onCreateView
 * then builds the rows in initViews and copies the schedule into them in refreshUi. Row taps
 * either open the shared date picker, whose result onDateSelected routes by pickerTargetId, or ask
 * the activity to show the repeat, remind or repeat-end screens. updateConfirmButton enables the
 * title-bar finish label, and finishEditing checks the schedule, returns it to the caller as the
 * extra key_schedule and closes the host.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.core.process.db.entity.GeoPoint;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.LocationActivity;
import com.obdarex.qinjian.activity.MakeScheduleActivity;
import com.obdarex.qinjian.feed.ScheduleStrings;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.DatePickerPopup;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;
import com.obdarex.qinjian.views.LeftTextRightTextLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Serves as the click listener of most rows and as the date picker's listener, so both callbacks
 * switch on view ids.
 */
public class MakeScheduleMainFragment extends QinJianBaseFragment
		implements View.OnClickListener, DatePickerPopup.OnDateSelectedListener {

	/**
	 * Set in onAttach; every method below reads and writes the schedule through it, so none of
	 * them may run before attach.
	 */
	MakeScheduleActivity activity;

	private TitleLayout titleLayout;
    private LeftTextRightCheckLayout allDayLayout;
    private LeftTextRightCheckLayout confirmLayout;
    private LeftTextRightTextLayout startLayout;
    LeftTextRightTextLayout endLayout;
    private LeftTextRightTextLayout repeatLayout;
    private LeftTextRightTextLayout remindLayout;
    LeftTextRightTextImageLayout locationLayout;
    JyCustomLimitEditText titleEdit;
    JyCustomLimitEditText descEdit;
    DatePickerPopup datePicker;

    /**
     * Records which row opened the date picker; onDateSelected ignores any other value, so a pick
     * is dropped unless onClick set this first.
     */
    private int pickerTargetId;

    private LeftTextRightTextLayout repeatEndLayout;

	HintDialog actionSheet;
	private boolean enabled = true;

	/**
	 * 创建Fragment
	 */
	public static MakeScheduleMainFragment newInstance() {
		// The arguments bundle stays empty; all state comes from the host activity's schedule.
		MakeScheduleMainFragment fragment = new MakeScheduleMainFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_makeschedule_main,
                container, false);
        // initViews must run first, because refreshUi writes into the views it looks up.
        initViews(v);
        refreshUi();
		return v;
	}

    private void refreshUi(){
        // Copies the stored schedule fields into their rows once the rows exist.
        ScheduleMessage entity = activity.schedule;
        titleEdit.setText(entity.getTitle());
        descEdit.setText(entity.getDescription());

        // An empty address keeps the plain location icon; a stored address switches the row to
        // address text plus a close image.
        if(TextUtils.isEmpty(entity.getAddress())){//显示图标
            locationLayout.setRightImageResource(R.drawable.icon_feedweizhi_n_s);
        }else{//显示地址
            refreshLocation();
        }

        allDayLayout.getRightCheck().setChecked(entity.isAllDay());
        
        confirmLayout.getRightCheck().setChecked(entity.isConfirmed());
        remindLayout.setRightTextStyle(ScheduleStrings.getRemindText(entity.getAlter())
        		, 0, AppUtils.getResColor(R.color.g2));
        repeatLayout.setRightTextStyle(ScheduleStrings.getRepeatText(entity.getRepeat())
        		, 0, AppUtils.getResColor(R.color.g2));

        // The deadline uses 0 for unset and -1 for never, and any other value is a date; only the
        // unset case derives defaults from the repeat option.
        if(entity.getDeadline() == 0){//未设置重复结束时间
            fillDefaultRepeatEnd(entity);
        }else if(entity.getDeadline() == -1){//永不
            repeatEndLayout.setVisibility(View.VISIBLE);
            repeatEndLayout.setRightText("决不");
        }else{//普通时间
            repeatEndLayout.setVisibility(View.VISIBLE);
            repeatEndLayout.setRightTextStyle("" + formatDate(
            		activity.schedule.getDeadline()), 0, AppUtils.getResColor(R.color.g2));
        }

        // A missing start defaults to now before updateConfirmButton and refreshDateLabels run,
        // since both treat 0 as no start.
        if(activity.schedule.getStartTime2() == 0){
        	activity.schedule.setStartTime2(System.currentTimeMillis());
        }
        updateConfirmButton();
        refreshDateLabels();
    }
        
	/**
	 * Hides the repeat-end row for no repeat; otherwise shows it and sets both deadline and
	 * remindTime to whole days after the start, with a day count per option. Example: option 2
	 * with start T gives deadline T + 90 × 86,400,000 = T + 7,776,000,000 ms and remindTime T +
	 * 365 days. Options outside 0 to 5 change nothing.
	 */
	private void fillDefaultRepeatEnd(ScheduleMessage entity){

        switch (entity.getRepeat()){
            case 0://不重复
                repeatEndLayout.setVisibility(View.GONE);
                break;
            case 1://一天
                repeatEndLayout.setVisibility(View.VISIBLE);
                activity.schedule.setDeadline(activity.schedule.getStartTime2() + 30L * 86400000L);
                repeatEndLayout.setRightTextStyle(""+formatDate(
                		activity.schedule.getDeadline()), 0, AppUtils.getResColor(R.color.g2));
                activity.schedule.setRemindTime(activity.schedule.getStartTime2() + 90L * 86400000L);
                break;
            case 2://一周
                repeatEndLayout.setVisibility(View.VISIBLE);
                activity.schedule.setDeadline(activity.schedule.getStartTime2() + 90L * 86400000L);
                repeatEndLayout.setRightTextStyle(""+formatDate(
                		activity.schedule.getDeadline()), 0, AppUtils.getResColor(R.color.g2));
                activity.schedule.setRemindTime(activity.schedule.getStartTime2() + 365L * 86400000L);

                break;
            case 3://两周
                repeatEndLayout.setVisibility(View.VISIBLE);
                activity.schedule.setDeadline(activity.schedule.getStartTime2() + 90L * 86400000L);
                repeatEndLayout.setRightTextStyle(""+formatDate(
                		activity.schedule.getDeadline()), 0, AppUtils.getResColor(R.color.g2));
                activity.schedule.setRemindTime(activity.schedule.getStartTime2() + 365L * 86400000L);

                break;
            case 4://一个月
                repeatEndLayout.setVisibility(View.VISIBLE);
                activity.schedule.setDeadline(activity.schedule.getStartTime2() + 365L * 86400000L);
                repeatEndLayout.setRightTextStyle(""+formatDate(
                		activity.schedule.getDeadline()), 0, AppUtils.getResColor(R.color.g2));
                activity.schedule.setRemindTime(activity.schedule.getStartTime2() + 730L * 86400000L);

                break;
            case 5://一年
                repeatEndLayout.setVisibility(View.VISIBLE);
                activity.schedule.setDeadline(activity.schedule.getStartTime2() + 1825L * 86400000L);
                repeatEndLayout.setRightTextStyle(""+formatDate(
                		activity.schedule.getDeadline()), 0, AppUtils.getResColor(R.color.g2));
                activity.schedule.setRemindTime(activity.schedule.getStartTime2() + 1825L * 86400000L);

            default:
                break;
        }
    }
	/**
	 * 初始化视图
	 * 
	 * @param v
	 */
	private void initViews(View v) {

        // The finish label starts in g4; updateConfirmButton later sets its colour and whether it
        // is clickable.
        titleLayout = (TitleLayout) v.findViewById(R.id.titlebar);
        titleLayout.setLeftTextSimple(getResources().getString(R.string.cancel), 0, new CancelClickListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.makeschedule_title), 0, null);
        titleLayout.setRightText(
                AppUtils.getLocalizedString(R.string.finish),
                0,
                0,
                AppUtils.getResColor(R.color.g4),
                new FinishClickListener(this));


        titleEdit = (JyCustomLimitEditText) v.findViewById(R.id.makeschedule_title);
        // The title is limited to 28 characters and the description to 200; each change listener
        // is given this fragment.
        titleEdit.setMaxLength(28);
        titleEdit.setListener(new TitleChangeListener(this));

        descEdit = (JyCustomLimitEditText) v.findViewById(R.id.makeschedule_desc);
        descEdit.setMaxLength(200);
        descEdit.setListener(new DescChangeListener(this));

        locationLayout = (LeftTextRightTextImageLayout) v.findViewById(R.id.makeschedule_location_layout);
        locationLayout.setBackgroundResource(R.color.g9);
        locationLayout.setLeftText(getString(R.string.makeschedule_location));
        locationLayout.setOnClickListener(this);
        locationLayout.setRightImageResource(R.drawable.icon_weizhi_m);

        allDayLayout = (LeftTextRightCheckLayout) v.findViewById(R.id.makeschedule_allday_layout);
        allDayLayout.setBackgroundResource(R.color.g9);
        allDayLayout.setLeftText(getString(R.string.makeschedule_allday));
        allDayLayout.setOnClickListener(this);
        // The row and its checkbox have separate handlers: a row tap toggles through onClick, the
        // checkbox through AllDayClickListener.
        allDayLayout.getRightCheck().setOnClickListener(new AllDayClickListener(this));

        startLayout = (LeftTextRightTextLayout) v.findViewById(R.id.makeschedule_start_layout);
        startLayout.setBackgroundResource(R.color.g9);
        startLayout.setLeftText(getString(R.string.makeschedule_start));
        startLayout.setOnClickListener(this);

        endLayout = (LeftTextRightTextLayout) v.findViewById(R.id.makeschedule_end_layout);
        endLayout.setBackgroundResource(R.color.g9);
        endLayout.setLeftText(getString(R.string.makeschedule_end));
        endLayout.setOnClickListener(this);

        confirmLayout = (LeftTextRightCheckLayout) v.findViewById(R.id.makeschedule_confirm_layout);
        confirmLayout.setBackgroundResource(R.color.g9);
        confirmLayout.setLeftText(getString(R.string.makeschedule_confirm));
        confirmLayout.setOnClickListener(this);
        confirmLayout.getRightCheck().setOnClickListener(new ConfirmClickListener(this));

        repeatLayout = (LeftTextRightTextLayout) v.findViewById(R.id.makeschedule_repeat_layout);
        repeatLayout.setBackgroundResource(R.color.g9);
        repeatLayout.setLeftText(getString(R.string.makeschedule_repeat));
        repeatLayout.setOnClickListener(this);

        repeatEndLayout = (LeftTextRightTextLayout) v.findViewById(R.id.makeschedule_repeat_end_layout);
        repeatEndLayout.setBackgroundResource(R.color.g9);
        repeatEndLayout.setLeftText(getString(R.string.makeschedule_repeat_end));
        repeatEndLayout.setOnClickListener(this);
        // Stays hidden until refreshUi decides from the repeat option and the deadline whether to
        // show it.
        repeatEndLayout.setVisibility(View.GONE);


        remindLayout = (LeftTextRightTextLayout) v.findViewById(R.id.makeschedule_remind_layout);
        remindLayout.setBackgroundResource(R.color.g9);
        remindLayout.setLeftText(getString(R.string.makeschedule_remind));
        remindLayout.setOnClickListener(this);

        // One popup serves both start and end; onClick sets its title and date before each
        // showing.
        datePicker = new DatePickerPopup(host, R.string.date_schedule_start);
        datePicker.setDateListener(this);
	}

	@Override
	public void onDateSelected(long date) {
        // Routes the picked time by pickerTargetId. A start pick is stored as picked, with no
        // check against the current end.
        switch(pickerTargetId){
            case R.id.makeschedule_start_layout:
                activity.schedule.setStartTime2(date);
                startLayout.setRightTextStyle("" + formatDateTime(activity.schedule.getStartTime2()), 0, 0);

                break;
            case R.id.makeschedule_end_layout:

                // An end before the start is replaced, not rejected: it becomes start + 86,400,000
                // ms (one day) when all-day, else start + 60,000 ms (one minute). Example: a timed
                // start at 10:00 with a pick of 09:00 gives an end of 10:01.
                if (date < activity.schedule.getStartTime2()){
                    //结束时间早于开始时间时，按开始时间往后顺延
                    if(activity.schedule.isAllDay()){
                        activity.schedule.setEndTime2(activity.schedule.getStartTime2() + 86400000L);
                    }else{
                        activity.schedule.setEndTime2(activity.schedule.getStartTime2() + 60000L);
                    }
                }else{
                	// Ends are capped at start + 365 × 86,400,000 = start + 31,536,000,000 ms. A
                	// later pick is clamped to that cap.
                	if(date > activity.schedule.getStartTime2() + 365L * 86400000L){
                		activity.schedule.setEndTime2(activity.schedule.getStartTime2() + 365L * 86400000L);
                	}else{
                		activity.schedule.setEndTime2(date);
                	}
                }
                endLayout.setRightTextStyle("" + formatDateTime(activity.schedule.getEndTime2()), 0, 0);
                break;
            default:
                break;
        }
	}

	//若已设置标题、描述及开始时间，则[完成]按钮可点；否则置灰
    final void updateConfirmButton(){
        // Only changes the label's clickability and colour; finishEditing repeats the checks
        // itself.
        ScheduleMessage entity = activity.schedule;
        if (entity.getStartTime2() != 0
                && !TextUtils.isEmpty(entity.getDescription())
                && !TextUtils.isEmpty(entity.getTitle())
                ){

            titleLayout.getRightLabel().setClickable(true);
            titleLayout.getRightLabel().setTextColor(getResources().getColor(R.color.g2));

        }else{
            titleLayout.getRightLabel().setClickable(false);
            titleLayout.getRightLabel().setTextColor(getResources().getColor(R.color.g7));

        }

    }
	//若已填写标题、描述及开始时间，且时长小于重复间隔，则返回结果并关闭当前页面
    protected void finishEditing() {
        // A missing title, description or start returns with no message. Title and description are
        // read from the edit boxes, not from the schedule.
        if ((titleEdit.getText() == null || TextUtils.isEmpty(titleEdit.getText()))
                ||(descEdit.getText() == null || TextUtils.isEmpty(descEdit.getText()))
                || activity.schedule.getStartTime2() == 0
                ){
            return;
        }
        
        // A duration that reaches the repeat interval shows a self-dismissing hint naming that
        // interval and keeps the screen open.
        if(!isWithinRepeatInterval()){
        	String info = getRepeatDescription();
        	HintDialog confirmDialog = new HintDialog(activity)
            .buildConfirmDialog();
        	confirmDialog.setMessage(info);
        	confirmDialog.dismissDelayed();
            return;
        }
        
        //重复结束为永不时,将重复方式置为不重复
        if(activity.schedule.getDeadline() == -1)
            activity.schedule.setRepeat(0);
        
        // The keyboard is hidden before the host finishes; the schedule goes back in the intent
        // under key_schedule with RESULT_OK.
        AppUtils.hideKeyboard(host);
        
        Intent it = new Intent();
        it.putExtra("key_schedule", activity.schedule);
        host.setResult(Activity.RESULT_OK, it);
        host.finish();
    }
    
    /**
     * 获取时长超出重复间隔时的提示
     */
    private String getRepeatDescription(){
    	// Joins the localized makeschedule_tasttime text with a fixed suffix for each repeat
    	// option; option 0 or an unknown value returns an empty string.
    	String result = "";
    	switch(activity.schedule.getRepeat()){
    	case 1://每天
    		result = AppUtils.getLocalizedString(R.string.makeschedule_tasttime) + "\u4e00\u5929";
    		break;
    	case 2://每周
    		result = AppUtils.getLocalizedString(R.string.makeschedule_tasttime) + "\u4e00\u5468";
    		break;
    	case 3://每两周
    		result = AppUtils.getLocalizedString(R.string.makeschedule_tasttime) + "\u4e24\u5468";
    		break;
    	case 4://一个月
    		result = AppUtils.getLocalizedString(R.string.makeschedule_tasttime) + "\u4e00\u4e2a\u6708";
    		break;
    	case 5://一年
    		result = AppUtils.getLocalizedString(R.string.makeschedule_tasttime) + "\u4e00\u5e74";
    		break;
    	}
    	return result;
    }
    
    
    /**
     * 若重复则结束时间和开始时间的时间距离应小于重复方式的时间间隔
     * @return false: 如果结束时间与开始时间之间的时间差大于等于执行日程所间隔的时间
     */
    private Boolean isWithinRepeatInterval(){
    	// An unset end (0) counts as zero length. Example: repeat 1 with start 10:00 and end 11:00
    	// gives 3,600,000 < 86,400,000, which passes; an end exactly one day later is equal to the
    	// interval and fails.
    	long diff = activity.schedule.getEndTime2() == 0 ? 0 : (activity.schedule.getEndTime2() - activity.schedule.getStartTime2());
    	return diff < getRepeatMillis(activity.schedule.getRepeat());
    }
    
    /**
     * 获取重复方式对应的间隔毫秒数的长度
     * 
     */
    private long getRepeatMillis(int option){
    	// Interval in ms per repeat option. 0 maps to Long.MAX_VALUE, so any real duration passes;
    	// 1 to 5 map to 1, 7, 14, 30 and 365 days. An unknown option stays 0, so any non-negative
    	// duration fails.
    	long result = 0;
    	switch(option){
    	case 0:
    		result = Long.MAX_VALUE;
    		break;
    	case 1:
    		result = 86400000L;
    		break;
    	case 2:
    		result = 7 * 86400000L;
    		break;
    	case 3:
    		result = 2 * 7 * 86400000L;
    		break;
    	case 4:
    		result = 30 * 86400000L;
    		break;
    	case 5:
    		result = 365 * 86400000L;
    		break;
    	}
    	return result;
    }
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Casts the base class's host, not the parameter; the cast throws if the host is any other
		// activity.
		this.activity = (MakeScheduleActivity) host;
	}

    @Override
    public void onClick(View v) {
        // Dispatches row taps by view id. Repeat and remind share one selection screen, told apart
        // by the mode given to showSelFragment (1 for repeat, 2 for remind).
        switch(v.getId()){

            case R.id.makeschedule_location_layout:
                openLocationPicker();
                break;
            case R.id.makeschedule_allday_layout:
                toggleAllDay();
                break;
            case R.id.makeschedule_start_layout:
                pickerTargetId = R.id.makeschedule_start_layout;

                datePicker.setTitle(R.string.date_schedule_start);
                datePicker.setSelectedDate(activity.schedule.getStartTime2());
                datePicker.showAtLocation(host.getWindow().getDecorView(),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.makeschedule_end_layout:

                pickerTargetId = R.id.makeschedule_end_layout;
                // If the end label already shows text, the user is offered modify or delete
                // instead of the picker. An empty label sets the end to start plus one day
                // (all-day) or one hour (3,600,000 ms), shows it, and opens the picker at that
                // value.
                if(!TextUtils.isEmpty(endLayout.getRightText().getText().toString())){
                    showModifyDialog();
                }else{
                	if(activity.schedule.isAllDay()){
                		activity.schedule.setEndTime2(activity.schedule.getStartTime2() + 86400000L);
                	}else{
                		activity.schedule.setEndTime2(activity.schedule.getStartTime2() + 3600000L);
                	}
                    endLayout.setRightTextStyle("" + formatDateTime(activity.schedule.getEndTime2()), 0, AppUtils.getResColor(R.color.g2));
                    datePicker.setTitle(R.string.date_schedule_end);
                    datePicker.setSelectedDate(activity.schedule.getEndTime2());
                    datePicker.showAtLocation(host.getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.makeschedule_repeat_layout:
                activity.showSelFragment(1);
                break;
            case R.id.makeschedule_repeat_end_layout:
                activity.showRepeatEndFragment();
                break;
            case R.id.makeschedule_confirm_layout:
                toggleConfirm();
                break;

            case R.id.makeschedule_remind_layout:
                activity.showSelFragment(2);
                break;
            default:
                break;
        }

    }

    /**
     * Turns wheel cycling off for all-day schedules and on otherwise.
     */
    private void updatePickerAllDay() {
    	boolean hideTime = activity.schedule.isAllDay();
    	datePicker.setWheelCyclic(!hideTime);
    }
    
    private void showModifyDialog(){
        // The sheet offers modify, delete and cancel, each handled by a listener class holding
        // this fragment; the third label and listener pair is null.
        actionSheet = new HintDialog(host).showAvatarSelectDialog(
                new ModifyListener(this),
                AppUtils.getResString(R.string.modify),
                new DeleteListener(this),
                AppUtils.getResString(R.string.delete),
                null,
                null
                , new DialogCancelListener(this));
        actionSheet.dismissDelayed();

    }

    final void openLocationPicker() {
        // Request code 1 is the one onActivityResult matches.
        LocationActivity.startFromFragment(this, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with data is handled; the point arrives as a serializable extra, and a
        // null point leaves the schedule unchanged.
        if(1 == requestCode && data != null){
            GeoPoint point = (GeoPoint) data.getSerializableExtra("key_loaction");

            if(point != null){
                activity.schedule.setAddress(point.getName());
                activity.schedule.setLatitude(point.getLongitude());
                activity.schedule.setLongitude(point.getLatitude());

                refreshLocation();
            }


        }
    }

    private void refreshLocation(){
        // Shows the address as clickable text and replaces the icon with a close image, each with
        // its own listener.
        locationLayout.setRightTextClickListener(activity.schedule.getAddress(), new LocationImageListener(this));
        locationLayout.setRightImageClickListener(R.drawable.yinyue_guanbi, new ImageCloseListener(this));
    }
    
    
    final void toggleAllDay(){
    	
    	// Flips the flag, then reapplies the picker wheel mode and relabels start and end, since
    	// formatDateTime drops the time for all-day schedules.
    	activity.schedule.setAllDay(!activity.schedule.isAllDay());
    	updatePickerAllDay();
    	refreshDateLabels();
    	allDayLayout.getRightCheck().setChecked(activity.schedule.isAllDay());
    }
    final void toggleConfirm(){
    	
    	// The new value is the inverse of what the checkbox shows; the checkbox is then set from
    	// the schedule so the two stay in step.
    	activity.schedule.setConfirmed(!confirmLayout.getRightCheck().isChecked());
    	confirmLayout.getRightCheck().setChecked(activity.schedule.isConfirmed());
    }
    private String formatDateTime(long milli) {
    	// Builds a new formatter in the default locale on each call; the pattern follows the
    	// all-day flag at call time, so labels must be redrawn after the flag changes.
    	SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    	if(activity.schedule.isAllDay()){
    		fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    	}
    	return fmt.format(Long.valueOf(milli));
    }
    
    /**
     * Date-only form used for the repeat deadline, whatever the all-day flag is.
     */
    private String formatDate(long milli) {
    	SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    	return fmt.format(Long.valueOf(milli));
    }
    
    private void refreshDateLabels(){
    	 // A value of 0 or less counts as unset and leaves that row's label unchanged.
    	 if(activity.schedule.getStartTime2() > 0){
         	startLayout.setRightTextStyle("" + formatDateTime(activity.schedule.getStartTime2())
         			, 0, AppUtils.getResColor(R.color.g2));
         }
         if(activity.schedule.getEndTime2() > 0){
        	endLayout.setRightTextStyle("" + formatDateTime(activity.schedule.getEndTime2()
        			), 0, AppUtils.getResColor(R.color.g2));
         }
    }
}
