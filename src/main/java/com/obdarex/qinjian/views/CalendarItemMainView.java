/*
 * Renders one calendar event as a row: a type-specific background and icon, either text or an
 * image as content, a formatted time, and an optional check box with a selection border. setEvent
 * stores the event and queues message 1 on a handler built for this view instead of redrawing
 * inline. refreshContent applies the style, then the content, then the time, then the check state,
 * and needs a non-null event. setCheckable changes only a flag that takes effect at the next
 * refreshContent, while setChecked updates the box and border at once. Check box changes go to a
 * CheckChangeListener holding this view.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.TimeUtils;

/**
 * 日历条目视图
 */

public class CalendarItemMainView extends RelativeLayout implements View.OnClickListener {

    // 初始化上下文
    private Context context;
    // 日期时间
    private TextView timeText;
    // 日期类型图标
    private ImageView typeImage;
    // 日期内容
    private LineTextView contentText;
    // 日期多媒体内容
    private ImageView contentImage;
    // 勾选框
    private CheckBox checkBox;
    // 二级背景
    private View layout;
    // 选中时的边框
    private View borderView;
    // 是否可勾选
    private boolean checkable = false;
    // 类型背景
    private int backgroundRes;
    // 类型图标
    private int iconRes;

    private boolean highlighted = false;
    // 界面刷新的Handler
    private Handler handler = new MainViewRefreshHandler(this);
    // 事件实体
    JyQLoveBigEvent event;

    /**
     * Holds the check-result callback set through setListener.
     */
    CheckResultListener listener;

    /**
     * 勾选结果回调
     */
    public interface CheckResultListener {
        void onCheckResult(boolean success, String event_id);
    }

    public void setListener(CheckResultListener listener) {
        this.listener = listener;
    }

    /**
     * @return 返回当前事件
     */

    public JyQLoveBigEvent getEvent() {
        return event;
    }

    /**
     * Each constructor delegates to the three-argument one, so initViews runs once per instance
     * whichever constructor is used.
     */
    public CalendarItemMainView(Context context) {
        this(context, null);
    }

    public CalendarItemMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarItemMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        inflate(context, R.layout.item_calendar_main_view, this);
        timeText = (TextView) findViewById(R.id.item_calendar_time);
        typeImage = (ImageView) findViewById(R.id.item_calendar_type);
        contentText = (LineTextView) findViewById(R.id.item_calendar_content);
        contentImage = (ImageView) findViewById(R.id.item_calendar_image_content);

        checkBox = (CheckBox) findViewById(R.id.item_calendar_checkbox);
        layout = findViewById(R.id.item_calendar_main_layout);
        borderView = findViewById(R.id.calendar_with_check_border);
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
    }

    /**
     * 应用类型式样
     */
    private void applyTypeStyle() {
        // Colours are reset to g9 first so that a view reused after a default-type event does not
        // keep font_color; only the default branch overrides them.
        contentText.setTextColor(getResources().getColor(R.color.g9));
        timeText.setTextColor(getResources().getColor(R.color.g9));
        // Example: type 3 selects calendar_item_meeting and ui_jiubei_icon with g9 text; any value
        // outside 1 to 5, such as 0, selects calendar_item_default with font_color text and no
        // icon.
        switch (event.getEventType()) {
            case 1:
                backgroundRes = R.drawable.calendar_item_important;
                iconRes = R.drawable.ui_xingxing_icon;
                break;
            case 2:
                backgroundRes = R.drawable.calendar_item_birthday;
                iconRes = R.drawable.ui_dangao_icon;
                break;
            case 3:
                backgroundRes = R.drawable.calendar_item_meeting;
                iconRes = R.drawable.ui_jiubei_icon;
                break;
            case 4:
                backgroundRes = R.drawable.calendar_item_trabeling;
                iconRes = R.drawable.ui_feiji_icon;
                break;
            case 5:
                backgroundRes = R.drawable.calendar_item_anniversary;
                iconRes = R.drawable.ui_jiezhi_icon;
                break;
            default:
                backgroundRes = R.drawable.calendar_item_default;
                contentText.setTextColor(getResources().getColor(R.color.font_color));
                timeText.setTextColor(getResources().getColor(R.color.font_color));
                iconRes = 0;
                break;
        }
        // With iconRes 0, typeImage shows no image.
        if (iconRes > 0)
            typeImage.setImageResource(iconRes);
        else
            typeImage.setImageDrawable(null);
        layout.setBackgroundResource(backgroundRes);
    }

    /**
     * 刷新内容
     */
    final void refreshContent() {
        applyTypeStyle();
        String content = event.getContent();
        // 图片类型的内容
        if(event.getContentType() == 2){
            contentImage.setVisibility(VISIBLE);
            contentText.setVisibility(GONE);
            DisplayOptions build = new DisplayOptions();
            build.loadingResId = R.drawable.icon_qlove90_n_m;
            // Width and height use the same dimension, so the image is requested square, with
            // icon_qlove90_n_m shown while it loads.
            build.width = AppUtils.getDimension(R.dimen.groupnotic_touxiang_size);
            build.height = AppUtils.getDimension(R.dimen.groupnotic_touxiang_size);
            ImageDisplayHelper.displayImage(content, contentImage, build);
        }else{
            contentImage.setVisibility(GONE);
            contentText.setVisibility(VISIBLE);
            // TextUtils.isEmpty is true for both null and an empty string, so either one shows the
            // qlove_unknown text.
            if (!TextUtils.isEmpty(content))
                contentText.setText(content);
            else
                contentText.setText(AppUtils.getResString(R.string.qlove_unknown));
        }
        // 日期时间
        long time = event.getTime();
        timeText.setText(TimeUtils.formatTime(time));

        updateCheckState();
    }

    /**
     * 更新勾选条目的状态
     */
    private void updateCheckState() {
        if (checkable) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setClickable(true);
            borderView.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
            // Unchecking here means a box that is hidden and later shown again starts unchecked,
            // and the border below ends disabled.
            checkBox.setChecked(false);
            checkBox.setClickable(false);
            borderView.setVisibility(GONE);
        }
        // The border's enabled state follows whether the box is checked, so in the non-checkable
        // branch it is always false.
        borderView.setEnabled(checkBox.isChecked());
    }

    /**
     * 按钮点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * 设置勾选框是否可用
     * @param selectable 是否可选中
     */
    public void setCheckable(boolean selectable) {
        // Only stores the flag; the views change at the next refreshContent.
        checkable = selectable;
    }

    /**
     * 设置是否选中
     * @param checked 是否被选中
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        // Reads back isChecked instead of using the argument, so the border follows the box's
        // actual state.
        borderView.setEnabled(checkBox.isChecked());
    }

    /**
     * 事件指定
     * @param event  事件来源
     */
    public void setEvent(JyQLoveBigEvent event) {
        this.event = event;
        postRefresh();
    }

    /**
     * 刷新数据
     */
    public void postRefresh() {
        // sendEmptyMessage puts message 1 on the handler's queue, so the refresh happens after the
        // current work rather than inside this call.
        handler.sendEmptyMessage(1);
    }
}
