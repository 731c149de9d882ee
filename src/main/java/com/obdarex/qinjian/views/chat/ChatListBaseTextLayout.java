/*
 * Shows a text chat message inside a styled bubble. It also runs the countdown display for a
 * received message whose sub-type is non-zero. onFinishInflate looks up the child views once, and
 * each bind then sets the text. The bind turns http links into spans that open the in-app browser
 * and picks a single-line or multi-line bubble style from the text's width or line breaks. For a
 * received message with a non-zero sub-type, it registers this view with longReadManager. The
 * manager then drives the round progress bar through onRetry until unbind removes the
 * registration.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.BrowserActivity;
import com.obdarex.qinjian.messages.CountdownCallback;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.RoundProgressBar;
import com.rockerhieu.emojicon.EmojiconTextView;

public class ChatListBaseTextLayout extends ChatListBaseItemLayout implements CountdownCallback {
    private EmojiconTextView textView;
    private View textMainLayout;
    /**
     * maxWidth comes only from setMaxWidth. textWidth is recomputed on every bind from the raw
     * message content and compared against maxWidth.
     */
    private float maxWidth, textWidth;
    /**
     * This bar is optional in the inflated layout, so every use is null-checked. Its maximum of 10
     * pairs with the 10 - count arithmetic in onRetry.
     */
    private RoundProgressBar unreadProgressBar;
    private ImageView burnReadTimeView;

    public ChatListBaseTextLayout(Context context) {
        super(context);
    }

    public ChatListBaseTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this before binding. Until then maxWidth is 0, so any text with a measured width above
     * 0 counts as too wide and gets the multi-line style.
     */
    public void setMaxWidth(float maxWidth2) {
        maxWidth = maxWidth2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textMainLayout = findViewById(R.id.chat_text_mainlayout);
        textView = (EmojiconTextView) findViewById(R.id.chat_text);
        burnReadTimeView = findViewById(R.id.chat_burnread_timetext);
        // contentView is the inherited bubble container. Both style methods change its background
        // and padding, so it must point at the text's main layout before the first bind.
        contentView = textMainLayout;

        unreadProgressBar = (RoundProgressBar) findViewById(R.id.listitem_chat_unread_bar);
        if (unreadProgressBar != null) {
            // With a maximum of 10, onRetry's progress of 10 - count fills the bar as the count
            // falls toward 0.
            unreadProgressBar.setMax(10);
        }
    }

    @Override
    protected void onBindContent() {
        textView.setEmojiconSize(AppUtils.getDimensionPx(R.dimen.t4));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(message.getMsgContent());
        // LinkMovementMethod is what delivers taps to ClickableSpan.onClick, so without it the
        // TextUrlSpan links below would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            // Replace the http links with spans that open the in-app browser
            int end = text.length();
            Spannable s = (Spannable) textView.getText();
            URLSpan[] urlSpans = s.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // The copy keeps the characters but loses every span. Only the http spans re-added in
            // the loop survive. Any other spans on the text, and non-http URL spans, become plain
            // text.
            ssb.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                final String url = urlSpan.getURL();
                if (!TextUtils.isEmpty(url)) {
                    int index = url.indexOf(":");
                    String protocol = url.substring(0, index);
                    if (protocol.contains("http")) {
                        int start = s.getSpanStart(urlSpan);
                        int flag = s.getSpanEnd(urlSpan);
                        TextUrlSpan newUrlSpan = new TextUrlSpan(urlSpan.getURL());
                        // Start and end are read from the original spannable. The builder holds
                        // the same characters, so the offsets line up one to one.
                        ssb.setSpan(newUrlSpan, start, flag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            textView.setText(ssb);
        }

        // This measures the raw content, not the rewritten spans. updateStyleForWidth compares the result
        // with maxWidth.
        textWidth = AppUtils.measureTextWidth(message.getMsgContent(), R.dimen.t3);
        // textWidth must be assigned before this call, because updateStyleForWidth reads it.
        // Otherwise the previous bind's width would decide the style.
        updateBubbleStyle();
        textView.setOnLongClickListener(new TextLongClickListener(this));

        if (unreadProgressBar != null) {
            unreadProgressBar.setVisibility(View.GONE);
        }
        // Sub-type 0 is a normal message with no timer. A non-zero sub-type shows the time icon on
        // the sender's own copy, and on the receiver's side shows the progress bar instead.
        if (message.getSubType() == 0) {
            burnReadTimeView.setVisibility(View.GONE);
        } else if (isSelf) {
            burnReadTimeView.setVisibility(View.VISIBLE);
        } else {
            // Received burn-after-read message: show the countdown
            burnReadTimeView.setVisibility(View.GONE);
            if (unreadProgressBar != null) {
                unreadProgressBar.setVisibility(View.VISIBLE);
            }
            if (longReadManager != null) {
                longReadManager.addCallback(message.getMsgSeqServer(), this);
                // The callback is added on every bind. The pending entry is added only once per
                // server sequence, so rebinding the same message doesn't queue it twice.
                if (!longReadManager.isPending(message.getMsgSeqServer())) {
                    longReadManager.addPending(message.getMsgSeqServer());
                }
            }
        }
    }

    /**
     * Any line break in the raw content forces the multi-line style whatever the width. Only
     * content on one line falls through to the width test.
     */
    private void updateBubbleStyle() {
        if (containsLineBreak()) {
            setMultiLineStyle();
        } else {
            updateStyleForWidth();
        }
    }

    private void setMultiLineStyle() {
        textView.setSingleLine(false);
        // Line spacing is an extra pixel amount with a multiplier of 1. Each style method sets
        // spacing, single-line mode, background, padding and width, so whichever runs last fully
        // replaces the other's look.
        textView.setLineSpacing(AppUtils.getDimensionPx(R.dimen.chat_text_line_spacing2), 1);
        // The cast requires the text view's parent to give it margin layout params. Other params
        // would throw ClassCastException here and in setSingleLineStyle.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        if (isSelf) {
            if (isRepeat) {
                contentView.setBackgroundResource(R.drawable.adaptive_danhangqipiaoziji_2_m);
            } else {
                contentView.setBackgroundResource(R.drawable.adaptive_danhangqipiaoziji_1_m);
            }
        } else {
            if (isRepeat) {
                contentView.setBackgroundResource(R.drawable.adaptive_duohangqipaoduifang_2_m);
            } else {
                contentView.setBackgroundResource(R.drawable.adaptive_duohangqipaoduifang_1_m);
            }
        }
        // Below 540 the _480 side paddings are used.
        if (AppUtils.getAppScreenWidth() >= 540) {
            if (isRepeat) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            } else if (isSelf) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            } else {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            }
        } else {
            if (isRepeat) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            } else if (isSelf) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            } else {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            }
        }
        // The text is fixed at maxWidth and truncated to whole pixels, for example 600.7 becomes
        // 600. This makes long text wrap inside the bubble.
        lp.width = (int) maxWidth;
        textView.setLayoutParams(lp);
    }

    private void setSingleLineStyle() {
        textView.setSingleLine(true);
        // The spacing goes back to 0 so that a view that was last bound multi-line doesn't keep
        // the extra spacing.
        textView.setLineSpacing(0, 1);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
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
        // A single-line bubble shrinks to its text instead of taking the full maxWidth.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(lp);
    }

    /**
     * This checks the raw message content, not the rewritten spans. Content containing "\r\n" also
     * matches, because it contains "\n".
     */
    private boolean containsLineBreak() {
        int newlineIndex = message.getMsgContent().indexOf("\n");
        return newlineIndex >= 0;
    }

    private void updateStyleForWidth() {
        // The comparison is strict. With maxWidth 600, a width of 600 stays single-line and a
        // width of 650 goes multi-line.
        boolean check = textWidth > maxWidth;

        if (check) {
            setMultiLineStyle();
        } else {
            setSingleLineStyle();
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        if (longReadManager != null) {
            // This removes the registration that onBindContent made under the same server
            // sequence, so this view stops receiving onRetry calls for that message.
            longReadManager.removeCallback(message.getMsgSeqServer(), this);
        }
    }

    @Override
    public void onRetry(long msgSeq, int count) {
        // Progress is drawn only for a received message with a count above 0. For example, count 3
        // gives progress 7 of 10. A count of 0 or less leaves the bar unchanged.
        if (count > 0 && unreadProgressBar != null && !isSelf) {
            unreadProgressBar.setProgress(10 - count);
        }
    }

    /**
     * This replaces a URLSpan so that a tap opens the link in BrowserActivity rather than through
     * the span's default handling.
     */
    private class TextUrlSpan extends ClickableSpan {

        private String url;

        TextUrlSpan(String url) {
            this.url = url;

        }

        @Override
        public void onClick(View widget) {
            // context is the inherited field. The URL is passed exactly as the original URLSpan
            // held it.
            BrowserActivity.start(context, url, 0, true);
        }
    }
}
