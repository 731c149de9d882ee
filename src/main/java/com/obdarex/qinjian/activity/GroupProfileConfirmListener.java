/*
 * Returns the edited group name to the calling screen. On a click that is not a quick repeat, the
 * name text goes into the launching intent under key_name with RESULT_OK, and the screen closes.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdarex.qinjian.util.AppUtils;

/*package*/ class GroupProfileConfirmListener implements View.OnClickListener {
    final CrareGroupProfileActivity activity;

    GroupProfileConfirmListener(CrareGroupProfileActivity crareGroupProfileActivity) {
        this.activity = crareGroupProfileActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isQuickClick(view)) return;
        String obj = activity.nameEdit.getText().toString();
        // The launching intent is reused, so its existing extras travel back along with key_name.
        Intent intent = activity.getIntent();
        intent.putExtra("key_name", obj);
        // The keyboard is hidden before the screen closes.
        activity.setResult(Activity.RESULT_OK, intent);
        AppUtils.hideKeyboard(activity);
        activity.finish();
    }
}
