/*
 * Handles a change of the tongzhi check box. When offline, it shows a no-network toast with
 * duration 1000 and flips the box back. When online, it sends a type-18 packet whose GroupConfig
 * carries notShowDetails, saves the new value per user, and shows a loading dialog.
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

class TongzhiToggleListener implements CheckBoxView.OnCheckedChangeListener {
    private final SettingsActivity activity;

    TongzhiToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(int id, boolean isChecked) {
        if (!AppUtils.isNetworkConnected()) {
            TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                    R.drawable.tips_tanchuang_toast_wuwangluo,
                    AppUtils.getResString(R.string.tips_toast_no_net_error),1000);
            // isChecked()?false:true just negates the box's current state.
            activity.tongzhiCheck.setChecked(activity.tongzhiCheck.isChecked()?false:true);
        } else {
            TypedDataPacket packet = new TypedDataPacket();
            packet.setType(18);
            GroupConfig config = new GroupConfig();
            // The flag is the opposite of the box: a checked box sends 0 and an unchecked one
            // sends 1.
            config.setNotShowDetails(isChecked ? 0 : 1);
            packet.setData(config);
            SessionManager.getInstance().getProcessor().send(packet);
            // The value is saved before the server answers; if the type-18 request fails,
            // SettingsSyncRunnable flips it back.
            PropertyStore.getInstance(activity.context, activity.userId).setValue("setting_tongzhi_type", isChecked ? "true" : "false");
            activity.showLoading();
        }
    }
}
