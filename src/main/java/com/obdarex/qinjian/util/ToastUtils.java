package com.obdarex.qinjian.util;

import android.widget.Toast;

import com.obdarex.core.CoreApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.TipToast;

/**
 * Short text toasts on the application context (also reached under the name ToastUtil). A new
 * toast replaces the one still showing.
 */
public class ToastUtils {

    private static Toast toast;

    public static void show(CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CoreApplication.getInstance(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(int resId) {
        show(CoreApplication.getInstance().getString(resId));
    }

    public static void showLong(int resId) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(CoreApplication.getInstance(), resId, Toast.LENGTH_LONG);
        toast.show();
    }

    /** 带图标的提示（图标在文字上方） */
    public static void showIconToast(int iconResId, int textResId) {
        TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, iconResId,
                CoreApplication.getInstance().getString(textResId), 1000);
    }
}
