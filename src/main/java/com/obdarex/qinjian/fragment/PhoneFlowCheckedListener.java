package com.obdarex.qinjian.fragment;

import android.widget.RadioGroup;

import com.obdarex.qinjian.R;

/** The new contact's relation: the first option is "1", the second (checked at the start) "0". */
class PhoneFlowCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final AddQinjianPhoneFragment fragment;

    PhoneFlowCheckedListener(AddQinjianPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.relation = checkedId == R.id.radiobutton1 ? "1" : "0";
    }
}
