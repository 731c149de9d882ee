package com.obdarex.qinjian.activity;

import android.widget.RadioGroup;

import com.obdarex.qinjian.R;

/** A listed contact's choice: family ("1", the first button) or common ("0"). */
class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final int position;

    /** The row's adapter (the list of the screen that the group's context is). */
    CheckChangeListener(ContactNextActivity.ContactAdapter adapter, int position) {
        this.position = position;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ContactNextActivity activity = (ContactNextActivity) group.getContext();
        activity.checkStates.set(position, checkedId == R.id.radiobutton1 ? "1" : "0");
    }
}
