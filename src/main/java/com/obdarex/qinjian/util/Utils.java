package com.obdarex.qinjian.util;

import android.app.Activity;

import com.obdarex.qinjian.R;

/**
 * Tells the user that a request failed, with the server's result code.
 */
public class Utils {

    public static void showFailPromt(Activity activity, int resultCode) {
        ToastUtils.show(activity.getString(R.string.operation_failed, resultCode));
    }
}
