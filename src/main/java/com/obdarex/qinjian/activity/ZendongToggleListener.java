/*
 * Handles a change of the zendong check box. When offline, it shows a no-network toast with
 * duration 1000 and reverts the box. When online, it sends a type-2 packet whose GroupConfig sets
 * cfg2 to 1 when checked or 0 when not, then saves the value per user and shows a loading dialog.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.TypedDataPacket;
import com.obdarex.core.process.httpentity.GroupConfig;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.TipToast;
import com.obdarex.sdk.util.PropertyStore;

class ZendongToggleListener implements CheckBoxView.OnCheckedChangeListener {
    private final SettingsActivity activity;

    ZendongToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(int id, boolean isChecked) {
        if (!AppUtils.isNetworkConnected()) {
            TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                    R.drawable.tips_tanchuang_toast_wuwangluo,
                    AppUtils.getResString(R.string.tips_toast_no_net_error),1000);
            // isChecked()?false:true just negates the box's current state.
            activity.zendongCheck.setChecked(activity.zendongCheck.isChecked()?false:true);
        } else {
            TypedDataPacket packet = new TypedDataPacket();
            packet.setType(2);
            GroupConfig config = new GroupConfig();
            config.setCfg2(isChecked ? 1 : 0);
            packet.setData(config);
            SessionManager.getInstance().getProcessor().send(packet);
            // The value is saved ahead of the reply; if a type-2 request fails,
            // SettingsSyncRunnable restores it.
            PropertyStore.getInstance(activity.context, activity.userId).setValue("setting_zendong_type", isChecked ? "true" : "false");
            activity.showLoading();
        }
    }
}
