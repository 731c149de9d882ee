/*
 * Saves the group profile name. On a click that is not a quick repeat, the text is put under
 * key_name in the launching intent and returned with RESULT_OK; then the keyboard is hidden and
 * the screen closes.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdarex.qinjian.util.AppUtils;

/*package*/ class GroupProfileSaveListener implements View.OnClickListener {
    final CrareGroupProfileActivity activity;

    GroupProfileSaveListener(CrareGroupProfileActivity crareGroupProfileActivity) {
        this.activity = crareGroupProfileActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isQuickClick(view)) return;
        String obj = activity.nameEdit.getText().toString();
        Intent intent = activity.getIntent();
        intent.putExtra("key_name", obj);
        // The result is set before finish, so the caller receives it.
        activity.setResult(Activity.RESULT_OK, intent);
        AppUtils.hideKeyboard(activity);
        activity.finish();
    }
}
