/*
 * Welcome screen that leads into a device's settings flow. It needs the device info under
 * "key_content" and finishes at once without it. The main button starts QLoveInfoSettingActivity
 * for that device and closes this page, so Back does not return here. The title bar's right-hand
 * text is visible, but its click handler is empty. onEvent only hides the loading indicator.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

/**
 * 家备欢迎页
 */

public class QLoveManagerWelcomeActivity extends QinJianBaseActivity implements View.OnClickListener {

    public static void start(Context context, JyQLoveDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, QLoveManagerWelcomeActivity.class);
        intent.putExtra("key_content", deviceInfo);
        context.startActivity(intent);
    }

    private TitleLayout titleLayout;
    private ImageView welcomeImage;
    private View welcomeButton;
    private JyQLoveDeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing. The activity then finishes before setting a layout, so
        // the click handler can use deviceInfo without a check.
        deviceInfo = getIntent().getParcelableExtra("key_content");
        if (deviceInfo != null) {
            setContentView(R.layout.activity_qlove_manager_welcome);
            initViews();
            initData();
        } else {
            finish();
        }
    }

    private void initViews() {
        initTitleBar();
        welcomeImage = (ImageView) findViewById(R.id.qlove_manager_welcome_iv);
        welcomeButton = findViewById(R.id.qlove_manager_welcome_btn);
        welcomeButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_manager_title), 0, null);
        // Unlike on the completion page, this right-hand text stays visible, but tapping it has no
        // effect.
        titleLayout.setRightTextSimple(AppUtils.getResString(R.string.qlove_manager_welcome_pass), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (isQuickClick(view))
            return;
        switch (view.getId()) {
            case R.id.qlove_manager_welcome_btn:
                // Hands the same device info on, with true as the second argument, and finishes
                // this page so it is not left in the back stack.
                QLoveInfoSettingActivity.start(this, deviceInfo, true);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onEvent(final CallEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }
}
