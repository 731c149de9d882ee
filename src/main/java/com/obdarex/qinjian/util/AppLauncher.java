/*
 * Asks the launcher to pin a home-screen shortcut that starts LogoSloganActivity with ACTION_MAIN,
 * labelled with the app name and the start logo icon. Where pinning is not supported it does
 * nothing.
 */
package com.obdarex.qinjian.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.LogoSloganActivity;

/**
 * Puts a shortcut to the app's launch screen on the home screen.
 */
public class AppLauncher {

    public static void launch(Context context) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return;
        }
        Intent intent = new Intent(context, LogoSloganActivity.class).setAction(Intent.ACTION_MAIN);
        // The fixed id "qinjian_launch" names this shortcut, so repeated requests refer to the
        // same one; the null callback means no result comes back.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "qinjian_launch")
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(context, R.drawable.img_start_logoslogan))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
