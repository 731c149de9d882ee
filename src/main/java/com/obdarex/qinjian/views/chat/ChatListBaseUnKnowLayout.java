/*
 * Shows a chat item for a message whose content isn't rendered. Every bind puts the same string
 * resource into the bubble, whatever the message holds. The bind then rewrites any http URL spans
 * in that text into spans that open the in-app browser. The bubble always gets the multi-line
 * style, and padding follows whether the message is the user's own or repeated. onFinishInflate
 * must run before binding, because it finds the text view and points the inherited contentView at
 * the bubble container.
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

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.BrowserActivity;
import com.obdarex.qinjian.util.AppUtils;
import com.rockerhieu.emojicon.EmojiconTextView;

public class ChatListBaseUnKnowLayout extends ChatListBaseItemLayout {
    private EmojiconTextView textView;
    private View textMainLayout;

    public ChatListBaseUnKnowLayout(Context context) {
        super(context);
    }

    public ChatListBaseUnKnowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseUnKnowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textMainLayout = findViewById(R.id.chat_text_mainlayout);
        textView = (EmojiconTextView) findViewById(R.id.chat_text);
        // The style method below sets background and padding on contentView, so this assignment
        // must happen before any bind.
        contentView = textMainLayout;
    }

    @Override
    protected void onBindContent() {
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The text comes from a resource, not from the message, so every message bound here shows
        // identical text.
        textView.setText(R.string.chat_message_default);
        // Taps only reach ClickableSpan.onClick when LinkMovementMethod is set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            // Replace the http links with spans that open the in-app browser
            int end = text.length();
            Spannable s = (Spannable) textView.getText();
            URLSpan[] urlSpans = s.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Clearing the copy leaves only the http spans re-added below. For example, a
            // "tel:123" URL span has the scheme "tel", which lacks "http", so it ends up as plain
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
                        UnknownUrlSpan newUrlSpan = new UnknownUrlSpan(urlSpan.getURL());
                        // The offsets come from the original spannable, which has the same
                        // characters as the builder, so they map directly.
                        ssb.setSpan(newUrlSpan, start, flag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            textView.setText(ssb);
        }
        textView.setOnLongClickListener(new UnknownLongClickListener(this));
        // No width check is made here, so the bubble is always multi-line.
        setMultiLineStyle();
    }

    /**
     * Unlike the text layout, this never changes the text view's layout params, so the text keeps
     * its inflated width.
     */
    private void setMultiLineStyle() {
        textView.setSingleLine(false);
        textView.setLineSpacing(AppUtils.getDimensionPx(R.dimen.chat_text_line_spacing2), 1);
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
        // Screens narrower than 540 use the _480 side padding dimensions. Top and bottom padding
        // are the same for both screen sizes.
        if (AppUtils.getAppScreenWidth() >= 540) {
            if (isRepeat) {
                // A repeated message uses the right-margin dimension on both sides.
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            } else if (isSelf) {
                // On the user's own message the side dimensions are swapped: the right dimension
                // goes on the left and the left dimension on the right.
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_left),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            } else {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            }
        } else {
            if (isRepeat) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            } else if (isSelf) {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_left_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            } else {
                contentView.setPadding(AppUtils.getDimensionPx(R.dimen.chat_text_margin_left_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_top_big),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_right_480),
                        AppUtils.getDimensionPx(R.dimen.chat_text_margin_buttom_big));
            }
        }
    }

    @Override
    public void unbind() {
        super.unbind();
    }

    /**
     * This replaces a URLSpan so that a tap opens the URL in BrowserActivity through the inherited
     * context.
     */
    private class UnknownUrlSpan extends ClickableSpan {

        private String url;

        UnknownUrlSpan(String url) {
            this.url = url;

        }

        @Override
        public void onClick(View widget) {
            BrowserActivity.start(context, url, 0, true);
        }
    }
}
