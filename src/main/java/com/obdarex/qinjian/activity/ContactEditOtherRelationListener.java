/*
 * Stores the contact's relation code on the editor whenever the checked option of its radio group
 * changes.
 */
package com.obdarex.qinjian.activity;

import android.widget.RadioGroup;

import com.obdarex.qinjian.R;

/** The relation choice: the first option is "0", the second "1". */
class ContactEditOtherRelationListener implements RadioGroup.OnCheckedChangeListener {
    private final ContactEditOtherActivity activity;

    ContactEditOtherRelationListener(ContactEditOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than radiobutton2 gives "0", including -1 when the group is cleared.
        activity.relation = checkedId == R.id.radiobutton2 ? "1" : "0";
    }
}
