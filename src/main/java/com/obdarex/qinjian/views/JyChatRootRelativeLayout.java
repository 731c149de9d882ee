/*
 * A RelativeLayout that reports soft keyboard changes to a KeyboardListener, inferring them from
 * height changes measured against the screen height from QinJianApplication.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdarex.qinjian.QinJianApplication;

public class JyChatRootRelativeLayout extends RelativeLayout {

    public JyChatRootRelativeLayout(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public JyChatRootRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JyChatRootRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Optional; with none set, size changes are measured but not reported.
     */
    private KeyboardListener keyboardListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int totalH = QinJianApplication.getInstance2().getScreenHeight();
        int levelNormal = totalH / 4;
        int levelZoomOut = totalH / 10;
        if (Math.abs(oldh - h) >= levelZoomOut) {
            if (Math.abs(totalH - h) > levelNormal) {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(true, h, oldh);
                }
            } else {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(false, h, oldh);
                }
            }
        }
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean shown, int h, int oldH);
    }
}
