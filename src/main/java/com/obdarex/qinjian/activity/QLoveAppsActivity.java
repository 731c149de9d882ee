/*
 * Shows a device's favorite apps in a grid and writes changes back to the device as a settings
 * update. initData asks the DeviceConnectionManager for the current settings and reads the full
 * app catalogue from a JSON asset, and the grid adapter is built from that catalogue. Loaded or
 * updated settings reach socketListener, which passes the favorites to syncFavorites on a new
 * thread. A choice made in the app picker comes back through onActivityResult, which edits
 * favoriteApps and sends the whole list with saveFavorites. The activity and socketListener are
 * both registered as listeners, and both are removed in onDestroy.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.db.entity.CommonAppsConfig;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.core.socket.entity.QLoveSettingEntity.SocketFavoriteAppEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.QLoveAppAdapter;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.ReloadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用应用设置界面
 * 
 */
public class QLoveAppsActivity extends QinJianBaseActivity implements DeviceConnectionManager.SettingListener {

	JyQLoveDeviceInfo deviceInfo;

	/**
	 * The MODE_ values are compared with the key_type extra of the picker result and with
	 * pendingMode.
	 */
	public static int REQUEST_FAVORITE_APP = 4;

	public static int MODE_REMOVE = 1;

	public static int MODE_ADD = 2;

	public static int MODE_REPLACE = 3;

	private RelativeLayout backLayout;

	private GridView appGrid;

	QLoveSettingEntity settingEntity;

	private CommonAppsConfig appsConfig;

	QLoveAppAdapter appAdapter;

	/**
	 * Grid position that a picker result applies to; -1 means none, and onActivityResult resets it
	 * after use.
	 */
	int editIndex = -1;

	/**
	 * Favorites in the order they are sent to the device; new and replacing entries are inserted
	 * at the front.
	 */
	List<SocketFavoriteAppEntity> favoriteApps = new ArrayList<SocketFavoriteAppEntity>(8);

	ReloadLayout errorLayout;

	List<String> appNames = new ArrayList<String>();

	private List<String> appNameList = new ArrayList<String>();

	HintDialog progressDialog;

	public static void start(Context context, JyQLoveDeviceInfo info) {
		Intent intent = new Intent(context, QLoveAppsActivity.class);
		intent.putExtra("key_content", info);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceInfo = getIntent().getParcelableExtra("key_content");
		if (null == deviceInfo) {
			finish();
		} else {
			setContentView(R.layout.activity_qlove_app);
			initViews();
			initData();
		}
	}

