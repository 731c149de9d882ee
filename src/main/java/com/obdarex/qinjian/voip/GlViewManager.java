/*
 * Owns the single overlay window shown while a call runs outside the call screen. init adds it
 * once to the WindowManager, as a GLSurfaceView for the peer's video or as a text card for audio.
 * getGlView hands the GL view to whatever draws into it, and setListener routes taps. release
 * removes the window and clears all three fields, so init can build a new one.
 */
package com.obdarex.qinjian.voip;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.voip.common.CallStatusManager;

/**
 * The floating call window over other apps: the peer's video (type 1) or a small card with the
 * peer's name (type 2). A tap on it goes back to the call screen.
 */
public class GlViewManager {
    private static GlViewManager instance;
    private View window;
    private GLSurfaceView glView;
    private GlViewListener listener;

    public static synchronized GlViewManager getInstance() {
        if (instance == null) {
            instance = new GlViewManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        return window != null;
    }

    public void init(Context context, int voipType) {
        // A second init while a window exists does nothing, even when it asks for another type.
        if (window != null) {
            return;
        }
        if (voipType == 1) {
            glView = new GLSurfaceView(context);
            window = glView;
        } else {
            TextView card = new TextView(context);
            String name = CallStatusManager.getInstance().getFloatName();
            card.setText(context.getString(R.string.voip_float_audio, name));
            card.setBackgroundResource(R.color.g9_50_transparent);
            window = card;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setListener may come before or after init;
                // after release, taps go nowhere.
                if (listener != null) {
                    listener.onWindowClicked();
                }
            }
        });
        int size = context.getResources().getDimensionPixelSize(R.dimen.voip_float_window_size);
        // Android 8.0 and later take TYPE_APPLICATION_OVERLAY for app overlays, and older versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Height is four thirds of the width, so a size of 90 px gives a 90 x 120 window. Because
        // the window is not focusable, key input goes to the window below it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size * 4 / 3, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(window, params);
    }

    public GLSurfaceView getGlView() {
        return glView;
    }

    public void setListener(GlViewListener listener) {
        this.listener = listener;
    }

    public void release(Context context) {
        if (window != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(window);
        }
        // The fields are reset even when no window was shown.
        window = null;
        glView = null;
        listener = null;
    }

    public interface GlViewListener {
        void onWindowClicked();
    }
}
