/*
 * Chat row for a long-read message: a label and an icon chosen by message type, inside a bubble
 * whose background and padding depend on sender and repeat state. Each bind registers the row with
 * the MessageCallback under the message's server sequence, and unbind removes it under the same
 * key. Taps, and image-ready events for other users' messages, pass the message to updateMessage.
 * onRetry updates the countdown of a showing dialog, and dismisses and drops the dialog once
 * retryTimes is zero or less.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.messages.CountdownCallback;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.PhotoViewDialog;

public class ChatListBaseLongReadLayout extends ChatListBaseItemLayout implements View.OnClickListener,
    CountdownCallback, PhotoViewDialog.ImageReadyListener {

    private View longReadLayout;

    /**
     * Package-visible; onRetry acts on it only while it is non-null and showing.
     */
    PhotoViewDialog dialog;

    private ImageView typeImage;

    private TextView longReadText;

    public ChatListBaseLongReadLayout(Context context) {
        super(context);
    }


    public ChatListBaseLongReadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseLongReadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        longReadLayout = findViewById(R.id.chat_longread_mainlayout);
        typeImage = (ImageView)findViewById(R.id.chat_longread_type_image);
        longReadText = (TextView)findViewById(R.id.chat_longread_text);
        contentView = longReadLayout;
    }

    @Override
    protected void onBindContent() {
        // Calls this class's own private setBubbleStyle, which sets the bubble background and padding.
        setBubbleStyle();

        if (longReadManager != null) {
            // Registered on every bind. unbind must run before the row is rebound, because
            // removeCallback keys on the current message's sequence.
            longReadManager.addCallback(message.getMsgSeqServer(), this);
        }

        // Set directly, replacing any long-press handler that the base setupLongClick installed
        // before onBindContent ran.
        contentView.setOnLongClickListener(new LongReadLongClickListener(this));
        contentView.setOnClickListener(this);
        // Types 1, 3 and 4 use the short label and type 2 the long one, each with its own icon.
        // Any other type keeps the previous text and icon.
        switch (message.getMsgType()) {
            case 1:
                longReadText.setText(R.string.chat_longread_short);
                typeImage.setImageResource(R.drawable.icon_wenben_n_m);
                break;
            case 2:
                longReadText.setText(R.string.chat_longread_long);
                typeImage.setImageResource(R.drawable.icon_tupian_n_m);
                break;
            case 3:
                longReadText.setText(R.string.chat_longread_short);
                typeImage.setImageResource(R.drawable.icon_shouxie_n_m);
                break;
            case 4:
                longReadText.setText(R.string.chat_longread_short);
                typeImage.setImageResource(R.drawable.icon_yuyin_n_m);
                break;
            default:
                break;
        }
    }

    /**
     * The background depends on the side and on repeat. Padding uses the plain dimens at an app
     * screen width of 540 or more and the _480 dimens below it, so 720 takes the first branch and
     * 480 the second. Repeats use the right dimen on both sides. Own messages put the left dimen
     * on the right edge, mirroring other users' bubbles.
     */
    private void setBubbleStyle() {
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
        if (AppUtils.getAppScreenWidth() >= 540) {
            if (isRepeat) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                    AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                    AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                    AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
            } else {
                if (isSelf) {
                    contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_left),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
                } else {
                    contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
                }
            }

        } else {
            if (isRepeat) {
                contentView.setPadding(AppUtils
                        .getDimensionPx(R.dimen.chat_text_margin_right_480),
                    AppUtils.getDimensionPx(R.dimen.chat_text_margin_top), AppUtils
                        .getDimensionPx(R.dimen.chat_text_margin_right_480), AppUtils
                        .getDimensionPx(R.dimen.chat_text_margin_top));
            } else {
                if (isSelf) {
                    contentView.setPadding(AppUtils
                            .getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_left_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
                } else {
                    contentView.setPadding(AppUtils
                            .getDimensionPx(R.dimen.chat_text_margin_left_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top));
                }
            }
        }
    }

    @Override
    public void onRetry(long msgSeq, int retryTimes) {
        if (dialog != null && dialog.isShowing()) {
            if (retryTimes > 0) {
                dialog.updateCountdown(msgSeq, retryTimes);
            } else {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        if (longReadManager != null) {
            longReadManager.removeCallback(message.getMsgSeqServer(), this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the long-read layout's id is handled, which is the contentView this row listens on.
        switch (v.getId()) {
            case R.id.chat_longread_mainlayout:
                if (longReadManager != null) {
                    longReadManager.updateMessage(message);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onImageReady() {
        // Only other users' messages. The sequence is added to pending only if it is not already
        // pending.
        if (longReadManager != null && !isSelf) {
            longReadManager.updateMessage(message);
            if (!longReadManager.isPending(message.getMsgSeqServer())) {
                longReadManager.addPending(message.getMsgSeqServer());
            }
        }
    }
}
