/*
 * Lets the user arrange the favourite apps shown on a device's eight-slot circle menu. onCreate
 * reads the device, and loadAppConfig registers settingListener and parses the bundled
 * qlove/all_apps.json into CommonAppsConfig, which maps an app to an icon name. When the device
 * reports its settings, favoriteApps is taken from them and refreshIcons places each app's icon at
 * the menu position for its slot. Tapping a position opens a dialog. A filled slot can be cleared
 * or replaced, and an empty slot can be filled. Replacing and filling start QLoveAllAppsActivity
 * for a result. The edited favourites list is then sent back as setting index 2 through
 * saveFavorites.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.db.entity.CommonAppsConfig;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.CircleMenuLayout;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.List;

public class QLoveCommonAppsActivity extends QinJianBaseActivity implements View.OnClickListener,
        CircleMenuLayout.ItemClickListener {
    private static final String TAG = "QLoveCommonAppsActivity";

    /**
     * The device travels under "key_content_1", the extra onCreate reads.
     */
    public static void start(Context context, JyQLoveDeviceInfo deviceInfo) {
        Intent i = new Intent(context, QLoveCommonAppsActivity.class);
        i.putExtra("key_content_1", deviceInfo);
        context.startActivity(i);
    }

    private TitleLayout titleLayout;
    private CircleMenuLayout circleMenu;
    private JyQLoveDeviceInfo deviceInfo;
    /**
     * Holds one drawable id per circle-menu position (eight positions); 0 marks an empty position,
     * which onItemClick treats as a free slot.
     */
    private int[] iconIds = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceInfo = getIntent().getParcelableExtra("key_content_1");

        // With no device the activity finishes before any layout is set.
        if (deviceInfo == null) {
            finish();
        } else {
            setContentView(R.layout.activity_qlove_common_apps);
            initViews();
            loadAppConfig();
        }
    }

    EmptyProgressLayout emptyView;

    private void initViews() {
        initTitleBar();
        // Eight zero ids show an empty menu while emptyView shows loading until the first
        // onSettingUpdated.
        iconIds = new int[8];
        circleMenu = (CircleMenuLayout) findViewById(R.id.qlove_common_apps_circlemenulayout);
        emptyView = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
        emptyView.showLoading();
        circleMenu.setMenuItems(iconIds, null);
        circleMenu.setItemClickListener(this);

    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_onesetmenu_common_apps), 0, null);
    }

    @Override
    protected void registerMessageTypes() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    QLoveSettingEntity settingEntity;
    /**
     * favoriteApps is the list taken from the last reported settings. It is edited in place and
     * then sent whole, and it stays null until the first onSettingUpdated.
     */
    List<QLoveSettingEntity.SocketFavoriteAppEntity> commonApps, favoriteApps;

    private CommonAppsConfig appConfig;

    private void loadAppConfig() {
        // The listener is added before the JSON is parsed. If parsing fails the activity finishes,
        // and onDestroy still removes the listener because deviceInfo is set.
        DeviceConnectionManager.getInstance(deviceInfo.getUid()).addListener(settingListener);
        try {
            // new String(byte[]) decodes with the platform's default charset.
            String json = new String(AppUtils.readBytes(getAssets().open("qlove/all_apps.json")));
            appConfig = new CommonAppsConfig();
            appConfig.parse(json);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "common apps json parse error");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceInfo != null) {
            DeviceConnectionManager.getInstance(deviceInfo.getUid()).removeListener(settingListener);
        }
    }

    @Override
    public void onClick(View v) {
        if(isQuickClick(v)) {
            return;
        }
    }

    @Override
    public void onEvent(final CallEvent ev) {
    }

    HintDialog dialog;

    /**
     * pendingSlot is the device slot chosen in onItemClick, with -1 meaning none. onActivityResult
     * resets it to -1 after using it.
     */
    int pendingSlot = -1, pendingType = 0;
    static int REQUEST_PICK_APP = 1;
    /**
     * TYPE_ADD_FRONT and TYPE_REPLACE_AT are passed to QLoveAllAppsActivity and read back from the
     * "key_type" extra of the result.
     */
    static int TYPE_REMOVE = 1, TYPE_ADD_FRONT = 2, TYPE_REPLACE_AT = 3;
    @Override
    public void onItemClick(View view, int pos) {
        if (!DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
            ToastUtils.show(R.string.qlove_onesetmenu_not_online);
        } else {
            // Converts the tapped menu position to a device slot; refreshIcons uses the reverse
            // map, getPositionBySlot.
            pendingSlot = (Integer) AppUtils.getSlotByPosition().get(pos);
            // A nonzero icon id means the slot holds an app. That dialog offers two actions:
            // clearing the slot through moveFavoriteToFront, or picking a replacement app with
            // TYPE_REPLACE_AT.
            if (iconIds[pos] != 0) {
                dialog = new HintDialog(this).showAvatarSelectDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, AppUtils.getResString(R.string.qlove_common_apps_title1), null, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moveFavoriteToFront(pendingSlot);
                                dialog.dismiss();
                            }
                        },
                        AppUtils.getResString(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QLoveAllAppsActivity.start(QLoveCommonAppsActivity.this, settingEntity,
                                        REQUEST_PICK_APP, TYPE_REPLACE_AT);
                            }
                        });
            } else {
                // An empty slot offers only picking an app, with TYPE_ADD_FRONT.
                dialog = new HintDialog(this).showAvatarSelectDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, AppUtils.getResString(R.string.qlove_common_apps_add_app), null, null,
                        null,
                        null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QLoveAllAppsActivity.start(QLoveCommonAppsActivity.this, settingEntity,
                                        REQUEST_PICK_APP, TYPE_ADD_FRONT);
                            }
                        });
            }

            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PICK_APP && resultCode == RESULT_OK) {
            if (data != null) {
                CommonAppsConfig.AppInfo selectedApp =
                        (CommonAppsConfig.AppInfo) data.getSerializableExtra("key_content");
                // The type comes from the result extra, defaulting to 0, which matches neither
                // branch below, so nothing is sent.
                pendingType = data.getIntExtra("key_type", 0);
                if (selectedApp != null && pendingSlot >= 0) {
                    QLoveSettingEntity.SocketFavoriteAppEntity entity =
                            new QLoveSettingEntity.SocketFavoriteAppEntity();
                    entity.setMainClass(selectedApp.mainClass);
                    entity.setPackageName(selectedApp.packageName);
                    // The entry's key is the slot number as a string. refreshIcons parses it back
                    // to place the icon.
                    entity.setKey(String.valueOf(pendingSlot));
                    if (pendingType == TYPE_ADD_FRONT) {
                        // The slot was empty, so nothing is removed before the new entry is put in
                        // front.
                        favoriteApps.add(0, entity);
                        saveFavorites(favoriteApps);
                    } else if (pendingType == TYPE_REPLACE_AT) {
                        replaceFavorite(pendingSlot, entity);
                    }
                    // Cleared so a later result cannot write into the same slot again.
                    pendingSlot = -1;
                }
            }
        }
        // The dialog is dismissed whatever the result, including a cancelled pick.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Removes the first entry whose key equals pos, puts the new entry in front, and sends the
     * list. Example: keys ["3","5"] with pos 5 and a new entry keyed "5" become ["5" (new), "3"].
     */
    public void replaceFavorite(int pos, QLoveSettingEntity.SocketFavoriteAppEntity entity) {
        for (int i = 0; i < favoriteApps.size(); i++) {
            // Integer == int unboxes, so this compares numbers rather than references.
            if (Integer.valueOf(favoriteApps.get(i).getKey()) == pos) {
                favoriteApps.remove(i);
                break;
            }
        }
        favoriteApps.add(0, entity);
        saveFavorites(favoriteApps);
    }

    // Puts an entry holding only the slot key in front, which clears that slot
    public void moveFavoriteToFront(int pos) {
        QLoveSettingEntity.SocketFavoriteAppEntity entity =
                new QLoveSettingEntity.SocketFavoriteAppEntity();
        for (int i = 0; i < favoriteApps.size(); i++) {
            if (Integer.valueOf(favoriteApps.get(i).getKey()) == pos) {
                entity.setKey(favoriteApps.remove(i).getKey());
                break;
            }
        }
        // The entry keeps only the slot key taken from the removed item. If no item matched, the
        // entry goes in front with no key.
        pendingType = TYPE_REMOVE;
        favoriteApps.add(0, entity);
        saveFavorites(favoriteApps);
    }

    /**
     * The whole list is sent as setting index 2. The loading state is hidden by onSettingResult or
     * onSettingError.
     */
    public void saveFavorites(List<QLoveSettingEntity.SocketFavoriteAppEntity> entities) {
        QLoveSettingEntity entity = new QLoveSettingEntity();
        entity.setIndex(2);
        entity.setFavoriteApps(entities);
        DeviceConnectionManager.getInstance(deviceInfo.getUid()).sendSetting(entity);
        showLoading();
    }

    DeviceConnectionManager.SettingListener settingListener = new DeviceConnectionManager.SettingListener() {
        @Override
        public void onFailed(int commandId, String commandName) {

        }

        @Override
        public void onSettingResult(QLoveSettingEntity settings, int subCommand) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A result only ends the loading state; the icons are redrawn when
                    // onSettingUpdated delivers the new list.
                    hideLoading();
                }
            });
        }

        @Override
        public void onSettingUpdated(final QLoveSettingEntity settings) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    settingEntity = settings;
                    // The loading view is hidden on the first report even when it carries no
                    // favourites.
                    emptyView.setVisibility(View.GONE);
                    if (settingEntity != null) {
                        favoriteApps = settingEntity.getFavoriteApps();
                        if (favoriteApps != null) {
                            refreshIcons(favoriteApps);
                        }
                    }
                }
            });
        }

        @Override
        public void onSettingError(QLoveSettingEntity settings, int subCode, int error, String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any setting error also closes the screen.
                    hideLoading();
                    finish();
                }
            });
        }
    };

    private void refreshIcons(List<QLoveSettingEntity.SocketFavoriteAppEntity> entities) {
        // A fresh array, so slots that no longer have an entry go back to 0 (empty).
        iconIds = new int[8];
        for (int i = 0; i < entities.size(); i++) {
            QLoveSettingEntity.SocketFavoriteAppEntity entity = entities.get(i);
            // Entries without a key, or any entry when the config failed to load, are left empty.
            if (entity != null && entity.getKey() != null
                    && appConfig != null) {
                String icon = appConfig
                        .getIconName(entity.getMainClass(), entity.getPackageName());
                if (!TextUtils.isEmpty(icon)) {
                    try {
                        // If no drawable has the icon name, the identifier is 0, which again marks
                        // the position empty.
                        int identifier = getResources().getIdentifier(icon, "drawable", getPackageName());
                        // The favourite's key is its slot; map it to the position on the circle menu
                        iconIds[(Integer) AppUtils.getPositionBySlot().get(Integer.valueOf(entity.getKey()))] = identifier;
                    } catch (Exception e) {
                    }
                }
            }
        }
        circleMenu.setMenuItems(iconIds, null);
    }
}
