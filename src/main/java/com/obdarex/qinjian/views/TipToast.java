/*
 * Builds a toast whose content is an icon above centred white text on a given background, and
 * shows it in the middle of the screen. The one shared instance remembers the last toast it
 * showed, so each show first cancels that toast before building the next. A main-thread handler
 * then cancels each new toast once its own requested duration has passed.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.core.CoreApplication;

/**
 * A centred toast with an icon above its text on a given background, shown for a given time.
 */
public class TipToast {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares this one object and
     * its toast field.
     */
    private static TipToast instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public static synchronized TipToast getInstance() {
        if (instance == null) {
            instance = new TipToast();
        }
        return instance;
    }

    public void show(int backgroundResId, int iconResId, String text, int durationMillis) {
        Context context = CoreApplication.getInstance();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(backgroundResId);
        // The padding is 16 dp turned into pixels. For example, at density 2 it is 32 px on every
        // side, and the text gets half of that, 16 px, above it.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        layout.addView(icon);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, pad / 2, 0, 0);
        layout.addView(textView);

        // Cancelling the toast still held in the field keeps two tips from queueing one after the
        // other.
        cancel();
        final Toast current = new Toast(context);
        current.setView(layout);
        current.setGravity(Gravity.CENTER, 0, 0);
        // Toast only offers two lengths, so anything over 2000 ms picks the long one. The delayed
        // cancel below can then end it earlier than that length.
        current.setDuration(durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        current.show();
        toast = current;
        // The runnable captures this toast, not the field, so a later show that replaces the field
        // does not stop this cancel from reaching its own toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                current.cancel();
            }
        }, durationMillis);
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
