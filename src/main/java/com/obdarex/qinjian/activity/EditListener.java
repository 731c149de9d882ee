package com.obdarex.qinjian.activity;

import android.view.View;

/** The card menu's "edit": opens the device's editor; its result closes the card. */
class EditListener implements View.OnClickListener {
    private final NoFamilyContactActivity activity;

    EditListener(NoFamilyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        ContactEditActivity.start(activity, activity.currentDevice(), null, activity.initialIndex);
    }
}
