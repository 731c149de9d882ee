/*
 * Card-menu handler on the no-family contact screen: it closes the menu, then builds a two-button
 * prompt whose confirm and cancel handlers capture the dialog as a final local.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;

/** The card menu's unbind / delete: asks, then takes the device off this account. */
class UnbindListener implements View.OnClickListener {
    private final NoFamilyContactActivity activity;

    UnbindListener(NoFamilyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        final HintDialog dialog = new HintDialog(activity).buildTwoButtonDialog();
        dialog.setTitle(AppUtils.getResString(R.string.qlove_unbind_dialog_title));
        dialog.setMessage(AppUtils.getResString(R.string.qlove_unbind_dialog_message));
        dialog.setConfirmButton(AppUtils.getResString(R.string.qlove_unbind_dialog_confirm), 0, R.color.c3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm dismisses the prompt, shows loading, and requests the unbind for the uid
                // of the device that currentDevice returns at that moment; this handler leaves
                // loading on.
                dialog.dismiss();
                activity.showLoading();
                ContactController.unbindDevice(activity.currentDevice().getUid());
            }
        });
        dialog.setCancelButton(AppUtils.getResString(R.string.cancel), 0, R.color.g4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the prompt; nothing is sent.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
