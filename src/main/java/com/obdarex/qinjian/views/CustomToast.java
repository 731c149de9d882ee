/*
 * Keeps a single app-wide toast holder that cancels any toast still on screen before showing a new
 * one. It ends each toast on a main-thread timer after the caller's number of milliseconds.
 */
package com.obdarex.qinjian.views;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obdarex.core.CoreApplication;

/** One toast at a time, shown for the given milliseconds. */
public class CustomToast {
    private static final CustomToast instance = new CustomToast();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public static CustomToast getInstance() {
        return instance;
    }

    public void show(CharSequence text, int durationMillis) {
        if (toast != null) {
            toast.cancel();
        }
        // Made with the long duration and cut short by the delayed cancel, so the effective time
        // is the shorter of the two.
        final Toast shown = Toast.makeText(CoreApplication.getInstance(), text, Toast.LENGTH_LONG);
        toast = shown;
        shown.show();
        // The timer holds this toast, not the field, so an old timer cannot close a newer toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.cancel();
            }
        }, durationMillis);
    }
}
