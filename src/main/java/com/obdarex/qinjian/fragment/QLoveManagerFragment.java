/*
 * Lists the user's devices plus one extra customer-hotline row, and acts on taps in each row. Each
 * resume, and each time the page becomes visible, initData builds the adapter once, shows a
 * loading dialog, registers this fragment with DeviceListManager and asks it to load. The manager
 * then calls onDevicesLoaded or onDevicesFailed, which fill or hide the list on the UI thread. Row
 * actions from the adapter open the device's settings page, dial its phone number, or offer a
 * video/voice menu that starts a VoIP call. The listener is removed in onDestroy.
 */
package com.obdarex.qinjian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.qinjian.manager.ControlManager;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveOneSetMenuActivity;
import com.obdarex.qinjian.adapter.QLoveManagerAdapter;
import com.obdarex.qinjian.device.DeviceListManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ConnectivityChecker;
import com.obdarex.qinjian.voip.VoipManager;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.List;

public class QLoveManagerFragment extends QinJianBaseFragment implements View.OnClickListener , 
    QLoveManagerAdapter.ItemListener , DeviceListManager.DeviceChangeListener {
	ListView topListView;
	View emptyLayout;
	QLoveManagerAdapter bindAdapter;
	List<JyQLoveDeviceInfo> deviceInfos;

	ContactController dataManager;

	/**
	 * Holds the last video/voice menu shown, so onStop can dismiss it and clear this reference.
	 */
	HintDialog popupMenu;

	//=== 客服
	private JyQLoveDeviceInfo kefuInfo ;

	/**
	 * Arguments are an empty Bundle, so the fragment needs no input to be created.
	 */
	public static QLoveManagerFragment newInstance(){
		QLoveManagerFragment fragment = new QLoveManagerFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Adds the device-list event id to eventIds, the only id listed here; onEvent below handles
	 * what arrives.
	 */
	@Override protected void onInit() {
		eventIds.add(ContactController.EVENT_DEVICE_LIST);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container adds the returned view itself.
		View root = inflater.inflate(R.layout.fragment_qlove_manager, container, false);
		initViews(root);
		return root;
	}

	private void initViews(View root){
		topListView = (ListView) root.findViewById(R.id.fragment_qlove_manager);
		emptyLayout = root.findViewById(R.id.qlove_manger_empty_layout);
		// Starts hidden, and both load callbacks set it to GONE again.
		emptyLayout.setVisibility(View.GONE);
        dataManager = ContactController.getInstance();
	}

	private void initData(){
		// The adapter is created only once and only after the views exist, so later refreshes keep
		// the same adapter. A call made before onCreateView leaves it null.
		if (bindAdapter == null && topListView != null) {
			Log.e("qloveManager", "initData mQLoveManagerBindAdapter == null && mTopListView != null");
			bindAdapter = new QLoveManagerAdapter(hostActivity);
            bindAdapter.setItemListener(this);
            topListView.setAdapter(bindAdapter);
		} else {
			Log.e("qloveManager", "initData has being called mQLoveManagerBindAdapter = " + bindAdapter + "  mTopListView = " + topListView);
		}
		// The loading dialog is shown on every refresh; onDevicesLoaded, onDevicesFailed or
		// onEvent closes it.
		showLoadingDialog(true);
        // The listener is registered before loadDevices, so a result delivered at once still
        // reaches this fragment.
        DeviceListManager.getInstance().addListener(this);

        DeviceListManager.getInstance().loadDevices();
	}

	@Override
	public void onClick(View v) {
        // isDoubleClick filters out a second tap on the same view.
        if(isDoubleClick(v))
            return ;
	}

	@Override
	public void onEvent(CallEvent eventObj) {
        // Dialogs must be touched on the UI thread, so the dismiss is posted through
        // runOnUiThread.
        hostActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The device list came (40962): the wait that initData showed ends.
				dismissLoading();
			}});
	}

    @Override
    public void sendCommand(int commandType, JyQLoveDeviceInfo device) {
        showLoadingDialog(true);
        QLoveCtrlEntity command = new QLoveCtrlEntity();
        command.setType(commandType);
        ControlManager.getInstance(device.getUid()).send(command);
    }

    @Override
    public void onItemAction(QLoveManagerAdapter.ItemAction action, JyQLoveDeviceInfo device) {
        switch (action){
            case SETTINGS:
                QLoveOneSetMenuActivity.start(hostActivity, device);
                break;
            case PHONE:
                Log.e("test", "number = " + device.getPhoneNumber());
                // ACTION_CALL dials at once, without the dialer's confirmation step. For the
                // hotline row this dials the number from the qinjian_kefu_number resource.
                startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + device.getPhoneNumber())));
                break;
            case VOIP:
                showVideoVoiceMenu(device);
                break;
        }
    }

    /**
     * The first menu button starts a video call (audioOnly false) and the second a voice call
     * (true). The third item and its listener are null, and the dismiss listener does nothing.
     */
    private void showVideoVoiceMenu(JyQLoveDeviceInfo device){
        popupMenu = new HintDialog(hostActivity).setMenuItems(
                new HintDialog.OnClickListener() {
                    @Override public void onClick(int btnIndex) {
                        startCall(device, false);
                    }
                }, AppUtils.getResString(R.string.userinfo_video),
                new HintDialog.OnClickListener() {
                    @Override public void onClick(int btnIndex) {
                        startCall(device, true);
                    }
                }, AppUtils.getResString(R.string.userinfo_voice),
                null, null,
                new HintDialog.DialogDismissListener(){
                    @Override public void onDismiss() {
                    }
                });
        popupMenu.show();
    }

    /**
     * As the device page's video button: the call to the row's device, or the offline toast (and a
     * reconnect).
     */
    private void startCall(JyQLoveDeviceInfo device, boolean audioOnly) {
        // The VoIP service is checked first: if it is offline, the toast is shown and a reconnect
        // is started. If only the network is down, the same toast is shown with no reconnect.
        if (!VoipManager.getInstance().isOnline()) {
            ToastUtils.show(R.string.voip_off_line);
            VoipManager.getInstance().reconnect();
        } else if (!ConnectivityChecker.isConnected(getContext())) {
            ToastUtils.show(R.string.voip_off_line);
        } else {
            // Calls the device's user id, not its uid or its record id.
            VoipManager.getInstance().startCall(-1l, device.getUserId(), audioOnly);
        }
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Logger.d(logTag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
        // This hint can be set before the fragment is attached, and then the refresh is skipped.
        if(getActivity() == null)
            return;

		if(isVisibleToUser) {
            refreshData();
		}else{
			onInvisible();
		}
	}

	@Override
	public void onResume() {
		Logger.d(logTag, "onResume :"+getUserVisibleHint());
		super.onResume();
		Log.e("qloveManager", "onResume");
		// Refreshes on every resume as well as whenever the page becomes visible.
		refreshData();
	}
	
	@Override
	public void onStop() {
		Logger.d(logTag, "onStop :"+getUserVisibleHint());
		super.onStop();
		// onInvisible runs only if this page was the one showing.
		if(getUserVisibleHint())
			onInvisible();
		
		// An open dialog is dismissed here so that it does not outlive the stopped fragment's
		// window.
		if(popupMenu != null && popupMenu.isShowing()){
			popupMenu.dismiss();
			popupMenu = null;
		}
	}
    
    private void refreshData() {
			initData();
	}

    @Override
    public void onDevicesLoaded(final List<JyQLoveDeviceInfo> devices) {
        hostActivity.runOnUiThread(new Runnable() {
            public void run() {
                dismissLoading();
        topListView.setFocusable(false);
        topListView.setEnabled(true);
        topListView.setVisibility(View.VISIBLE);
                addKefuEntry(devices);
        bindAdapter.setDevices(devices);

        emptyLayout.setVisibility(View.GONE);
            }});
    }

    @Override
    public void onDevicesFailed(List<JyQLoveDeviceInfo> devices, int code, final String reason) {
        hostActivity.runOnUiThread(new Runnable() {
            public void run() {
                dismissLoading();
                if (reason != null)
                    ToastUtils.show(reason) ;
                emptyLayout.setVisibility(View.GONE) ;
                topListView.setVisibility(View.GONE) ;
            }});
    }

    private void onInvisible(){
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

        // Unregistering stops the manager from calling back into a destroyed fragment.
        DeviceListManager.getInstance().removeListener(this);
	}

	/** 添加客户热线*/
	private void addKefuEntry(List<JyQLoveDeviceInfo> device) {
		kefuInfo = new JyQLoveDeviceInfo();
		{
			kefuInfo.setName(getResources().getString(R.string.qinjian_kefu));
			kefuInfo.setAvatar(null);
			kefuInfo.setPhoneNumber(getResources().getString(R.string.qinjian_kefu_number));
			kefuInfo.setId(10000L);
		}
		// The row is added to the end of the caller's list itself, not to a copy.
		device.add(kefuInfo);
	}
}
