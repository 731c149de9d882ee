/*
 * Renders a chat list item for a call record and lets a tap start a new call. onFinishInflate
 * looks up the text, icon and container views and makes the container the bubble contentView.
 * onBindContent then parses the message content into a status text, an icon and a call type,
 * applies the background and padding, and attaches listeners. The callType field is the state
 * shared between binding and onClick, which passes it to VoipManager to choose between an audio
 * and a video call.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.voip.VoipManager;
import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * Uses message, isSelf, isRepeat and contentView, which are not declared here and come from
 * ChatListBaseItemLayout.
 */
public class ChatListBaseVedioCallLayout extends ChatListBaseItemLayout implements View.OnClickListener {

    private View mainLayout;
    private EmojiconTextView textView;
    private ImageView iconView;
    /**
     * Set by the last onBindContent and read by onClick, so a tap uses the type of the item most
     * recently rendered. Starts at 0, which onClick treats as audio-only.
     */
    private Integer callType = 0;

    public ChatListBaseVedioCallLayout(Context context) {
        super(context);
    }

    public ChatListBaseVedioCallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseVedioCallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mainLayout = findViewById(R.id.chat_vediocall_mainlayout);
        textView = (EmojiconTextView) findViewById(R.id.chat_text);
        iconView = (ImageView) findViewById(R.id.chat_vediocall_icon);
        // The bubble background, padding and click listener are applied to contentView, so it has
        // to be assigned here, before onBindContent runs.
        contentView = mainLayout;
    }

    @Override
    protected void onBindContent() {
        textView.setEmojiconSize(AppUtils.getDimensionPx(R.dimen.t4));//设置字号
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The audio icon and type 0 are restored on every bind, so a video icon or type from an
        // earlier bind does not carry over when the view is reused.
        iconView.setImageResource(R.drawable.icon_tonghua_n_m);
        callType = 0;
        String textString = "";
        // Content that is empty or has no underscore shows the cancelled-call text with the audio
        // icon and type 0.
        if (TextUtils.isEmpty(message.getMsgContent()) || message.getMsgContent().indexOf("_") == -1) {
            textString = AppUtils.getResString(R.string.chat_vedio_local_cancelcall);
        } else {
            // content has the form "<status>_<callType>_<duration>"
            String[] typeAndTime = message.getMsgContent().split("_");
            Log.e("test", "typeAndTime = " + typeAndTime.toString());
            // Any other part count leaves the text empty. For example, "3_1_45" gives status 3 and
            // callType 1, so it shows the video icon and the hang-up text followed by " 45".
            if (typeAndTime.length == 3) {
                String type = typeAndTime[0];
                // Integer.valueOf throws NumberFormatException if the first or second part is not
                // a whole number.
                int typeInt = Integer.valueOf(type);
                callType = Integer.valueOf(typeAndTime[1]);
                if (callType.intValue() == 1) {
                    iconView.setImageResource(R.drawable.icon_shipin_n_m);
                }
                // Status values outside 1 to 6 match no case and leave the text empty.
                switch (typeInt) {
                    case 4:
                        textString = AppUtils.getResString(R.string.chat_vedio_local_cancelcall);
                        break;
                    case 2:
                        textString = AppUtils.getResString(R.string.chat_vedio_local_rejectcall);
                        break;
                    case 1:
                        textString = AppUtils.getResString(R.string.chat_vedio_local_noresponse);
                        break;
                    case 3:
                        textString = AppUtils.getResString(R.string.chat_vedio_lcal_hangingup) + " " + typeAndTime[2];
                        break;
                    case 6:
                        textString = AppUtils.getResString(R.string.chat_vedio_local_selfrejectcall);
                        break;
                    case 5:
                        textString = AppUtils.getResString(R.string.chat_vedio_local_didnotcall);
                        break;
                }
            }
        }
        textView.setText(textString);
        // Styling runs after the text is set and reads isSelf and isRepeat from the bound item.
        applyLayoutStyle();
        // Listeners are attached again on each bind, and each new one replaces the one set before.
        textView.setOnLongClickListener(new VedioCallLongClickListener(this));
        textView.setOnClickListener(this);
        contentView.setOnClickListener(this);
    }

    /**
     * The background depends on direction and repeat. Padding depends only on screen width,
     * because all three branches for a given width use the same dimensions.
     */
    private void applyLayoutStyle() {
        // Single line with no extra spacing, so the status text and any duration stay on one row
        // beside the icon.
        textView.setSingleLine(true);
        textView.setLineSpacing(0, 1);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();

        if (isSelf) {
            if (isRepeat) {
                contentView.setBackgroundResource(R.drawable.adaptive_danhangqipiaoziji_2_m);
            } else {
                contentView.setBackgroundResource(R.drawable.adaptive_danhangqipiaoziji_1_m);
            }
        } else {
            if (isRepeat) {
                contentView.setBackgroundResource(R.drawable.adaptive_danhangqipiaoduifang_2_m);
            } else {
                contentView.setBackgroundResource(R.drawable.adaptive_danhangqipiaoduifang_1_m);
            }
        }

        int screenWidth = AppUtils.getScreenWidth();

        // Screens 540 or wider get the regular side padding, and narrower ones use the _480 side
        // dimensions. Top and bottom both use chat_text_margin_top in every branch.
        if (screenWidth >= 540) {
            if (isRepeat) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
            } else if (isSelf) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
            } else {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
            }
        } else {
            if (isRepeat) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
            } else if (isSelf) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
            } else {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
            }
        }

        // Width is forced to WRAP_CONTENT so the text view takes only the width of its single
        // line.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // The container and the text share this handler, so a tap on either one starts the call.
        switch (v.getId()) {
            case R.id.chat_vediocall_mainlayout:
            case R.id.chat_text:
                // Any callType other than 1, including the default 0, requests an audio-only call
                // to the message's group and creator.
                boolean audioOnly = callType.intValue() != 1;
                VoipManager.getInstance().startCall(message.getGroupId(), message.getCreatorUid(), audioOnly);
                ToastUtils.show(R.string.voip_calling);
                break;
        }
    }
}
