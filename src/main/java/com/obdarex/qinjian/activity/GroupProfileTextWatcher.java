/*
 * Updates the group profile title bar and counter when the limit-edit field reports that its limit
 * was reached. An empty name disables and greys the right action and shows the limit text. A
 * non-empty name enables the action and shows the remaining count.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyCustomLimitEditText;

/*package*/ class GroupProfileTextWatcher implements JyCustomLimitEditText.LimitListener {
    final CrareGroupProfileActivity activity;

    GroupProfileTextWatcher(CrareGroupProfileActivity crareGroupProfileActivity) {
        this.activity = crareGroupProfileActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence) {

    }

    @Override
    public void onLimitReached() {
        String text = activity.nameEdit.getText().toString();
        if (text.length() == 0) {
            activity.titleLayout.getRightContent().setClickable(false);
            activity.titleLayout.getRightText().setTextColor(activity.getResources().getColor(R.color.g7));
            activity.locationText.setText(AppUtils.getLocalizedString(R.string.group_profile_text_limit));
        } else {
            activity.titleLayout.getRightContent().setClickable(true);
            activity.titleLayout.getRightText().setTextColor(activity.getResources().getColor(R.color.g2));
            // The remaining count is 300 minus the current length, so 120 typed characters show
            // 180.
            activity.locationText.setText(String.format(activity.getString(R.string.group_profile_text_limit_number), 300 - text.length()));
        }
        // This second branch repeats the empty test with TextUtils.isEmpty. It also sets the
        // clickable state of the right text view itself, which the first branch leaves alone.
        if (TextUtils.isEmpty(text)) {
            activity.titleLayout.getRightText().setTextColor(activity.getResources().getColor(R.color.g7));
            activity.titleLayout.getRightText().setClickable(false);
            activity.titleLayout.getRightContent().setClickable(false);
        } else {
            activity.titleLayout.getRightText().setTextColor(activity.getResources().getColor(R.color.g2));
            activity.titleLayout.getRightContent().setClickable(true);
            activity.titleLayout.getRightText().setClickable(true);
        }
    }

    @Override
    public void onLimitExceeded() {

    }
}
