/*
 * Confirm button of the no-code dialog from VerificationDialogListener. It dismisses the dialog,
 * hides both no-code hints and asks for a new SMS code for the activity's phone.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.util.HintDialog;

class VerificationConfirmListener implements View.OnClickListener {

    final VerificationDialogListener parent;

    final HintDialog dialog;

    VerificationConfirmListener(VerificationDialogListener parent, HintDialog dialog) {

        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        parent.activity.noCodeHint.setVisibility(View.GONE);
        parent.activity.noCodeHint2.setVisibility(View.GONE);
        System.currentTimeMillis();
        // Passes the fixed "+86" prefix, the activity's changeMobile flag and a fixed true; the
        // reply goes to the activity's loginCallback.
        SessionManager.getInstance().requestSmsCode("+86",
                parent.activity.phone, Boolean.valueOf(parent.activity.changeMobile),
                Boolean.valueOf(true), parent.activity.loginCallback);
    }
}
