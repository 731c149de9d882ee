/*
 * Shows an about screen with three tappable rows and the installed version, and marks the version
 * row with a newer version when the cached upgrade record carries flag 1. onCreate builds the
 * views once, every onResume sends a request through the session processor, and onAck posts
 * AboutRefreshRunnable to the UI thread. Tapping the version row installs upgradeListener and
 * clears the ignored version before showing loading. onDestroy clears the upgrade manager's
 * listener and unregisters this activity from two processor event codes.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeManager2;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.upgrade.UpgradeDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class AboutActivity extends QinJianBaseActivity implements View.OnClickListener  {
    private TitleLayout titleLayout;

    private LeftTextRightTextImageLayout officialLayout;
    private LeftTextRightTextImageLayout dealLayout;
    private LeftTextRightTextImageLayout versionLayout;
    private TextView currentVersionText;

    private Context appContext;

    private long userId;

    /**
     * One instance per activity, handed to UpgradeManager2 on each tap of the version row;
     * onDestroy sets the manager's listener back to null.
     */
    private UpgradeManager2.UpgradeListener upgradeListener = new AboutUpgradeListener(this);

    UpgradeDialog settingsHelper;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        appContext = getApplicationContext();
        // Read once at creation, so the value does not follow a session change while this screen
        // stays open.
        userId = SessionManager.getInstance().getUid();
        initViews();
    }

    private void initViews() {
        initTitle();
        officialLayout = (LeftTextRightTextImageLayout) findViewById(R.id.about_official);
        dealLayout = (LeftTextRightTextImageLayout) findViewById(R.id.about_deal);
        versionLayout = (LeftTextRightTextImageLayout) findViewById(R.id.about_version);
        currentVersionText = (TextView) findViewById(R.id.about_nowcurrent);

        officialLayout.setBackgroundResource(R.color.g9);
        dealLayout.setBackgroundResource(R.color.g9);
        versionLayout.setBackgroundResource(R.color.g9);
        officialLayout.setLeftText(getString(R.string.about_official));
        dealLayout.setLeftText(getString(R.string.about_deal));
        versionLayout.setLeftText(getString(R.string.about_version));

        String nowVersion = String.format(getString(R.string.about_curverison), AppUtils.getVersionName());
        currentVersionText.setText(nowVersion);
        // COMPLEX_UNIT_PX takes the size as raw pixels, so the value from getDimensionPx is
        // applied without further scaling.
        versionLayout.getRightText().setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionPx(R.dimen.t6));

        // 判断是否有更新
        UpgradeInfo upgradeInfo = UpgradeManager2.getInstance().loadCachedInfo();
        // Only the cached record is consulted here; with no cache (null) or any flag other than 1,
        // the right text and its color stay as the layout set them.
        if (upgradeInfo != null && upgradeInfo.getUpgradeFlag() == 1) {
            String newVersion = String.format(getString(R.string.about_newverison), upgradeInfo.getAppVersion());
            versionLayout.getRightText().setTextColor(AppUtils.getResColor(R.color.g5));
            versionLayout.setRightText(newVersion);
        }
        setListeners();
    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new AboutCloseClickListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.settings_title), 0, null);
    }

    private void setListeners() {
        officialLayout.setOnClickListener(this);
        dealLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just after onCreate, so the request repeats
        // each time the screen is shown.
        sendRequest();
    }

    private void sendRequest() {
        RequestParams request = new RequestParams(589827);
        SessionManager.getInstance().getProcessor().send(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().getProcessor().unregisterListener(32771, this);
        SessionManager.getInstance().getProcessor().unregisterListener(32773, this);
        // The cast gives the null the UpgradeListener parameter type, so the call binds to that
        // setListener signature.
        UpgradeManager2.getInstance().setListener((UpgradeManager2.UpgradeListener) null);
    }

    @Override
    public void onClick(View v) {
        // When isQuickClick reports true, the tap is dropped before any branch runs.
        if (isQuickClick(v)) return;
        String url;
        switch (v.getId()) {
            case R.id.about_official:
                url = "http://www.vendor.example";
                // Both link rows open BrowserActivity with the same trailing arguments; only the
                // address differs.
                BrowserActivity.start(this, url, 0,true);
                break;
            case R.id.about_deal:
                url = "http://www.vendor.example/user_agree.html";
                BrowserActivity.start(this, url, 0, true);
                break;
            case R.id.about_version:
                // The listener is installed before the ignored version is cleared and loading is
                // shown, so any upgrade callback that follows reaches this screen.
                UpgradeManager2.getInstance().setListener(upgradeListener);
                UpgradeManager2.getInstance().clearIgnoredVersion();
                showLoading();
                break;
        }
    }


    @Override
    public void onAck(ResponseEntity responseEntity) {
        // The acknowledgement may arrive off the main thread, so the refresh goes through
        // runOnUiThread; the entity itself is not inspected.
        runOnUiThread(new AboutRefreshRunnable(this));
    }
}
