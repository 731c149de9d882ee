/*
 * Shows one switch for a device's cellular data. loadSettings disables the switch, registers this
 * activity as a SettingListener for the device's uid, and asks ContactController for the settings.
 * Each listener callback runs on the UI thread, stores the latest QLoveSettingEntity and copies
 * isCellularDataEnabled onto the check box. onCapabilityReported also records that a SIM is
 * present, which the click handler requires. Turning data on goes through a confirmation dialog,
 * while turning it off is immediate; both paths call setCellularData with the stored entity. The
 * listener is removed in onDestroy.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTextRightCheckLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveMobileNetActivity extends QinJianBaseActivity implements View.OnClickListener, DeviceConnectionManager.SettingListener {

    LeftTextRightCheckLayout mediaLayout;
    CheckBoxView mediaCheck;

    JyQLoveDeviceInfo deviceInfo;

    QLoveSettingEntity settingEntity;

    /**
     * Set to true only in onCapabilityReported and never reset. Until then, every tap just shows
     * the no-SIM toast.
     */
    boolean hasSim;

    public static void start(Context context, JyQLoveDeviceInfo deviceInfo) {
        Intent starter = new Intent(context, QLoveMobileNetActivity.class);
        starter.putExtra("key_content", deviceInfo);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlove_mobile_net);
        // Without device info the activity finishes before any listener is registered. That is why
        // onDestroy checks deviceInfo before removing the listener.
        deviceInfo = getIntent().getParcelableExtra("key_content");
        if (deviceInfo != null) {
            initMediaView();
            initTitleBar();
            loadSettings();
        } else {
            finish();
        }
    }

    @Override
    protected void addPageId() {
        pageIds.add(ContactController.EVENT_SETTINGS);
    }

    private void initMediaView() {
        mediaLayout = (LeftTextRightCheckLayout) findViewById(R.id.qlove_mobilenet_media);
        mediaCheck = mediaLayout.getCheckBox();
        mediaLayout.setBackgroundResource(R.color.g9);
        mediaLayout.setLeftText(AppUtils.getResString(R.string.qlove_datanet_mobilenet_medio));
        // Auto-toggle is turned off; the checked state is set explicitly by onClick and
        // applySettings.
        mediaCheck.setAutoToggle(false);
        mediaCheck.setOnCheckedChangeListener(checkListener);
        mediaCheck.setChecked(false);
        mediaLayout.setOnClickListener(this);
    }

    private void initTitleBar() {
        TitleLayout titleBar = (TitleLayout) findViewById(R.id.titlebar);
        titleBar.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_datanet_mobilenet_title), 0, null);
    }

    public void loadSettings() {
        setContentEnabled(false);
        // The listener is registered before the request is sent, so a reply to getDeviceSetting
        // can reach this activity.
        DeviceConnectionManager.getInstance(deviceInfo.getUid()).addListener(this);
        ContactController.getDeviceSetting(deviceInfo.getUid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceInfo != null) {
            DeviceConnectionManager.getInstance(deviceInfo.getUid()).removeListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qlove_mobilenet_media:
                // The SIM check comes before any state change, so the switch cannot change while
                // no SIM has been reported.
                if (!hasSim) {
                    ToastUtils.show(R.string.qlove_datanet_mobilenet_nosim);
                    return;
                }
                final boolean checked = mediaCheck.isChecked();
                // An unchecked box means the user is turning data on, which first asks for
                // confirmation. A checked box means turning it off, which happens without a
                // dialog.
                if (!checked) {
                    final HintDialog builder = new HintDialog(this).buildTwoButtonDialog();
                    builder.setTitle(AppUtils.getResString(R.string.qlove_datanet_mobilenet_check_warn));
                    builder.setMessage(AppUtils.getResString(R.string.qlove_datanet_mobilenet_check));
                    builder.getMessageView().setTextColor(AppUtils.getResColor(R.color.g2));
                    builder.setConfirmButton(AppUtils.getResString(R.string.qlove_datanet_mobilenet_open), 0, R.color.g2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the state captured at tap time. The request goes out with true,
                            // then the box is checked and the dialog closed. Cancel leaves the box
                            // unchecked and sends nothing.
                            checkListener.onCheckChanged(R.id.qlove_mobilenet_media, !checked);
                            mediaCheck.setChecked(!checked);
                            builder.dismiss();
                        }
                    });
                    builder.setCancelButton(AppUtils.getResString(R.string.qlove_bind_dialog_cancel), 0, R.color.c2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    // Here view.getId() is the media row's id, so checkListener takes its
                    // cellular-data branch with the inverted state.
                    checkListener.onCheckChanged(view.getId(), !checked);
                    mediaCheck.setChecked(!checked);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With no settings stored yet, the switch keeps its current state.
     */
    final void applySettings() {
        if (settingEntity != null) {
            mediaCheck.setChecked(settingEntity.isCellularDataEnabled());
        }
    }

    CheckBoxView.CheckChangeListener checkListener = new CheckBoxView.CheckChangeListener() {
        @Override
        public void onCheckChanged(int id, boolean check) {
            hideLoading();
            switch (id) {
                case R.id.qlove_mobilenet_media:
                    // Sends the last stored entity together with the wanted state. A tap gets here
                    // only after onCapabilityReported, which stores an entity when it sets hasSim.
                    DeviceConnectionManager.getInstance(deviceInfo.getUid()).setCellularData(settingEntity, check);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSettingReceived(final QLoveSettingEntity settings) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                setContentEnabled(true);
                settingEntity = settings;
                applySettings();
            }
        });
    }

    @Override
    public void onSettingFailed(final int resultCode, final String failMessage) {
    }

    @Override
    public void onCapabilityReported(final QLoveSettingEntity settings, final int capability) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                hasSim = true;
                setContentEnabled(true);
                settingEntity = settings;
                applySettings();
            }
        });
    }

    @Override
    public void onSettingCompleted(final QLoveSettingEntity settings, final int reasonType, final int reasonEx, final String extraMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                settingEntity = settings;
                applySettings();
            }
        });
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

    /** The switch answers only once the device's settings are known. */
    private void setContentEnabled(boolean enabled) {
        mediaLayout.setEnabled(enabled);
        mediaCheck.setEnabled(enabled);
    }
}
