/*
 * Lets the user pick up to two locations for a device and sends each pick to the device as a type
 * 6 setting. Tapping a row opens UserAreaSelectActivity, but only while the device's connection
 * manager reports it online, using request code 1 or 2. onActivityResult turns the returned name
 * into a one-entry location list keyed "0" or "1", shows it in that row and sends it. Pushed
 * settings, send results and send failures are posted to the UI thread as tasks built with this
 * activity, and refreshViews spreads the held locations over the two rows. The listener is added
 * in onCreate and removed in onDestroy, on the instance for the device's uid.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.core.socket.entity.QLoveSettingEntity.SocketLocationEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class QLoveToolsLocationActivity extends QinJianBaseActivity implements
        View.OnClickListener,
        DeviceConnectionManager.SettingListener {

    private static final String simpleName = QLoveToolsLocationActivity.class
            .getSimpleName();

    /**
     * Puts the device record into the intent under "key_content", the key loadDeviceInfo reads
     * back.
     */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo) {
        Intent intent = new Intent(context, QLoveToolsLocationActivity.class);
        intent.putExtra("key_content", deviceInfo);
        context.startActivity(intent);
    }

    private JyQLoveDeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlove_tools_location);
        // The record is loaded first because registerListener needs its uid, and the rows must
        // exist before any callback can refresh them.
        loadDeviceInfo();
        initTitleBar();
        initViews();
        registerListener();
    }

    private void loadDeviceInfo() {
        deviceInfo = getIntent().getParcelableExtra(
                "key_content");
        if (deviceInfo == null) {
        }
    }

    private void initTitleBar() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m,
                new LocationBackListener(this));
        titleLayout.setMiddleTextSimple(
                getResources().getString(
                        R.string.qlove_tools_menu_location), 0, null);
    }

    private LeftTextRightTextImageLayout location1Layout;

    private LeftTextRightTextImageLayout location2Layout;

    private void initViews() {
        location1Layout = (LeftTextRightTextImageLayout) findViewById(R.id.qlove_tools_auto_location1);
        location2Layout = (LeftTextRightTextImageLayout) findViewById(R.id.qlove_tools_auto_location2);

        location1Layout.setBackgroundResource(R.drawable.g9);
        location2Layout.setBackgroundResource(R.drawable.g9);

        location1Layout.setLeftText(AppUtils.getResString(R.string.qlove_tools_location1_tips));
        location2Layout.setLeftText(AppUtils.getResString(R.string.qlove_tools_location2_tips));

        location1Layout.setOnClickListener(this);
        location2Layout.setOnClickListener(this);
    }

    private void registerListener() {
        // Joins the manager instance for this device's uid; onDestroy leaves the same instance.
        DeviceConnectionManager.getInstance(deviceInfo.getUid()).addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceConnectionManager.getInstance(deviceInfo.getUid())
                .removeListener(this);
    }

    @Override
    public void onClick(View view) {
        // The online check runs before the switch, so an offline device gets a toast and no picker
        // opens for either row.
        if (!DeviceConnectionManager.getInstance(deviceInfo.getUid())
                .isOnline()) {
            ToastUtils
                    .show(R.string.qlove_onesetmenu_not_online);
            return;
        }
        switch (view.getId()) {
            case R.id.qlove_tools_auto_location1:
                // The request code 1 or 2 tells onActivityResult which row the picked area belongs
                // to.
                UserAreaSelectActivity.start(this, 1);
                break;
            case R.id.qlove_tools_auto_location2:
                UserAreaSelectActivity.start(this, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a missing result intent leaves both the rows and the device
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            // The area picker gives the place under "key_area", by its name alone: the name
            // stands for the place's id and English name too.
            String name = data.getStringExtra("key_area");
            String enName = name;
            String areaid = name;
            // The three strings hold the same value, so this test passes exactly when name is
            // non-empty.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(areaid)
                    && !TextUtils.isEmpty(enName)) {
                QLoveSettingEntity entity = new QLoveSettingEntity();
                // Both branches below send type 6 entities, each carrying a single location.
                entity.setType(6);
                SocketLocationEntity location = new SocketLocationEntity();
                location.setName(name);
                location.setId(areaid);
                // "0" marks the first location, "1" the second
                switch (requestCode) {
                    case 1:
                        location1Layout.setRightText(name);
                        location.setKey("0");
                        break;
                    case 2:
                        location2Layout.setRightText(name);
                        location.setKey("1");
                        break;
                }
                // A request code other than 1 or 2 matches no case, so the location is sent with
                // no key set and no row text changed.
                List<SocketLocationEntity> locations = new ArrayList<>();
                locations.add(location);
                entity.setLocations(locations);
                // The row text is updated before sending, without waiting for the send result.
                DeviceConnectionManager.getInstance(deviceInfo.getUid())
                        .sendSetting(entity);
            } else {
                // Any incomplete result sends the picked row's location (key "0" for request code
                // 1, else "1") with a null name and area id, and resets that row to "not set".
                QLoveSettingEntity entity = new QLoveSettingEntity();
                entity.setType(6);
                SocketLocationEntity location = new SocketLocationEntity();
                location.setName(null);
                location.setId(null);
                location.setKey(requestCode == 1 ? "0" : "1");
                (requestCode == 1 ? location1Layout : location2Layout).setRightText(AppUtils.getResString(R.string.qlove_tools_location_not_settings));
                List<SocketLocationEntity> locations = new ArrayList<>();
                locations.add(location);
                entity.setLocations(locations);
                DeviceConnectionManager.getInstance(deviceInfo.getUid())
                        .sendSetting(entity);
            }
        }
    }

    @Override
    public void onSettingChanged(QLoveSettingEntity entity) {
        // Posted through runOnUiThread so the rows are changed on the UI thread, whichever thread
        // delivers the callback.
        runOnUiThread(new LocationSettingChangedTask(this, entity));
    }

    /**
     * Entries with key "0" go to the first row, and any other or empty type goes to the second.
     * Only the first two entries are read. With one entry, the other row shows "not set". With
     * none, both rows do.
     */
    final void refreshViews() {
        if (settingEntity != null) {
            List<SocketLocationEntity> locations = settingEntity.getLocations();
            if (!locations.isEmpty()) {
                // The isEmpty check comes first, so a null key falls to the second row instead of
                // throwing.
                if (!TextUtils.isEmpty(locations.get(0).getKey())
                        && locations.get(0).getKey().equals("0")) {
                    location1Layout.setRightText(locations
                            .get(0).getName());
                } else {
                    location2Layout.setRightText(locations
                            .get(0).getName());
                }
                // Example: with two entries that both have key "0", the second one overwrites row
                // one, and row two keeps whatever it showed before.
                if (locations.size() > 1) {
                    if (!TextUtils.isEmpty(locations.get(1).getKey())
                            && locations.get(1).getKey().equals("0")) {
                        location1Layout.setRightText(locations
                                .get(1).getName());
                    } else {
                        location2Layout.setRightText(locations
                                .get(1).getName());
                    }
                } else {
                    // The single entry's key tells which row it filled; key "0" filled row one, so
                    // row two is reset.
                    if (!TextUtils.isEmpty(locations.get(0).getKey())
                            && locations.get(0).getKey().equals("0")) {
                        location2Layout.setRightText(AppUtils.getResString(R.string.qlove_tools_location_not_settings));
                    } else {
                        location1Layout.setRightText(AppUtils.getResString(R.string.qlove_tools_location_not_settings));
                    }
                }
            } else {
                location1Layout.setRightText(AppUtils.getResString(R.string.qlove_tools_location_not_settings));
                location2Layout.setRightText(AppUtils.getResString(R.string.qlove_tools_location_not_settings));
            }
        }
    }

    /**
     * Last known device settings; refreshViews does nothing while this is null.
     */
    QLoveSettingEntity settingEntity;

    @Override
    public void onSendResult(QLoveSettingEntity entity, int code) {
        runOnUiThread(new LocationSendResultTask(this, entity));
    }

    @Override
    public void onSendFailed(QLoveSettingEntity entity, int isSetAvatar,
                             int from, String message) {
        // The failure task gets the message together with a result task for this screen that holds
        // a null entity.
        runOnUiThread(new SettingSendFailedTask(message, new LocationSendResultTask(this, null)));
    }

    /**
     * Errors reported by the connection manager change nothing on this screen.
     */
    @Override
    public void onError(int code, String msg) {
    }
}
