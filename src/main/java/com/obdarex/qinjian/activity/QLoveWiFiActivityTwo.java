/*
 * Lists the Wi-Fi networks a device reports and lets the user rescan, join or forget one. Every
 * request goes through the device's ControlManager: type 3 fetches the list, type 4 joins with an
 * SSID and optional password, and type 5 deletes a saved network by SSID. A single listener,
 * ctrlCallback, gets every reply, so the state field records which request was sent last (1 load,
 * 2 delete, 3 join) and decides how the next reply is read. After a delete or join reply the list
 * is fetched again. The listener is added in queryWifiList and removed in onDestroy.
 */
package com.obdarex.qinjian.activity;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveCtrlEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.QLoveWifiAdapter;
import com.obdarex.qinjian.manager.ControlManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.List;

/**
 *
 * wifi管理列表
 */
public class QLoveWiFiActivityTwo extends QinJianBaseActivity implements View.OnClickListener,QLoveWifiAdapter.OnWifiClickListener,QLoveWifiAdapter.OnWifiDeleteListener{

    /**
     * The device goes under "key_content", the key onCreate reads; without it the screen closes
     * straight away.
     */
    public static void start(Context context, JyQLoveDeviceInfo info){
        Intent intent = new Intent(context, QLoveWiFiActivityTwo.class);
        intent.putExtra("key_content",info);
        context.startActivity(intent);
    }

