/*
 * Click handler for a tag's dialog action. When the tag's owner is the current user, it notifies
 * the tag view's listener of a deletion if one is set and ends editing. For anyone else it only
 * closes the dialog.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.util.HintDialog;

class TagClickListener implements View.OnClickListener {
    final CustomImageTagTextView.TagClickHandler clickHandler;
    final HintDialog action;

    TagClickListener(CustomImageTagTextView.TagClickHandler clickHandler, HintDialog dialog)
    {
        this.clickHandler = clickHandler;
        this.action = dialog;
    }

    @Override
    public void onClick(View view)
    {
        if (this.clickHandler.ownerId == SessionManager.getInstance().getUid())
        {
            if (this.clickHandler.tagView.listener != null)
                this.clickHandler.tagView.listener.onDelete();
            // Editing is cancelled even when no listener is set.
            this.clickHandler.tagView.cancelEdit(false);
        }
        // The dialog is dismissed in every case.
        this.action.dismiss();
    }
}
