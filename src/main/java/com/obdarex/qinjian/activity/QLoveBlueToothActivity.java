/*
 * Shows the Bluetooth devices a device reports through ControlManager and sends scan and connect
 * commands to it. On create, startScan registers bluetoothListener for the device's uid and sends
 * a control entity with state 7. onCtrlResult replaces the shared entities list, and
 * onStateUpdated hides loading, shows the titles and refreshes the adapter. The footer scan button
 * sends state 2 or state 7 in turn, tracked by scanState, and tapping a device sends state 8 with
 * that device's MAC address. onDestroy unregisters the listener.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.BlueToothAdapter;
import com.obdarex.qinjian.manager.ControlManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class QLoveBlueToothActivity extends QinJianBaseActivity implements OnClickListener, BlueToothAdapter.ItemClickListener{

	private TitleLayout titleLayout;
	
	private ListView listView;
	
	private View footerView;
	BlueToothAdapter adapter;

	JyQLoveDeviceInfo deviceInfo;
	
	private TextView scanButton;	

	/**
	 * This one list is filled by onCtrlResult and exposed through getEntities.
	 */
	List<QLoveCtrlEntity.QLoveCtrlBlueToothEntity> entities = new ArrayList<QLoveCtrlEntity.QLoveCtrlBlueToothEntity>();

	public List<QLoveCtrlEntity.QLoveCtrlBlueToothEntity> getEntities() {
		return entities;
	}
	LinearLayout titleContainer;
	/**
	 * Holds 1 or 2. It is 1 after startScan; 1 means the next scan tap sends state 2, and 2 means
	 * it sends state 7.
	 */
	int scanState = 1;
	
	OnClickListener scanClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {

			// The sends alternate. From 1, the tap sends state 2 and moves to 2; the next tap
			// sends state 7 and returns to 1, which is the same command startScan sends.
			if (scanState == 1) {
				QLoveCtrlEntity entity = new QLoveCtrlEntity();
				entity.setState(2);
				ControlManager.getInstance(deviceInfo.getUid()).send(entity);
				showLoading();
				scanState = 2;
			} else {
				QLoveCtrlEntity entity = new QLoveCtrlEntity();
				entity.setState(7);
				ControlManager.getInstance(deviceInfo.getUid()).send(entity);
				showLoading();
				scanState = 1;
			}
			
			adapter.notifyDataSetChanged();
		}
	};
	
    public static void start(Context context, JyQLoveDeviceInfo content) {
        Intent intent = new Intent(context, QLoveBlueToothActivity.class);
        intent.putExtra("key_content", content);
        context.startActivity(intent);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        deviceInfo = getIntent().getParcelableExtra("key_content");
        if(deviceInfo == null){
        	finish();
        }else{
        	setContentView(R.layout.activity_qlove_bluetooth);
        	
        	initViews();
        	
        	startScan();
        }
	}
    
	private void initViews() {
		initTitleBar();
		listView = (ListView) findViewById(R.id.qlove_datanet_bluetooth_list);
		footerView = LayoutInflater.from(context).inflate(R.layout.listitem_qlove_bluetooth_footview, null, false);
		scanButton = (TextView) footerView.findViewById(R.id.qlove_bluetooth_scan_button);
		scanButton.setOnClickListener(scanClickListener);
		titleContainer = (LinearLayout) footerView.findViewById(R.id.qlove_bluetooth_title_contents);
		
		// The footer holding the scan button and titles is added before setAdapter.
		listView.addFooterView(footerView);
		
		adapter = new BlueToothAdapter(this);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		
	      
	}
	
	private void initTitleBar() {
		titleLayout = (TitleLayout) findViewById(R.id.titlebar);
		titleLayout.setLeftImage(R.drawable.button_back_n_m, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_datanet_blutooth), 0, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Of these callbacks, onCtrlResult takes the reported devices into the list, and onStateUpdated
	 * hides loading, reveals the titles and refreshes the list.
	 */
	ControlManager.ControlListener bluetoothListener = new ControlManager.ControlListener() {
		
		@Override
		public void onCtrlResult(QLoveCtrlEntity entity, int type) {
			// the Bluetooth devices the device reports are the list's
			if (entity.getBluetooths() != null) {
				// The list is replaced only when the reply carries a Bluetooth list; a null list
				// keeps the previous devices.
				entities.clear();
				entities.addAll(entity.getBluetooths());
			}
		}

		@Override
		public void onBindWatchSuccess(int reset, int unbind, int bind) {
		}
		
		@Override
		public void onBindWatchFailed(int errcode) {
		}
		
		@Override
		public void onStateUpdated(int wifi, int mobile_data, int gps,
				int power, int pairing, int bluetooth) {
			QLoveBlueToothActivity.this.hideLoading();
			titleContainer.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onMobileDataStateReceived(int state) {
			
		}
		
		@Override
		public void onGpsStateReceived(int state) {
		}
		
		@Override
		public void onBluetoothStateReceived(int state) {
			
		}
	};
	
	private void startScan(){
		// The listener is registered before the first send, so the reply reaches it.
		ControlManager.getInstance(deviceInfo.getUid()).addListener(bluetoothListener);
		QLoveCtrlEntity entity = new QLoveCtrlEntity();
		entity.setState(7);
		ControlManager.getInstance(deviceInfo.getUid()).send(entity);
		showLoading();
		scanState = 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When device info was missing, onCreate closed before registering, so there is nothing to
		// remove.
		if (deviceInfo != null) {
			ControlManager.getInstance(deviceInfo.getUid()).removeListener(bluetoothListener);
		}
	}

	@Override
	public void onClick(View v) {
		if(!isQuickClick(v)){
			return;
		}
	}
	
	@Override
	public void onDeviceClick(QLoveCtrlEntity.QLoveCtrlBlueToothEntity t) {
		QLoveCtrlEntity entity = new QLoveCtrlEntity();
		entity.setState(8);
		// The command carries a new entity with only the tapped device's MAC address set.
		QLoveCtrlEntity.QLoveCtrlBlueToothEntity bluetooth = new QLoveCtrlEntity.QLoveCtrlBlueToothEntity();
		bluetooth.setMacAddress(t.getMacAddress());
		
		entity.setBluetooth(bluetooth);
		ControlManager.getInstance(deviceInfo.getUid()).send(entity);
		showLoading();
	}
	
}
