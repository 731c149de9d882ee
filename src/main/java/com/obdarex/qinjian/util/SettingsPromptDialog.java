/*
 * Shows a two-button hint dialog with the given message: cancel only closes it, while confirm
 * closes it and opens this app's detail page in the system settings.
 */
package com.obdarex.qinjian.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.obdarex.qinjian.R;

/**
 * Tells the user that a permission is missing and offers to open the app's system settings.
 */
public class SettingsPromptDialog {

    public static void show(final Activity activity, int messageResId) {
        // Returns early for a null or finishing activity, so no dialog is built for a screen that
        // is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final HintDialog dialog = new HintDialog(activity).buildTwoButtonDialog();
        dialog.setMessage(messageResId);
        dialog.setCancelButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButton(R.string.settings_prompt_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The package URI built from this app's own package name selects the app's entry
                // on the settings page.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }
        });
        dialog.show();
    }
}
