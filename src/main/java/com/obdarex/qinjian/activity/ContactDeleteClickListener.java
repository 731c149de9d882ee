package com.obdarex.qinjian.activity;

import android.view.View;

/** The contacts' "delete": the first tap starts choosing, the next deletes the chosen ones. */
class ContactDeleteClickListener implements View.OnClickListener {
    private final QLoveAllContactsActivity activity;

    ContactDeleteClickListener(QLoveAllContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.contactAdapter.isEditMode()) {
            activity.deleteSelected();
        } else {
            activity.enterEditMode();
            activity.contactAdapter.clearSelection();
        }
    }
}
