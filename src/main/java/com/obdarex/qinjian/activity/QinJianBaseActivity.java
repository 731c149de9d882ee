package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obdarex.core.log.Logger;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.HintDialog;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the app's screens: registers the push codes a screen listens to and itself with the
 * application (which closes every screen on logout), shows the loading dialog and filters
 * repeated clicks (the activity side of QinJianBaseFragment).
 */
public class QinJianBaseActivity extends FragmentActivity implements AckListener {
    protected String className = getClass().getSimpleName();
    protected Activity activity;
    protected Context context;
    protected Context appContext;
    /**
     * 注册的推送 code，子类在 initPushCodes 中添加
     */
    protected Set<Integer> pushCodes = new HashSet<Integer>();
    /** The same set under the names the device screens use. */
    protected Set<Integer> messageTypes = pushCodes;
    protected Set<Integer> eventTypes = pushCodes;
    protected Set<Integer> eventCodes = pushCodes;
    protected Set<Integer> listenTypes = pushCodes;
    protected Set<Integer> requestCodes = pushCodes;
    protected Set<Integer> pageIds = pushCodes;
    /** The notification click that opened this screen, if any (its custom content says what to show). */
    protected XGPushClickedResult pushResult;
    private HintDialog loadingDialog;
    private long lastClickTime = 0;
    private int lastClickId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(className, "onCreate");
        // Kept in the application's list, so that a logout or a lost session closes every screen.
        QinJianApplication.getInstance2().addActivity(this);
        activity = this;
        context = this;
        appContext = getApplicationContext();
        pushResult = XGPushManager.onActivityStarted(this);
        initPushCodes();
        registerMessageTypes();
        registerMessages();
        registerEvents();
        registerEventTypes();
        registerCodes();
        addListenTypes();
        registerRequestCode();
        registerRequestCodes();
        addPageId();
        recordPageId();
        for (Integer code : pushCodes) {
            SessionManager.getInstance().getProcessor().registerListener(code, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Images loaded without a size of their own are decoded at this screen's size; a screen
        // without one (null) leaves the last size.
        Point size = getImageSize();
        if (size != null) {
            ImageDisplayHelper.setDefaultSize(size.x, size.y);
        }
    }

    /** The size images of this screen are decoded at when they give none, or null for none. */
    protected Point getImageSize() {
        return new Point(512, 512);
    }

    @Override
    protected void onDestroy() {
        for (Integer code : pushCodes) {
            SessionManager.getInstance().getProcessor().unregisterListener(code, this);
        }
        dismissLoading();
        QinJianApplication.getInstance2().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 在此添加本页面要接收的推送 code
     */
    protected void initPushCodes() {
    }

    /** The same hook under the names the device and topic screens override. */
    protected void registerMessageTypes() {
    }

    protected void registerMessages() {
    }

    protected void registerEvents() {
    }

    protected void registerEventTypes() {
    }

    protected void registerCodes() {
    }

    protected void addListenTypes() {
    }

    protected void registerRequestCode() {
    }

    protected void registerRequestCodes() {
    }

    protected void addPageId() {
    }

    protected void recordPageId() {
    }

    /**
     * A pushed packet for one of the registered codes. Call and device events are handed on to the
     * handler a screen overrides (each name is one screen's name for the same callback).
     */
    @Override
    public void onAck(ResponseEntity response) {
        if (response instanceof CallEvent) {
            CallEvent event = (CallEvent) response;
            onEvent(event);
            onMessage(event);
            onDataLoaded(event);
            onContactEvent(event);
        } else if (response instanceof DeviceEvent) {
            DeviceEvent event = (DeviceEvent) response;
            onEvent(event);
            onResponse(event);
            onProcessEvent(event);
            onCalendarEvent(event);
            onSocketMessage(event);
        }
    }

    public void onEvent(CallEvent event) {
    }

    public void onMessage(CallEvent event) {
    }

    public void onDataLoaded(CallEvent event) {
    }

    public void onContactEvent(CallEvent event) {
    }

    public void onEvent(DeviceEvent event) {
    }

    public void onResponse(DeviceEvent event) {
    }

    public void onProcessEvent(DeviceEvent event) {
    }

    public void onCalendarEvent(DeviceEvent event) {
    }

    public void onSocketMessage(DeviceEvent event) {
    }

    public void showLoading() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog() {
        showLoadingDialog(true);
    }

    public void showBusyDialog() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        loadingDialog = new HintDialog(this).showDefaultLoading();
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    /**
     * 判断是否重复点击（500 ms 内的第二次点击），用于防毛刺
     */
    protected boolean isQuickClick(View view) {
        if (view == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        boolean quick = lastClickId != 0 && now - lastClickTime <= 500;
        lastClickId = view.getId();
        lastClickTime = now;
        return quick;
    }
}
