package com.obdarex.qinjian.activity;

import android.view.View;

/** The delete icon starts choosing contacts; in the edit mode it deletes the chosen ones. */
class TitleConfirmClickListener implements View.OnClickListener {
    private final QLoveContactActivity activity;

    TitleConfirmClickListener(QLoveContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter.isEditMode()) {
            activity.onConfirmSelection();
        } else {
            activity.showEditMode();
        }
    }
}
