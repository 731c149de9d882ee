/*
 * A display-only text view that turns raw text with mentions into a spanned string built by
 * AtSpanBuilder. Parsing runs on a pool of three threads shared by all instances. Each result goes
 * to AtTextHandler as a message carrying the spannable and the source text's hash code. setEntity
 * applies a spannable already cached on its ContentPart at once; without one, it parses and stores
 * the result on that part. Taps and long presses are passed on to the nearest
 * FeedFlowBaseItemLayout ancestor.
 */
package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.MentionTag;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.AtSpanBuilder;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 展示态的艾特文本框
 */
public class JyAtTextView extends JyCustomTextView implements View.OnClickListener, View.OnLongClickListener {
    public JyAtTextView(Context context) {
        super(context);
        initView(context);
    }

    public JyAtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JyAtTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public Context context;
    /**
     * The pool is static, so at most three parse tasks run at once across all instances; further
     * tasks wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * The part whose cached spannable is read and written; renderText sets it to null.
     */
    private ContentPart entity;

    private boolean clickEnabled = true;
    private boolean isAvatarEnabled = true;

    public void initView(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        setLineSpacing(AppUtils.getDimensionPx(R.dimen.feedcomment_text_spacing), 1f);
    }

    /**
     * Clearing entity first means the parse result is not cached anywhere. This path installs only
     * the click and touch listeners, not the long-click one, and installs none when clickEnabled
     * is false.
     */
    public void renderText(String text) {
        entity = null;
        this.rawText = text;

        AtParseTask parseTask = new AtParseTask(entity, text);
        executor.execute(parseTask);
        if (clickEnabled) {
            this.setOnClickListener(this);
            initTouchListener();
        }
    }


    /**
     * The last text passed to renderText or setEntity.
     */
    String rawText;

    /**
     * A non-empty cached spannable is applied synchronously: the span listener gets it along with
     * the text shown before, then it is set and the render callback fires. Otherwise a parse is
     * queued, and this call returns before the text changes.
     */
    public void setEntity(ContentPart item, String rawText) {
        this.entity = item;
        this.rawText = rawText;
        SpannableString spannable = item.getSpannable();
        if (TextUtils.isEmpty(spannable)) {
            AtParseTask parseTask = new AtParseTask(entity, rawText);
            executor.execute(parseTask);
            if (clickEnabled) {
                this.setOnClickListener(this);
                this.setOnLongClickListener(this);
                initTouchListener();
            }
        } else {
            if (clickEnabled) {
                this.setOnClickListener(this);
                this.setOnLongClickListener(this);
                initTouchListener();
            }
            if (listener != null) {
                listener.onSpanned(spannable, getText());
            }
            setText(spannable);
            if (callback != null) callback.onComplete();
        }
    }

    /**
     * Builds the spannable on a pool thread and caches it on the captured part, if there is one,
     * before handing it to the handler. isAvatarEnabled is read when the task runs, not when it is
     * created.
     */
    private class AtParseTask implements Runnable {
        private final ContentPart entity;
        private final String text;
        public LongSparseArray<MentionTag> entityMap;

        public AtParseTask(ContentPart entity, String text) {
            entityMap = new LongSparseArray<>();
            this.entity = entity;
            this.text = text;
        }

        @Override
        public void run() {
            SpannableString spannable = new AtSpanBuilder(context).setAvatarEnabled(isAvatarEnabled).build(text);
            if (entity != null) entity.setSpannable(spannable);
            Message message = handler.obtainMessage();
            message.obj = spannable;
            message.arg1 = text.hashCode();
            handler.sendMessage(message);
        }
    }

    private Handler handler = new AtTextHandler(this);

    /**
     * Read by parse tasks when they run, so set it before calling renderText or setEntity.
     */
    public void setAvatarEnabled(boolean enabled) {
        this.isAvatarEnabled = enabled;
    }

    /**
     * Same cut and copy handling as the at-mention edit text: the default copy runs first, then
     * the clip is replaced by plain text from MentionUtils, and false is returned.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = null;
        switch (id) {
            case android.R.id.cut: {
                super.onTextContextMenuItem(id);
                text = MentionUtils.getClipboardText(context.getApplicationContext(), clipboard);
                clipboard.setPrimaryClip(ClipData.newPlainText("data", text));
                return false;
            }
            case android.R.id.copy: {
                super.onTextContextMenuItem(id);
                text = MentionUtils.getClipboardText(context.getApplicationContext(), clipboard);
                clipboard.setPrimaryClip(ClipData.newPlainText("data", text));
                return false;
            }
            default: {
                return super.onTextContextMenuItem(id);
            }
        }
    }

    /**
     * setEntity fires this after it applies a cached spannable.
     */
    public interface RenderCallback {
        void onComplete();
    }

    /**
     * Checked only when text is set; turning it off later does not remove listeners already
     * installed.
     */
    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    RenderCallback callback;

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    SpanListener listener;

    public void setListener(SpanListener listener) {
        this.listener = listener;
    }

    /**
     * setEntity calls this before setText, so the text argument is still the previously shown
     * content.
     */
    public interface SpanListener {
        void onSpanned(SpannableString spanned, CharSequence text);
    }

    /**
     * Walks up from the clicked view and clicks the first FeedFlowBaseItemLayout ancestor, so a
     * tap on the text acts as a tap on its feed item. With no such ancestor, nothing happens.
     */
    @Override
    public void onClick(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof FeedFlowBaseItemLayout) {
                ((FeedFlowBaseItemLayout) parent).performClick();
                break;
            } else {
                parent = parent.getParent();
            }
        }
    }

    /**
     * Same upward walk for long presses. It returns false whether or not an ancestor was found.
     */
    @Override
    public boolean onLongClick(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof FeedFlowBaseItemLayout) {
                ((FeedFlowBaseItemLayout) parent).performLongClick();
                break;
            } else {
                parent = parent.getParent();
            }
        }
        return false;
    }

    /**
     * Touch handling is delegated to an AtTextTouchListener that receives this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        this.setOnTouchListener(new AtTextTouchListener(this));
    }

}