	final void initData() {
		// The activity registers itself before requesting, so its onSettingUpdated can close the
		// loading dialog alongside socketListener.
		DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).addListener(this).requestSettings();
		try {
			String appsJson = new String(AppUtils.readBytes(getAssets().open("qlove/all_apps.json")));
			appsConfig = new CommonAppsConfig();
			appsConfig.parse(appsJson);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		for (int i = 0; i < appsConfig.apps.size(); i++) {
			appNameList.add(appsConfig.apps.get(i).appName);
		}
		appAdapter = new QLoveAppAdapter(QLoveAppsActivity.this, favoriteApps, appsConfig);
		appGrid.setAdapter(appAdapter);
		showLoadingDialog(false);
		DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).addListener(socketListener);
	}

	private void initViews() {
		errorLayout = (ReloadLayout) findViewById(R.id.layout_error);
		errorLayout.setButtonReloadListener(new ReloadLayout.ReloadListener() {
			public void onImageClick() {}
			public void onTextClick() {}

			@Override
			public void onButtonClick() {
				initData();
			}
		});
		backLayout = (RelativeLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		appGrid = (GridView) findViewById(R.id.grid_view);
		appGrid.setSelector(new ColorDrawable(0));
		appGrid.setOnItemClickListener(new AppItemClickListener(this));
	}

	private void syncFavorites(final List<SocketFavoriteAppEntity> favoriteApps) {
		// A new thread is started on every call, so two quick settings replies run two
		// FavoriteAppsRunnable instances.
		new Thread(new FavoriteAppsRunnable(this, favoriteApps)).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// deviceInfo is null when onCreate finished early, and in that case no listener was added.
		if (deviceInfo != null) {
			DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).removeListener(socketListener);
			DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).removeListener(this);
		}
	}

	@Override
	public void onSettingLoaded(QLoveSettingEntity entity) {
	}

	@Override
	public void onFailure(int operation, String message) {
	}

	@Override
	public void onSettingUpdated(QLoveSettingEntity entity, int state) {
		dismissLoadingDialog();
	}

	@Override
	public void onSettingFailed(QLoveSettingEntity entity, int operation, int errorNo, final String errorMsg) {
		// The toast is posted to the UI thread, because this callback is not assumed to run on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(errorMsg)) {
					ToastUtils.show(errorMsg);
				}
			}
		});
	}

	int pendingMode = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The progress dialog is dismissed for every result, including a cancelled one.
		if (progressDialog !=  null) progressDialog.dismiss();
		if (requestCode == REQUEST_FAVORITE_APP && resultCode == RESULT_OK && data != null) {
			final CommonAppsConfig.AppItem favorite = (CommonAppsConfig.AppItem) data
					.getSerializableExtra("key_content");
			pendingMode = data.getIntExtra("key_type", 0);
			// A result is applied only when the picker returned an app and a grid position was
			// chosen; editIndex is cleared afterwards.
			if (favorite != null && editIndex >= 0) {
				SocketFavoriteAppEntity favoriteApp = new SocketFavoriteAppEntity();
				favoriteApp.setPackageName(favorite.packageName);
				favoriteApp.setAppName(favorite.appName);
				// Positions are stored as strings; replaceFavorite and removeFavorite parse them
				// back with Integer.valueOf.
				favoriteApp.setPosition(String.valueOf(editIndex));
				if (pendingMode == MODE_ADD) {
					favoriteApps.add(0, favoriteApp);
					saveFavorites(favoriteApps);
				} else if (pendingMode == MODE_REPLACE) {
					replaceFavorite(editIndex, favoriteApp);
				}
				editIndex = -1;
			}
		}
	}

	DeviceConnectionManager.SettingListener socketListener = new DeviceConnectionManager.SettingListener() {

		@Override
		public void onSettingLoaded(QLoveSettingEntity entity) {
			dismissLoadingDialog();
			settingEntity = entity;
			syncFavorites(entity.getFavoriteApps());
		}

		@Override
		public void onFailure(int operation, String message) {
			dismissLoadingDialog();
		}

		@Override
		public void onSettingUpdated(QLoveSettingEntity entity, int state) {
			dismissLoadingDialog();
			settingEntity = entity;
			syncFavorites(entity.getFavoriteApps());
		}

		@Override
		public void onSettingFailed(QLoveSettingEntity entity, int operation, int errorNo, final String errorMsg) {
			dismissLoadingDialog();
		}

	};

	Handler handler = new FavoriteAppsHandler(this);

	public void replaceFavorite(int index, SocketFavoriteAppEntity favoriteApp) {
		for (int i = 0; i < favoriteApps.size(); i++) {
			// Example: with favorites at positions "0" and "3" and an index of 3, the second entry
			// is removed and the new one goes to the front, so the list still holds two entries.
			// With no match, the new entry is simply added.
			if (Integer.valueOf(favoriteApps.get(i).getPosition()) == index) {
				favoriteApps.remove(i);
				break;
			}
		}
		favoriteApps.add(0, favoriteApp);
		saveFavorites(favoriteApps);
	}

	public void removeFavorite(int index) {
		// The entry put back carries only the removed app's position, so the device receives that
		// position with no app attached; if no entry matches, the new entry has no position set.
		SocketFavoriteAppEntity oldFavoriteApp = new SocketFavoriteAppEntity();
		for (int i = 0; i < favoriteApps.size(); i++) {
			if (Integer.valueOf(favoriteApps.get(i).getPosition()) == index) {
				oldFavoriteApp.setPosition(favoriteApps.remove(i).getPosition());
				break;
			}
		}
		pendingMode = MODE_REMOVE;
		favoriteApps.add(0, oldFavoriteApp);
		saveFavorites(favoriteApps);
	}
	
	public void saveFavorites(List<SocketFavoriteAppEntity> favoriteApps) {
		QLoveSettingEntity setting = new QLoveSettingEntity();
		// The whole favorites list is sent in one setting, not only the changed entry.
		setting.setSettingType(2);
		setting.setFavoriteApps(favoriteApps);
		DeviceConnectionManager.getInstance(deviceInfo.getDeviceId()).sendSetting(setting);
		// The dialog is closed by onSettingUpdated or by socketListener's callbacks.
		showLoadingDialog(false);
	}

}
