/*
 * Base for the app's fragments: it records the attached activity, logs lifecycle steps, keeps one
 * loading dialog, filters rapid repeat clicks, and saves and restores list scroll positions. It
 * also registers itself for processor events. Subclasses add event ids in any of the three hooks
 * onInit, registerPermissions or registerPageId, which onCreate calls before registerEvents;
 * eventIds, messageTypes and pageIds are one shared set. onAck routes CallEvent and DeviceEvent
 * responses to overridable handlers, and onDestroy unregisters the ids.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;

import java.util.HashSet;
import java.util.Set;

public class QinJianBaseFragment extends Fragment implements AckListener {
    /**
     * The one dialog this fragment tracks; each showLoadingDialog call replaces it and
     * dismissLoading clears it.
     */
    HintDialog loadingDialog;
    /**
     * Log 调试用
     */
    protected String logTag = getClass().getSimpleName();
    /**
     * point to host activity
     */
    protected Activity host;
    /** The host under the name the device fragments use. */
    protected Activity hostActivity;
    /**
     * 双击处理
     */
    private long lastClickTime = 0;
    /**
     * 0 means no click seen yet, and isDoubleClick then treats the next click as the first.
     */
    private int lastClickId = 0;
    /**
     * 注册的事件id
     */
    protected Set<Integer> eventIds = new HashSet<Integer>();
    /** The same set under the name the device fragments fill in registerPermissions. */
    protected Set<Integer> messageTypes = eventIds;
    /** The same set under the name the contact fragments fill in registerPageId. */
    protected Set<Integer> pageIds = eventIds;

    /**
     * 子类中用于处理页签滚动到对应的位置
     */
    private Integer firstVisiblePosition;
    private Integer firstVisibleTop;

    @Override
    public void onAttach(Activity activity) {
        // Set before super.onAttach, so subclasses that call super first can use host right away.
        host = activity;
        hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(logTag, "onCreate");
        // The hooks run before registerEvents, so ids added in them get registered; ids added
        // later, even in a subclass onCreate after super, do not.
        onInit();
        registerPermissions();
        registerPageId();
        registerEvents();
    }

    @Override
    public void onResume() {
        Logger.e(logTag, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.e(logTag, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.e(logTag, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.e(logTag, "onDestroy");
        super.onDestroy();
        // Unregisters each id currently in the set, after the framework's onDestroy has run.
        unregisterEvents();
    }

    /**
     * 判断是否重复点击 用于防毛刺
     */
    protected boolean isDoubleClick(View view) {
        boolean isDoubleClick = false;
        // A null view never counts as a repeat and leaves the stored click untouched.
        if (view == null) {
            return isDoubleClick;
        }

        if (lastClickId == 0) {
            lastClickId = view.getId();
            lastClickTime = System.currentTimeMillis();
            return false;
        }

        int clickId = view.getId();
        long currentTimeMillis = System.currentTimeMillis();

        // Both branches use the same 500 ms test, so the view id does not matter: clicks at 1000
        // ms and 1400 ms give true, and a third at 2000 ms gives false because only 600 ms passed
        // since 1400.
        if (clickId == lastClickId) {
            isDoubleClick = currentTimeMillis - lastClickTime <= 500;
            lastClickTime = currentTimeMillis;
        } else {
            isDoubleClick = currentTimeMillis - lastClickTime <= 500;
            lastClickTime = currentTimeMillis;
            lastClickId = clickId;
        }
        return isDoubleClick;
    }

    /**
     * 展示加载提示
     */
    public void showLoading() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelAble) {
        if (getActivity() == null) {
            return;
        }
        // Any earlier dialog is dismissed first, so at most one loading dialog is tracked.
        dismissLoading();
        loadingDialog = new HintDialog(host).showDefaultLoading();
        loadingDialog.setCancelable(cancelAble);
        loadingDialog.show();
    }

    public void showLoadingMessage(String msg) {
        showLoadingDialog(true, msg);
    }

    public void showLoadingDialog(boolean cancelAble, String msg) {
        if (getActivity() == null) {
            return;
        }
        dismissLoading();
        loadingDialog = new HintDialog(host).showLoading(msg);
        loadingDialog.setCancelable(cancelAble);
        loadingDialog.show();
    }

    /**
     * 消除展示加载对话框
     */
    public void dismissLoading() {
        // When the fragment is detached, the dialog is not dismissed and the reference is kept.
        if (loadingDialog != null && getActivity() != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void onInit() {

    }

    /** The same hook as onInit, under the device fragments' name. */
    protected void registerPermissions() {
    }

    /** The same hook again, under the contact fragments' name. */
    protected void registerPageId() {
    }

    /**
     * 在此处注册 eventIds 中的事件
     */
    private void registerEvents() {
        // Each id is registered with the session processor, with this fragment as the listener; an
        // empty set registers nothing.
        if (eventIds.size() > 0) {
            for (Integer eventId : eventIds) {
                SessionManager.getInstance().getProcessor().registerListener(eventId, this);
            }
        }
    }

    private void unregisterEvents() {
        if (eventIds.size() > 0) {
            for (Integer eventId : eventIds) {
                SessionManager.getInstance().getProcessor().unregisterListener(eventId, this);
            }
        }
    }

    /** Call and device events go on to the handler a fragment overrides. */
    @Override
    public void onAck(ResponseEntity response) {
        // A CallEvent reaches both onEvent and onContactsUpdated; other response types are
        // ignored.
        if (response instanceof CallEvent) {
            onEvent((CallEvent) response);
            onContactsUpdated((CallEvent) response);
        } else if (response instanceof DeviceEvent) {
            onDeviceStatusChanged((DeviceEvent) response);
        }
    }

    public void onEvent(CallEvent event) {
    }

    /** The same callback under the contact fragments' name. */
    public void onContactsUpdated(CallEvent event) {
    }

    public void onDeviceStatusChanged(DeviceEvent event) {
    }

    protected void saveScrollPosition(AdapterView<?> lv) {
        if (lv != null) {
            // Stores the adapter position of the first visible row and its top offset in pixels,
            // using 0 when the view has no children.
            firstVisiblePosition = lv.getFirstVisiblePosition();
            View firstVisibleItem = lv.getChildAt(0);
            firstVisibleTop = firstVisibleItem != null ? firstVisibleItem.getTop() : 0;
        }
    }

    protected void restoreScrollPosition(ListView lv) {
        // Restores only after a save has filled both values; otherwise the list is left where it
        // is.
        if (lv != null && firstVisiblePosition != null && firstVisibleTop != null) {
            lv.setSelectionFromTop(firstVisiblePosition, firstVisibleTop);
        }
    }
}
