/*
 * Shows an available app upgrade with its version and change log, and lets the user skip it or
 * upgrade. Upgrade installs an already downloaded APK, passes policy-1 upgrades to UpgradeManager2
 * after closing the dialog, and otherwise downloads in place: UpgradeProgressListener posts
 * progress and completion messages to UpgradeHandler, which rewrites the upgrade button. Policy 2
 * hides cancel and blocks dismissal.
 */
package com.obdarex.qinjian.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeManager;
import com.obdarex.core.upgrade.UpgradeManager.UpgradeListener;
import com.obdarex.core.upgrade.UpgradeManager2;
import com.obdarex.core.upgrade.VersionCodeUtils;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TipToast;

public class UpgradeDialog extends Dialog implements View.OnClickListener{

    protected String tag = getClass().getSimpleName();

    private TextView titleText;

    private TextView logText;

    private View splitLine;

    private TextView progressText;

    private TextView upgradeButton;
    private TextView cancelButton;

    private UpgradeInfo upgradeInfo;
    private UpgradeListener downloadListener = new UpgradeProgressListener(this);
    /**
     * Created without a looper, so it binds to the looper of the thread that builds the dialog;
     * button updates run there even if download events arrive on another thread.
     */
    Handler handler = new UpgradeHandler(this);

    public TextView getUpgradeButton() {
        return upgradeButton;
    }

    public UpgradeDialog(Context context, UpgradeInfo info) {
        super(context, R.style.dialogstyle);
        this.upgradeInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);

        titleText = (TextView) findViewById(R.id.dialog_title_hint);
        titleText.setText(upgradeInfo.getAppVersion());

        progressText = (TextView) findViewById(R.id.progress_download);
        logText = (TextView) findViewById(R.id.text_log);
        upgradeButton = (TextView) findViewById(R.id.btn_upgrade);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        splitLine = findViewById(R.id.split_line);
        // Policy 2: the upgrade cannot be skipped
        if (2 == upgradeInfo.getUpgradePolicy()) {
            this.setCancelable(false);
            cancelButton.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            this.setCancelable(true);
            cancelButton.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            upgradeButton.setVisibility(View.VISIBLE);
        }
        // A literal backslash-n, a semicolon and a full-width semicolon all become real newlines,
        // e.g. a;b shows as two lines; the rewritten text is also stored back into upgradeInfo.
        if (!TextUtils.isEmpty(upgradeInfo.getUpgradeInfo())){
            upgradeInfo.setUpgradeInfo(upgradeInfo.getUpgradeInfo().replace("\\n", "\n"));
            upgradeInfo.setUpgradeInfo(upgradeInfo.getUpgradeInfo().replace(";", "\n"));
            upgradeInfo.setUpgradeInfo(upgradeInfo.getUpgradeInfo().replace("；", "\n"));
            logText.setText (upgradeInfo.getUpgradeInfo());
        }

        upgradeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                dismiss();
                //标注该版本被忽略过
                UpgradeManager2.saveIgnoredVersion(upgradeInfo);
                break;
            case R.id.btn_upgrade:

                UpgradeManager upgradeManager = UpgradeManager.getInstance(upgradeInfo);
                // A finished download installs straight from the APK file, with no network check.
                if(upgradeManager.isApkDownloaded()){
                    VersionCodeUtils.install(UpgradeManager.getInstance(upgradeInfo).getApkFile().getAbsolutePath());
                }else{
                    // Without a network, only a toast is shown and the dialog stays open.
                    if(!AppUtils.isNetworkConnected(QinJianApplication.getInstance2())){
                        TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_wuwangluo, AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
                        return;
                    }
                    // Policy 1 closes the dialog and passes the work on; other policies, including
                    // the forced policy 2, download inside the dialog.
                    if (1 == upgradeInfo.getUpgradePolicy()) {
                        dismiss();
                        UpgradeManager2.startUpgradeService(upgradeInfo);
                    } else {
                        startDownload();
                        // Disabled so repeated taps cannot start another download; UpgradeHandler
                        // re-enables it when the download finishes.
                        getUpgradeButton().setClickable(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * downloadListener is registered before starting, so progress and completion from this
     * download reach the dialog's handler.
     */
    private void startDownload(){
        UpgradeManager upgradeManager = UpgradeManager.getInstance(upgradeInfo);
        upgradeManager.setListener(downloadListener);
        upgradeManager.startDownload();
    }
}
