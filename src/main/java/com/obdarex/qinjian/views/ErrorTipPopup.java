/*
 * A full-width popup 44 dp tall that shows a message under an anchor view and dismisses itself
 * after three seconds. It posts itself as a Runnable on a main-looper Handler; each show removes
 * any pending post first, so the three seconds count from the latest show.
 */
package com.obdarex.qinjian.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class ErrorTipPopup extends PopupWindow implements Runnable {
    private Context context;
    private Handler handler;
    private String message = "";
    private TextView tipView;

    public ErrorTipPopup(Context context, String message) {
        this.context = context;
        this.message = message;
        this.handler = new Handler(context.getMainLooper());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(-1);
        setHeight(AppUtils.dpToPx(44.0f));
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.view_input_errortips_pop, (ViewGroup) null));
        bindTipView();
    }

    private void bindTipView() {
        this.tipView = (TextView) getContentView().findViewById(R.id.input_error_tips);
        // An empty message keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(this.message)) {
            this.tipView.setText(this.message);
        }
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, 3000L);
    }

    @Override
    public void run() {
        // The context must be an Activity; dismissing is skipped once it is finishing.
        if (isShowing() && !((Activity) this.context).isFinishing()) {
            dismiss();
        }
    }

    public void dismissTip() {
        // Removing the post first keeps a timed dismissal from firing after this manual one.
        this.handler.removeCallbacks(this);
        if (isShowing() && !((Activity) this.context).isFinishing()) {
            dismiss();
        }
    }
}
