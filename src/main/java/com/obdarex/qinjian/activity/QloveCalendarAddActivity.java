/*
 * Lets the user create a dated calendar event for a device or edit an existing one. The screen is
 * started with either a device info or an existing big event in the intent. onCreate reads both
 * extras, binds views, copies an existing event's type and time into fields through fillEvent,
 * then builds the date popup. Icon taps change eventType through selectType, the popup sets
 * eventTime through onTimeChanged, and the done button checks the input and calls saveEvent, which
 * picks ContactController's update or add call. Replies reach onResponse and are passed on to the
 * UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.TimeUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.LineEditText;
import com.obdarex.qinjian.views.SchedulePopup;

public class QloveCalendarAddActivity extends QinJianBaseActivity implements View.OnClickListener, SchedulePopup.TimeSelectListener {

    private View calendarBackLayout;
    private View calendarTimeSettingIcon;
    private View calendarDoneIcon;

    private ImageView ringIcon;
    private ImageView xingxingIcon;
    private ImageView cakeIcon;
    private ImageView wineIcon;
    private ImageView planeIcon;

    /**
     * Defaults to 1, so a new event starts with the star icon and the important background. Values
     * 1 to 5 map to the five icons in selectType.
     */
    private int eventType = 1;
    /**
     * Zero means no date has been chosen yet. The done handler refuses to save a text event while
     * it is zero, and only onTimeChanged or an existing event sets it.
     */
    private long eventTime = 0;
    /**
     * Background drawable of contentLayout, chosen by selectType for the current eventType.
     */
    private int iconRes;

    private LineEditText contentEditText;
    /**
     * Text captured from contentEditText when done is pressed. saveEvent reads this field rather
     * than the view.
     */
    private String content;

    private View contentLayout;

    /**
     * Non-null only when the screen was started through startWithDeviceInfo. saveEvent uses its
     * device id for a new event, so add mode needs it.
     */
    private JyQLoveDeviceInfo deviceInfo;
    /**
     * Non-null means edit mode: it is set only through startWithBigEvent, and it switches
     * fillEvent and saveEvent to the update path.
     */
    private JyQLoveBigEvent bigEvent;
    private SchedulePopup schedulePopup;
    private ImageView contentImage;

    /**
     * Opens the screen in add mode. The extra key must match the one read in onCreate.
     */
    public static void startWithDeviceInfo(Context context, JyQLoveDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, QloveCalendarAddActivity.class);
        intent.putExtra("deviceinfo", deviceInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode for an existing event, under the key onCreate reads.
     */
    public static void startWithBigEvent(Context context, JyQLoveBigEvent jyQLoveBigEvent) {
        Intent intent = new Intent(context, QloveCalendarAddActivity.class);
        intent.putExtra("bigEvent", jyQLoveBigEvent);
        context.startActivity(intent);
    }

    /**
     * Puts only the big-event add and update codes into the inherited eventCodes collection.
     */
    @Override
    protected void registerCodes() {
        eventCodes.add(ContactController.EVENT_BIGEVENT_ADD);
        eventCodes.add(ContactController.EVENT_BIGEVENT_UPDATE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_add);
        // Each start method puts exactly one of these extras, so the other one stays null.
        deviceInfo = (JyQLoveDeviceInfo) getIntent().getParcelableExtra("deviceinfo");
        bigEvent = (JyQLoveBigEvent) getIntent().getParcelableExtra("bigEvent");

        // initViews must run first, because fillEvent and setupPopup both use the views it looks
        // up.
        initViews();
        fillEvent();
        setupPopup();
    }
    
    private void fillEvent() {
        if(bigEvent!=null)
        {
        	// Picture event: show the image instead of the text
        	if(bigEvent.getEventKind()==2){
        		contentEditText.setVisibility(View.GONE);
                // The image is shown at the notice avatar size in both width and height, with a
                // placeholder drawable until the source in getContent loads.
                DisplayOptions options = new DisplayOptions();
                options.loadingResId = R.drawable.icon_qlove90_n_m;
                options.width=AppUtils.getDimensionPx(R.dimen.groupnotic_touxiang_size);
                options.height = AppUtils.getDimensionPx(R.dimen.groupnotic_touxiang_size);
                ImageDisplayHelper.displayImage(bigEvent.getContent(), contentImage, options);
                // Only the type and time are copied. The picture content is never edited here, and
                // saveEvent resends the stored content.
                eventType = bigEvent.getEventType();
                eventTime = bigEvent.getTime();
        	}else{
        		contentEditText.setVisibility(View.VISIBLE);

                contentEditText.setText(bigEvent.getContent());
        		eventType = bigEvent.getEventType();
                eventTime = bigEvent.getTime();
        	}
        }
        
        // Runs in both modes, so a new event shows type 1 highlighted and an edited event shows
        // its stored type.
        selectType(eventType);
    }

    /**
     * Puts all five icons back to their unselected drawables, so that only the one chosen next
     * appears selected.
     */
    private void resetIcons(){
        xingxingIcon.setImageResource(R.drawable.ui_xingxing1);
        cakeIcon.setImageResource(R.drawable.ui_dangao1);
        wineIcon.setImageResource(R.drawable.ui_jiubei1);
        planeIcon.setImageResource(R.drawable.ui_feiji1);
        ringIcon.setImageResource(R.drawable.ui_jiezhi1);
    }

    /**
     * Records the type, highlights its icon and sets the matching content background. For example,
     * selectType(3) sets eventType to 3 and shows the highlighted wine icon with the meeting
     * background. Any type outside 1 to 5, such as 0, leaves every icon unselected and uses the
     * default background.
     */
    private void selectType(int type){
        eventType = type;
        resetIcons();
        switch (eventType) {
        case 1:
            iconRes = R.drawable.calendar_item_important;
            xingxingIcon.setImageResource(R.drawable.ui_xingxing_icon);
            break;
        case 2:
            iconRes = R.drawable.calendar_item_birthday;
            cakeIcon.setImageResource(R.drawable.ui_dangao_icon);
            break;
        case 3:
            iconRes = R.drawable.calendar_item_meeting;
            wineIcon.setImageResource(R.drawable.ui_jiubei_icon);
            break;
        case 4:
            iconRes = R.drawable.calendar_item_trabeling;
            planeIcon.setImageResource(R.drawable.ui_feiji_icon);
            break;
        case 5:
            iconRes = R.drawable.calendar_item_anniversary;
            ringIcon.setImageResource(R.drawable.ui_jiezhi_icon);
            break;
        default:
            iconRes = R.drawable.calendar_item_default;
            break;
        }

        contentLayout.setBackgroundResource(iconRes);
    }

    /**
     * The popup works as a date-only picker: the time and repeat sections are hidden, and picks
     * come back through onTimeChanged.
     */
    private void setupPopup() {
        schedulePopup = new SchedulePopup(this, R.string.date_schedule_setting);
        schedulePopup.setTimePickerVisible(false);
        schedulePopup.setTimeSelectListener(this);
        schedulePopup.setRepeatVisible(false);
    }

    private void initViews() {
        calendarBackLayout = findViewById(R.id.calendar_back_layout);
        calendarTimeSettingIcon = findViewById(R.id.calendar_time_setting_icon);
        calendarDoneIcon = findViewById(R.id.calendar_done_icon);
        ringIcon = (ImageView) findViewById(R.id.add_calendar_jiezhi);
        xingxingIcon = (ImageView) findViewById(R.id.add_calendar_xingxing);
        cakeIcon = (ImageView) findViewById(R.id.add_calendar_dangao);
        wineIcon = (ImageView) findViewById(R.id.add_calendar_jiubei);
        planeIcon = (ImageView) findViewById(R.id.add_calendar_feiji);

        contentLayout = findViewById(R.id.add_calendar_content);

        contentEditText = (LineEditText) findViewById(R.id.add_calendar_content_tv);
        
        contentImage=(ImageView)findViewById(R.id.add_calendar_content_iv);

        // All clickable views share this activity's onClick, which dispatches on the view id.
        calendarDoneIcon.setOnClickListener(this);
        calendarTimeSettingIcon.setOnClickListener(this);
        calendarBackLayout.setOnClickListener(this);
        xingxingIcon.setOnClickListener(this);
        cakeIcon.setOnClickListener(this);
        wineIcon.setOnClickListener(this);
        planeIcon.setOnClickListener(this);
        ringIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.calendar_back_layout:
            finish();
            break;
        case R.id.calendar_time_setting_icon:
            AppUtils.hideKeyboard(this, v);
            schedulePopup.setWidth(contentLayout.getWidth());
            // The content is measured with unspecified specs to get its natural height before it
            // is shown, because the vertical offset below depends on that height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            schedulePopup.getContentView().measure(widthSpec, heightSpec);
            int popupHeight = schedulePopup.getContentView().getMeasuredHeight();
            int popupOffsetX = (int) contentLayout.getX();
            // Lines the popup's bottom up with contentLayout's bottom, plus the status bar height.
            // For example, y 200, height 400, popup height 300 and a status bar of 50 give 200 +
            // 400 - 300 + 50 = 350.
            int popupOffsetY = (int) (contentLayout.getY() + contentLayout.getHeight() - popupHeight + getStatusBarHeight());
            schedulePopup.showAtLocation(getWindow().getDecorView(), 0,
                    popupOffsetX,
                    popupOffsetY);
            break;
        case R.id.calendar_done_icon:

            // Picture events skip the text, date and type checks: a toast is shown and saveEvent
            // runs with the stored content.
            if(bigEvent!=null&&bigEvent.getEventKind()==2){
            	ToastUtils.show(R.string.calendar_type_unsupport_to_edit);
            	saveEvent();
            	break;
            }
            // The text is read before the checks, and saveEvent relies on the content field set
            // here.
            content = contentEditText.getText().toString();

            // The checks run in order: empty text, then no date (eventTime 0), then a type outside
            // 0 to 5. Each failure shows a toast and returns without saving.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("\u65E5\u5386\u63D0\u9192\u65E0\u5185\u5BB9");
                return;
            } 
            else if (eventTime==0)
            {
            	 ToastUtils.show("\u5C1A\u672A\u8BBE\u7F6E\u65F6\u95F4");
                 return;
            }
            else if(eventType>=0&&eventType<=5)
            {
            	saveEvent();
            }
            else {
                ToastUtils.show("\u8BF7\u8BBE\u7F6E\u7C7B\u578B");
                return;
            }

            break;
        case R.id.add_calendar_xingxing:
            selectType(1);
            break;
        case R.id.add_calendar_dangao:
            selectType(2);
            break;
        case R.id.add_calendar_jiubei:
            selectType(3);
            break;
        case R.id.add_calendar_feiji:
            selectType(4);
            break;
        case R.id.add_calendar_jiezhi:
            selectType(5);
            break;

        default:
            break;
        }
    }

    /**
     * An existing picture event is updated with kind 2 and its stored content. An existing text
     * event is updated with kind 1 and the typed content. A new event is added with kind 1 for
     * deviceInfo's device. The add call takes time before type, while the update call takes type
     * before time.
     */
    private void saveEvent()
    {
    	if(bigEvent!=null)
    	{
    		if(bigEvent.getEventKind()==2)
    		{
    			ContactController.updateBigEvent(bigEvent.getId(), bigEvent.getDeviceId(), bigEvent.getContent(), eventType, 2,eventTime);
    		}
    		else
    		{
    			ContactController.updateBigEvent(bigEvent.getId(), bigEvent.getDeviceId(), content, eventType, 1,eventTime);
    		}
    	}
    	else
    	{
    		ContactController.addBigEvent(deviceInfo.getDeviceId(), content, eventTime, eventType, 1);
    	}
    }
    

    /**
     * Looks up the platform's status bar dimension by name and returns it in pixels, or 0 when no
     * such resource exists.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onTimeChanged(long timeChanged) {
        eventTime = TimeUtils.atTimeOfDay(timeChanged,7,0);//设置成上午7:00 时间精确到天
    }


    @Override
    public void onResponse(DeviceEvent e) {
        // Hands the event and this activity to CalendarResponseRunnable through runOnUiThread, so
        // its work runs on the main thread.
        runOnUiThread(new CalendarResponseRunnable(this, e));
    }

}