    private TitleLayout titleLayout;
    private ListView wifiListView;
    private EmptyProgressLayout progressLayout;
    /**
     * Holds the scan button and a status text; added as a list footer, so it scrolls after the
     * rows.
     */
    private View footerView;
    QLoveWifiAdapter wifiAdapter;
    JyQLoveDeviceInfo deviceInfo;
    HintDialog confirmDialog;
    private TextView scanButton;
    TextView scanStatusView;
    //1 加载  2、删除  3、请求联网
    int state = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceInfo = getIntent().getParcelableExtra("key_content");
        if(null == deviceInfo){
            // The screen closes without a layout or a listener when no device is passed, which is
            // why onDestroy checks deviceInfo for null.
            finish();
        }else{
            setContentView(R.layout.activity_qlove_wifi);
            initViews();
            queryWifiList();
        }
    }

    private void initViews(){
        initTitleBar();
        wifiListView = (ListView)findViewById(R.id.qlove_wifi_operate_toplist);
        footerView = LayoutInflater.from(activity).inflate(R.layout.listitem_qlove_wifi_footview,null,false);
        scanButton= (TextView)footerView.findViewById(R.id.qlove_wifi_scan_button);
        scanButton.setOnClickListener(footerClickListener);
        scanStatusView= (TextView)footerView.findViewById(R.id.qlove_wifi_scan_show);
        wifiListView.addFooterView(footerView);
        progressLayout = (EmptyProgressLayout)findViewById(R.id.emptyprogressview);
        // The layout's loading view starts visible; this is separate from the showLoading and
        // hideLoading calls used around each request.
        progressLayout.showLoading();
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_datanet_wifi),0,null);
    }

    /**
     * Rescan asks for the list again with type 3 and sets state to 1, so the reply fills the
     * adapter.
     */
    View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QLoveCtrlEntity entity = new QLoveCtrlEntity();
            entity.setType(3);
            ControlManager.getInstance(deviceInfo.getDeviceId()).send(entity);
            state = 1;
            showLoading();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The adapter is set on the list before the listener is added and the request sent, so the
     * reply always has an adapter to fill.
     */
    private void queryWifiList(){
        wifiAdapter = new QLoveWifiAdapter(this);
        wifiAdapter.setOnWifiClickListener((QLoveWifiAdapter.OnWifiClickListener)this);
        wifiAdapter.setOnWifiDeleteListener((QLoveWifiAdapter.OnWifiDeleteListener)this);
        wifiListView.setAdapter(wifiAdapter);
        ControlManager.getInstance(deviceInfo.getDeviceId()).addListener(ctrlCallback);
        QLoveCtrlEntity entity = new QLoveCtrlEntity();
        entity.setType(3);
        ControlManager.getInstance(deviceInfo.getDeviceId()).send(entity);
        state = 1;
        showLoading();
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (deviceInfo != null) {
            ControlManager.getInstance(deviceInfo.getDeviceId()).removeListener(ctrlCallback);
        }
    }

    @Override
    public void onClick(View v) {
        if(isQuickClick(v)){
            return;
        }
    }

    /**
     * Both callbacks are handed to the UI thread before they touch the adapter, the loading view
     * or state.
     */
    ControlManager.ControlListener ctrlCallback = new ControlManager.ControlListener() {
        @Override
        public void onCtrlResult(final QLoveCtrlEntity entity, int requestCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    // In state 1 the reply is taken as the list; other replies are read as delete
                    // or join results.
                    if (state == 1) {
                        List<QLoveCtrlEntity.QLoveCtrlWifiEntity> list = entity.getWifiList();
                        // A null list leaves the adapter as it was, so rows from an
                        // earlier load stay visible.
                        if (null != list) {
                            wifiAdapter.setData(list);
                            wifiAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // After a delete (2) a success toast is shown; after a join (3) none is.
                        // Either way the list is fetched again and state returns to 1, so the next
                        // reply is read as a list.
                        if (state == 2) {
                            ToastUtils.show(R.string.qlove_datanet_wifi_delete_success);
                        }
                        // 删除或联网之后重新获取列表
                        QLoveCtrlEntity request = new QLoveCtrlEntity();
                        request.setType(3);
                        ControlManager.getInstance(deviceInfo.getDeviceId()).send(request);
                        state = 1;
                        showLoading();
                    }
                }
            });
        }

        @Override
        public void onCtrlError(QLoveCtrlEntity entity, int requestCode, int errorCode, String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (state == 1) {
                        ToastUtils.show(R.string.qlove_datanet_wifi_getlist_fail);
                    } else if (state == 2) {
                        ToastUtils.show(R.string.qlove_datanet_wifi_delete_fail);
                    } else {
                        ToastUtils.show(R.string.qlove_datanet_wifi_connecterror);
                    }
                }
            });
        }
    };

    /**
     * state is set to 3 before any branch, so a join reply triggers a reload. A saved network is
     * joined with its stored SSID and password, an open one with the SSID alone, and any other
     * network first asks for a password.
     */
    @Override
    public void onWifiSelected(final QLoveCtrlEntity.QLoveCtrlWifiEntity wifiEntity) {
        state = 3;
        if(wifiEntity.isSaved()){
            QLoveCtrlEntity entity = new QLoveCtrlEntity();
            QLoveCtrlEntity.QLoveCtrlWifiEntity ctrlWifiEntity = new QLoveCtrlEntity.QLoveCtrlWifiEntity();
            ctrlWifiEntity.setSsid(wifiEntity.getSsid());
            ctrlWifiEntity.setPassword(wifiEntity.getPassword());
            entity.setWifiEntity(ctrlWifiEntity);
            entity.setType(4);
            ControlManager.getInstance(deviceInfo.getDeviceId()).send(entity);
            showLoading();
        }else {
            // TextUtils.isEmpty is true for both null and an empty string, so a network with no
            // security value is joined without a password.
            if (TextUtils.isEmpty(wifiEntity.getSecurity())) {//开放wifi
                QLoveCtrlEntity entity = new QLoveCtrlEntity();
                QLoveCtrlEntity.QLoveCtrlWifiEntity ctrlWifiEntity = new QLoveCtrlEntity.QLoveCtrlWifiEntity();
                ctrlWifiEntity.setSsid(wifiEntity.getSsid());
                entity.setWifiEntity(ctrlWifiEntity);
                entity.setType(4);
                ControlManager.getInstance(deviceInfo.getDeviceId()).send(entity);
                showLoading();

            } else {
                // Cancelable dialog with a masked password field; Cancel only dismisses it.
                final Dialog dialog = new Dialog(this, R.style.dialogstyle);
                dialog.setCancelable(true);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_wifi_two_button_layout, null);
                TextView title = (TextView) view.findViewById(R.id.dialog_title);
                title.setText(getString(R.string.qlove_datanet_wifi_inputdialog_title1) + wifiEntity.getSsid() + getString(R.string.qlove_datanet_wifi_inputdialog_title2));
                final EditText editText = (EditText) view.findViewById(R.id.dialog_title_edittext);
                editText.setHint(getString(R.string.qlove_datanet_wifi_inputdialog_password));
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                TextView leftBtn = (TextView) view.findViewById(R.id.btn_cancel);
                leftBtn.setText(getString(R.string.cancel));
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView rightBtn = (TextView) view.findViewById(R.id.btn_confirm);
                rightBtn.setText(getString(R.string.confirm));
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pwd = editText.getText().toString();
                        // An empty password shows a toast and keeps the dialog open, so nothing is
                        // sent.
                        if (TextUtils.isEmpty(pwd)) {
                            Toast.makeText(activity, R.string.jy_bind_network_pwd_msg2, Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            hideLoading();
                            QLoveCtrlEntity entity = new QLoveCtrlEntity();
                            QLoveCtrlEntity.QLoveCtrlWifiEntity ctrlWifiEntity = new QLoveCtrlEntity.QLoveCtrlWifiEntity();
                            ctrlWifiEntity.setSsid(wifiEntity.getSsid());
                            ctrlWifiEntity.setPassword(pwd);
                            entity.setWifiEntity(ctrlWifiEntity);
                            entity.setType(4);
                            ControlManager.getInstance(deviceInfo.getDeviceId()).send(entity);
                            showLoading();
                        }
                    }
                });
                // The soft input mode is set on the activity's window, so the keyboard is shown
                // and the layout resized while the password is typed.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                dialog.setContentView(view);
                dialog.show();
            }
        }
    }

    @Override
    public void onWifiDeleteRequested(final QLoveCtrlEntity.QLoveCtrlWifiEntity wifi) {
        // The state is set when the delete is confirmed, so the next reply is read as a delete
        // result.
        confirmDialog = new HintDialog(this).buildTwoButtonDialog();
        confirmDialog.setMessage(R.string.qlove_datanet_wifi_delete_confirm);
        // Cancel sends nothing and leaves state as it was.
        confirmDialog.setCancelButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        confirmDialog.setConfirmButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request carries only the SSID, put in the delete slot instead of the
                // join slot used by type 4.
                QLoveCtrlEntity entity = new QLoveCtrlEntity();
                QLoveCtrlEntity.QLoveCtrlWifiEntity ctrlWifiEntity = new QLoveCtrlEntity.QLoveCtrlWifiEntity();
                ctrlWifiEntity.setSsid(wifi.getSsid());
                entity.setDeleteWifi(ctrlWifiEntity);
                // Type 5 deletes the saved network named by its SSID; the state field tells the
                // replies apart.
                entity.setType(5);
                state = 2;
                ControlManager.getInstance(deviceInfo.getDeviceId()).send(entity);
                showLoading();
            }
        });
        confirmDialog.show();
    }
}
