/*
 * A LinearLayout that treats a large height change as the soft keyboard opening or closing and
 * reports it to a KeyboardListener. Thresholds are derived on every size change from the screen
 * height that QinJianApplication provides.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdarex.qinjian.QinJianApplication;

public class JyChatRootLinearLayout extends LinearLayout {

    public JyChatRootLinearLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public JyChatRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JyChatRootLinearLayout(Context context) {
        super(context);
    }

    /**
     * Optional; with none set, size changes are still measured but nothing is reported.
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
