/*
 * Fills a chat row with a handwritten image in a bubble. The bubble background depends on which
 * side sent the message and on isRepeat. A burn-after-reading time view appears only for sub-type
 * 3. The image is loaded from its local file when one exists on disk, otherwise from its remote
 * URL.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.sdk.util.FileUtils;

/**
 * Row for a handwritten message (type 3): the written image in a bubble.
 */
public class ChatListBaseHandWriteLayout extends ChatListBaseItemLayout {

    ImageView imageView;
    View burnView;

    public ChatListBaseHandWriteLayout(Context context) {
        super(context);
    }

    public ChatListBaseHandWriteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseHandWriteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.chat_handwrite_layout);
        imageView = (ImageView) findViewById(R.id.chat_handwrite_image);
        burnView = findViewById(R.id.chat_burnread_timetext);
    }

    @Override
    protected void onBindContent() {
        if (isSelf) {
            // Each side has two bubble variants, and isRepeat picks the second of them.
            contentView.setBackgroundResource(isRepeat ? R.drawable.adaptive_duohangqipaoziji_2_m : R.drawable.adaptive_duohangqipaoziji_1_m);
        } else {
            contentView.setBackgroundResource(isRepeat ? R.drawable.adaptive_duohangqipaoduifang_2_m : R.drawable.adaptive_duohangqipaoduifang_1_m);
        }
        // The view is hidden again for any other sub-type, which also clears a visible state left
        // by an earlier bind.
        burnView.setVisibility(message.getSubType() == 3 ? View.VISIBLE : View.GONE);
        String local = message.getImageLocalUrl();
        // A local path is used only if it is non-empty and FileUtils reports a file there; a stale
        // path falls back to the server image.
        ImageDisplayHelper.displayImage(!TextUtils.isEmpty(local) && FileUtils.isFile(local) ? local
                : message.getImageUrl(), imageView, new DisplayOptions());
    }
}
