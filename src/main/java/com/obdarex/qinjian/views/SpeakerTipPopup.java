/*
 * A full-width 44 dp popup that shows one of two icon and text pairs, chosen by the speaker flag
 * given at construction, beneath an anchor view, and closes itself after three seconds. It posts
 * itself on a main-looper Handler, and every show or dismissal removes the pending post first, so
 * only the latest show's timer can fire.
 */
package com.obdarex.qinjian.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class SpeakerTipPopup extends PopupWindow implements Runnable {
    private Context context;
    private ImageView iconView;
    private Handler handler;
    private String message = "";
    private TextView textView;
    private ImageView closeView;
    private boolean speaker;

    public SpeakerTipPopup(Context context, boolean speaker) {
        this.context = context;
        this.speaker = speaker;
        this.handler = new Handler(context.getMainLooper());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(-1);
        setHeight(AppUtils.dpToPx(44.0f));
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.view_chat_speaker_pop, (ViewGroup) null));
        bindViews();
    }

    private void bindViews() {
        this.iconView = (ImageView) getContentView().findViewById(R.id.chat_speaker_pop_image);
        this.textView = (TextView) getContentView().findViewById(R.id.chat_speaker_pop_text);
        this.closeView = (ImageView) getContentView().findViewById(R.id.chat_speaker_pop_close);
        this.closeView.setOnClickListener(new OwnerClickListener(this));
        // true picks the first icon and the speaker string; false picks the other pair.
        if (this.speaker) {
            this.iconView.setImageResource(R.drawable.icon_tingtongbai_s_m);
            this.textView.setText(AppUtils.getResString(R.string.chat_speaker_pop_speaker));
            return;
        }
        this.iconView.setImageResource(R.drawable.icon_tingtongbai_n_m);
        this.textView.setText(AppUtils.getResString(R.string.chat_speaker_pop_tingtong));
    }

    public void showBelow(View anchor) {
        // The context must be an Activity; nothing is shown once it is finishing, so no timer is
        // posted either.
        if (((Activity) this.context).isFinishing()) {
            return;
        }
        showAsDropDown(anchor);
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, 3000L);
    }

    @Override
    public void run() {
        // The timed dismissal reuses dismissTip, which also removes this post.
        dismissTip();
    }

    public void dismissTip() {
        this.handler.removeCallbacks(this);
        if (isShowing() && !((Activity) this.context).isFinishing()) {
            dismiss();
        }
    }
}
