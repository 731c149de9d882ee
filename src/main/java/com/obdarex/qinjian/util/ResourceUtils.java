package com.obdarex.qinjian.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.obdarex.core.CoreApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Resources, screen, keyboard and network helpers on the application context (also reached under
 * the names NetworkUtils and NetworkUtil).
 */
public class ResourceUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private static Context app() {
        return CoreApplication.getInstance();
    }

    public static String getString(int id) {
        return app().getResources().getString(id);
    }

    public static String getResString(int id) {
        return getString(id);
    }

    public static String getText(int id) {
        return getString(id);
    }

    public static int getColor(int id) {
        return app().getResources().getColor(id);
    }

    public static int getResColor(int id) {
        return getColor(id);
    }

    public static int getDimen(int id) {
        return getDimensionPixelSize(id);
    }

    public static int getDimension(int id) {
        return (int) app().getResources().getDimension(id);
    }

    public static int getDimensionPixelSize(int id) {
        return app().getResources().getDimensionPixelSize(id);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * app().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(app());
    }

    public static boolean isAvailable() {
        return isNetworkAvailable(app());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** 中国大陆手机号：1 开头的 11 位数字 */
    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, activity.getCurrentFocus());
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    /**
     * true: 恢复状态栏；false: 全屏（隐藏状态栏）
     */
    public static void setWindowState(Activity activity, boolean showStatusBar) {
        if (showStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
