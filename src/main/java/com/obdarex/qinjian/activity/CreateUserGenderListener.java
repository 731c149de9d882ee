/*
 * Keeps the create-user screen's gender field in step with its radio group.
 */
package com.obdarex.qinjian.activity;

import android.widget.RadioGroup;

import com.obdarex.qinjian.R;

/*package*/ class CreateUserGenderListener implements RadioGroup.OnCheckedChangeListener {
    final CreateUserActivity activity;

    CreateUserGenderListener(CreateUserActivity createUserActivity) {
        this.activity = createUserActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Only the men button yields 1; any other checked id, including -1 when the group is
        // cleared, yields 0.
        if (checkedId == R.id.createuser_men_btn) {
            activity.gender = 1;
        } else {
            activity.gender = 0;
        }
    }
}
