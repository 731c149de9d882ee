/*
 * Turns any editor action on the create-user name field, whatever its action id, into a submit,
 * and hides the soft keyboard first.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/*package*/ class CreateUserEditorActionListener implements TextView.OnEditorActionListener {
    final CreateUserActivity activity;

    CreateUserEditorActionListener(CreateUserActivity createUserActivity) {
        this.activity = createUserActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.nameEdit.getWindowToken(), 0);
        activity.submit();
        // Returning true marks the action as consumed, so the default editor handling does not
        // also run.
        return true;
    }
}
