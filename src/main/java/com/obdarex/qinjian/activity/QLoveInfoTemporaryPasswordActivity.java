/*
 * Shows a temporary password for one device and lets the user request a new one. start puts the
 * device info into the intent under "key_content", and onCreate finishes at once when it is
 * missing, so every later method can rely on deviceInfo being non-null. A tap on the send button,
 * while the device's connection reports online, shows the loading indicator and asks
 * ContactController for a password. The reply comes back through onEvent, which hides the loader
 * and fills the code and expiry views on the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.db.entity.JyQLoveTempPwd;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveInfoTemporaryPasswordActivity extends QinJianBaseActivity implements View.OnClickListener {

    private JyQLoveDeviceInfo deviceInfo;
    private TextView hintText;

    public static void start(Context context, JyQLoveDeviceInfo deviceInfo) {
        Intent starter = new Intent(context, QLoveInfoTemporaryPasswordActivity.class);
        starter.putExtra("key_content", deviceInfo);
        context.startActivity(starter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelableExtra returns null when the extra is absent. In that case the activity
        // finishes without setting a layout, so initViews and initTitleBar never run.
        deviceInfo = getIntent().getParcelableExtra("key_content");
        if (deviceInfo != null) {
            setContentView(R.layout.activity_qlove_temporary_password);
            initTitleBar();
            initViews();
        } else {
            finish();
        }
    }

    @Override
    protected void addPageId() {
        pageIds.add(ContactController.EVENT_TEMP_PWD);
    }

    TextView codeText;
    TextView timeText;
    Button sendButton;
    /**
     * Holds the last password received. Only onEvent writes it.
     */
    String password;

    private void initViews() {
        hintText = (TextView) findViewById(R.id.qlove_info_temporary_password_text_hint);
        codeText = (TextView) findViewById(R.id.qlove_info_temporary_password_text_code);
        timeText = (TextView) findViewById(R.id.qlove_info_temporary_password_text_time);
        // The expiry line stays hidden until the first password arrives, because only onEvent
        // makes it visible.
        timeText.setVisibility(View.GONE);
        sendButton = (Button) findViewById(R.id.qlove_info_temporary_password_send);
        sendButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        TitleLayout titlebar = (TitleLayout) findViewById(R.id.titlebar);
        titlebar.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titlebar.setMiddleTextSimple(getResources().getString(R.string.qlove_onesetmenu_temporary_password), 0, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Repeated taps are dropped before any check or request is made.
        if (isQuickClick(view))
            return;
        // The online check runs before the switch, so it applies to every clicked view. When the
        // device is offline, the user gets a toast and no request is sent.
        if (!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
            ToastUtils.show(R.string.qlove_onesetmenu_not_online);
            return;
        }
        switch (view.getId()) {
            case R.id.qlove_info_temporary_password_send:
                //获取临时密码
                showLoading();
                ContactController.getTemporaryPassword(deviceInfo.getUid());
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(final CallEvent event) {
        // hideLoading and the password's views are touched on the UI thread whatever thread
        // delivers the event.
        final Object data = event.getData(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // An event whose first datum is not a JyQLoveTempPwd only hides the loader, and
                // any password already on screen stays shown.
                if (data instanceof JyQLoveTempPwd) {
                    password = ((JyQLoveTempPwd) data).getPwd();
                    codeText.setText(password);
                    // The expiry value is formatted by DateUtils.formatDayWithTime and inserted
                    // into the expired-at string resource.
                    timeText.setText(getString(R.string.qlove_info_temporary_password_expired,
                            DateUtils.formatDayWithTime(((JyQLoveTempPwd) data).getExpired())));
                    timeText.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
