/*
 * Lists the Wi-Fi networks a device reports and lets the user rescan, join or forget a network
 * through the device's ControlManager. On creation it sends a scan request (control state 3) and
 * shows a loading dialog; the list footer repeats that scan while the device is online. Joining
 * sends state 4 with an SSID and optional password; forgetting sends state 5 after a confirm
 * dialog. wifiState records whether a scan (1), delete (2) or connect (3) was last started, and
 * ctrlCallback uses it to choose which dialog to close and which message to show.
 */
package com.obdarex.qinjian.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.WifiListAdapter;
import com.obdarex.qinjian.manager.ControlManager;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class QLoveWiFiActivity extends QinJianBaseActivity implements View.OnClickListener,
		WifiListAdapter.WifiSelectListener, WifiListAdapter.WifiDeleteListener {
	JyQLoveDeviceInfo deviceInfo;
	/**
	 * Kept as a field so the reply handlers can close it; they null it after dismissing.
	 */
	HintDialog confirmDialog;

	private TitleLayout titleLayout;
	private ListView wifiListView;
	private EmptyProgressLayout progressLayout;
	private View footerView;
	private TextView scanButton;
	TextView scanStatusText;

	WifiListAdapter wifiAdapter;
	int wifiState = 1;

	/**
	 * Sends the scan and shows the loading dialog only when the device is online; otherwise just a
	 * toast.
	 */
	View.OnClickListener footerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(DeviceConnectionManager.getInstance(deviceInfo.getUid()).isOnline()) {
				QLoveCtrlEntity entity = new QLoveCtrlEntity();
				entity.setState(3);
				ControlManager.getInstance(deviceInfo.getUid()).send(entity);
				wifiState = 1;
				showLoadingDialog();
			} else {
				ToastUtils.show(R.string.qlove_onesetmenu_not_online);
			}
		}
	};

	public static void launch(Context cxt, JyQLoveDeviceInfo deviceInfo) {
		Intent i = new Intent(cxt, QLoveWiFiActivity.class);
		i.putExtra("key_content", deviceInfo);
		cxt.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing device finishes the screen without a layout, which is why onDestroy checks for
		// null.
		deviceInfo = getIntent().getParcelableExtra("key_content");
		if (deviceInfo == null) {
			finish();
		} else {
			setContentView(R.layout.activity_qlove_wifi);
			initListView();
			// initListView must come first: the footer is added to the list before
			// initAdapterAndRequest sets the adapter, which older ListView versions require.
			initAdapterAndRequest();
		}
	}

	private void initListView() {
		initTitleBar();
		wifiListView = (ListView) findViewById(R.id.qlove_wifi_operate_toplist);
		footerView = LayoutInflater.from(activity).inflate(R.layout.listitem_qlove_wifi_footview, null, false);
		scanButton = (TextView) footerView.findViewById(R.id.qlove_wifi_scan_button);
		scanButton.setOnClickListener(footerClickListener);
		scanStatusText = (TextView)footerView.findViewById(R.id.qlove_wifi_scan_show);
		wifiListView.addFooterView(footerView);
		progressLayout = (EmptyProgressLayout) findViewById(R.id.emptyprogressview);
		// Both empty and progress states are hidden; feedback comes from the loading dialog
		// instead.
		progressLayout.hideAll();
	}

	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_datanet_wifi), 0, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initAdapterAndRequest() {
		wifiAdapter = new WifiListAdapter(this);
		wifiAdapter.setWifiSelectListener((WifiListAdapter.WifiSelectListener) this);
		wifiAdapter.setWifiDeleteListener((WifiListAdapter.WifiDeleteListener) this);
		wifiListView.setAdapter(wifiAdapter);

		// The callback is registered before the scan request so its reply reaches ctrlCallback.
		ControlManager.getInstance(deviceInfo.getUid()).addListener(ctrlCallback);
		QLoveCtrlEntity entity = new QLoveCtrlEntity();
		entity.setState(3);
		ControlManager.getInstance(deviceInfo.getUid()).send(entity);
		wifiState = 1;
		showLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards the case where onCreate finished early with no device.
		if (deviceInfo != null) {
			ControlManager.getInstance(deviceInfo.getUid()).removeListener(ctrlCallback);
		}
	}

	@Override
	public void onClick(View v) {
		if (isQuickClick(v)) {
			return;
		}
	}

	@Override
	public void onWifiSelected(final QLoveCtrlEntity.QLoveCtrlWifiEntity data) {
		// Set before any branch, so a later reply is treated as a connect even if the password
		// dialog is cancelled.
		wifiState = 3;
		if (data.isRemembered()) {
			QLoveCtrlEntity entity = new QLoveCtrlEntity();
			QLoveCtrlEntity.QLoveCtrlWifiEntity wifiData = new QLoveCtrlEntity.QLoveCtrlWifiEntity();
			wifiData.setSsid(data.getSsid());
			wifiData.setPasswd(data.getPasswd());
			entity.setConnectedWifi(wifiData);
			entity.setState(4);
			ControlManager.getInstance(deviceInfo.getUid()).send(entity);
			showLoadingDialog();
		} else if(TextUtils.isEmpty(data.getCapabilities())) {
			QLoveCtrlEntity entity = new QLoveCtrlEntity();
			QLoveCtrlEntity.QLoveCtrlWifiEntity wifiData = new QLoveCtrlEntity.QLoveCtrlWifiEntity();
			wifiData.setSsid(data.getSsid());
			entity.setConnectedWifi(wifiData);
			entity.setState(4);
			ControlManager.getInstance(deviceInfo.getUid()).send(entity);
			showLoadingDialog();
		} else {
			final Dialog dialog = new Dialog(this, R.style.dialogstyle);
			dialog.setCancelable(true);

			View view = LayoutInflater.from(this).inflate(R.layout.dialog_rename_layout, null);
			TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
			dialogTitle.setText(getString(R.string.qlove_datanet_wifi_inputdialog_title1) +
					data.getSsid() + getString(R.string.qlove_datanet_wifi_inputdialog_title2));
			final EditText wifiPassword = (EditText) view.findViewById(R.id.dialog_title_edittext);
			wifiPassword.setHint(getString(R.string.qlove_datanet_wifi_inputdialog_password));
			wifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			
			TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
			btn_cancel.setText(getString(R.string.cancel));
			btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
			btn_confirm.setText(getString(R.string.confirm));
			btn_confirm.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Whatever is typed is sent, an empty string included; the loading dialog
					// stays until ctrlCallback dismisses it.
					String password = wifiPassword.getText().toString();
					QLoveCtrlEntity entity = new QLoveCtrlEntity();
					QLoveCtrlEntity.QLoveCtrlWifiEntity wifiData = new QLoveCtrlEntity.QLoveCtrlWifiEntity();
					wifiData.setSsid(data.getSsid());
					wifiData.setPasswd(password);
					entity.setConnectedWifi(wifiData);
					entity.setState(4);
					ControlManager.getInstance(deviceInfo.getUid()).send(entity);
					dialog.dismiss();
					showLoadingDialog();
				}
			});
			
			// Asks for the keyboard to show and the window to resize so the password field stays
			// visible; this is applied to the activity's window.
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			dialog.setContentView(view);
			dialog.show();
		}
	}

	@Override
	public void onWifiDeleteRequested(final QLoveCtrlEntity.QLoveCtrlWifiEntity data) {
		// wifiState becomes 2 as soon as the dialog opens, before the user confirms.
		wifiState = 2;
		confirmDialog = new HintDialog(this).buildTwoButtonDialog();
		confirmDialog.setMessage(R.string.qlove_datanet_wifi_delete_confirm);
		confirmDialog.setCancelButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		confirmDialog.setConfirmButton(R.string.confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete entity carries only the SSID; no loading dialog is shown, and the
				// reply handlers close the confirm dialog if it is still showing.
				QLoveCtrlEntity entity = new QLoveCtrlEntity();
				QLoveCtrlEntity.QLoveCtrlWifiEntity wifiData = new QLoveCtrlEntity.QLoveCtrlWifiEntity();
				wifiData.setSsid(data.getSsid());
				entity.setDeleteWifi(wifiData);
				entity.setState(5);
				ControlManager.getInstance(deviceInfo.getUid()).send(entity);
			}
		});
		confirmDialog.show();
	}

	ControlManager.ControlListener ctrlCallback = new ControlManager.ControlListener() {
		@Override
		public void onCtrlUpdated(final QLoveCtrlEntity newEntity, final int messageId) {
			// Handled on the UI thread because the adapter and dialogs are changed.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any reply ends the request the loading dialog was shown for.
					dismissLoading();
					// Message 2 brings the refreshed lists, which are pushed to the adapter before
					// wifiState picks the follow-up.
					if (messageId == 2) {
						//wifi成功更新
						wifiAdapter.setWifiData(newEntity.getAvailableWifis(), newEntity.getConnectedWifi());
						switch (wifiState) {
							case 2:
								if (confirmDialog != null && confirmDialog.isShowing()) {
									confirmDialog.dismiss();
									confirmDialog = null;
								}
								break;
							case 3:
								// For a connect only done type 4 is reported: result 1 puts the
								// loading dialog back up to wait for a later reply, result 2 shows
								// success, and any other result shows failure.
								if(newEntity.getCtrlDoneType() == 4 && newEntity.getWifiResult() == 1) {
									showLoadingDialog();
									ToastUtils.show(R.string.qlove_datanet_wifi_connecting);
								} else if(newEntity.getCtrlDoneType() == 4 && newEntity.getWifiResult() == 2) {
									ToastUtils.show(R.string.qlove_datanet_wifi_connect_success);
								} else if(newEntity.getCtrlDoneType() == 4){
									ToastUtils.show(R.string.qlove_datanet_wifi_connect_fail);
								}
								break;
						}
					}
					//wifi失败不更新，只提示，还可以修改
					if (messageId == 3) {
						// A delete closes its confirm dialog; any other request also rolls the
						// adapter back with restoreState.
						if(wifiState == 2) {
							if (confirmDialog != null && confirmDialog.isShowing()) {
								confirmDialog.dismiss();
								confirmDialog = null;
							}
							ToastUtils.show(R.string.user_profile_alter_fail);
						} else {
							ToastUtils.show(R.string.user_profile_alter_fail);
							//本地需要复原之前的状态
							wifiAdapter.restoreState();
						}
					}
				}
			});
		}

		@Override
		public void onCtrlFailed(final QLoveCtrlEntity newEntity, int messageId, int failureReason, String description) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissLoading();
					if(wifiState == 2) {
						if (confirmDialog != null && confirmDialog.isShowing()) {
							confirmDialog.dismiss();
							confirmDialog = null;
						}
						ToastUtils.show(R.string.user_profile_alter_fail);
					} else {
						ToastUtils.show(R.string.user_profile_alter_fail);
					}
				}
			});
		}
	};

}
