/*
 * Click handler on the join screen that builds a confirm dialog with a localized title and a
 * message joined from two strings. Its confirm button, a VerificationConfirmListener, asks for the
 * SMS code again.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;

class VerificationDialogListener implements View.OnClickListener {

    final JoinActivity activity;

    VerificationDialogListener(JoinActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A new HintDialog is built on each tap, so repeated taps create separate dialogs.
        final HintDialog dialog = new HintDialog(activity).buildConfirmDialog();
        dialog.setTitle(AppUtils.getLocalizedString(R.string.join_verificationcode_dialog_title));
        dialog.setMessage(AppUtils
                .getLocalizedString(R.string.join_verificationcode_dialog_msg1)
                + AppUtils.getLocalizedString(R.string.join_verificationcode_dialog_msg2));
        dialog.setConfirmButton(
                AppUtils.getLocalizedString(R.string.join_verificationcode_dialog_ok),
                0,
                0,
                new VerificationConfirmListener(this, dialog));
        dialog.dismissDelayed();
    }
}
