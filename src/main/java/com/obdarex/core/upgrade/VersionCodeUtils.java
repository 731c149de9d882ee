package com.obdarex.core.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdarex.core.CoreApplication;

import java.io.File;

/**
 * The installed version, and handing a downloaded package to the system installer.
 */
public class VersionCodeUtils {

    /** The installed app's versionCode; 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A checked package is made readable, so the installer can open it. */
    public static void markVerified(String apkPath) {
        new File(apkPath).setReadable(true, false);
    }

    public static Intent createInstallIntent(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void install(String apkPath) {
        CoreApplication.getInstance().startActivity(createInstallIntent(apkPath));
    }
}
