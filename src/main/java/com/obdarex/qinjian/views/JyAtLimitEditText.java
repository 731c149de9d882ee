/*
 * A mention edit text that also attaches an AtLimitTextWatcher to itself and holds a limit
 * listener and an anchor index. extractAtTag looks around the anchor for a mention that spans it.
 * The mention runs from the last at sign before the anchor, with no closing brace after that sign,
 * to the first closing brace at or after the anchor.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obdarex.qinjian.util.MentionUtils;

public class JyAtLimitEditText extends JyAtEditText {
    JyCustomLimitEditText.LimitListener limitListener;

    public JyAtLimitEditText(Context context) {
        super(context);
        initView(context);
    }

    public JyAtLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JyAtLimitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // super.initView has already installed the at-sign filter and styling; the watcher is
        // given this view.
        addTextChangedListener(new AtLimitTextWatcher(this));
    }


    /**
     * Text position used by extractAtTag. It stays -1 until setAnchorIndex is called, and
     * extractAtTag needs it between 0 and the text length.
     */
    int anchorIndex = -1;

    protected String extractAtTag(String text) {
        String tail = text.substring(anchorIndex).toString();
        String fore = text.substring(0, anchorIndex).toString();

        int atIndex1 = fore.lastIndexOf("@");
        int atIndex2 = fore.lastIndexOf("}");

        int atIndex3 = tail.indexOf("@");
        int atIndex4 = tail.indexOf("}");

        if (atIndex4 >= 0 && atIndex2 < atIndex1) {
            String mention = text.substring(atIndex1, anchorIndex + atIndex4 + 1);
            if (MentionUtils.containsMention(mention)) {
                return mention;
            }
        }
        return null;
    }


    public void setAnchorIndex(int anchorIndex) {
        this.anchorIndex = anchorIndex;
    }

    public void setLimitListener(JyCustomLimitEditText.LimitListener listener) {
        this.limitListener = listener;
    }
}
