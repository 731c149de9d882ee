/*
 * An emoji edit text that attaches a CustomLimitTextWatcher to itself from each constructor. It
 * holds a maximum length, a switch that turns limiting on or off, and a LimitListener with
 * callbacks for reaching or exceeding the limit and for text changes.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;

public class JyCustomLimitEditText extends JyCustomEditText {
    /**
     * Null until setListener is called.
     */
    LimitListener listener;

    public JyCustomLimitEditText(Context context) {
        super(context);
        initTextWatcher();
    }

    public JyCustomLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextWatcher();
    }

    public JyCustomLimitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextWatcher();
    }

    private void initTextWatcher() {
        this.addTextChangedListener(new CustomLimitTextWatcher(this));
    }

    /**
     * Stays -1 until setMaxLength is called.
     */
    int maxLength = -1;

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** Whether the text is cut back to maxLength (on unless turned off). */
    boolean limitEnabled = true;

    public void setLimitEnabled(boolean enabled) {
        this.limitEnabled = enabled;
    }

    public void setListener(LimitListener listener) {
        this.listener = listener;
    }

    public interface LimitListener {
        void onLimitReached();

        void onTextChanged(CharSequence s);

        void onLimitExceeded();
    }
}
