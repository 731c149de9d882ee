/*
 * Click handler that closes the hint dialog given to its constructor whenever the view it is
 * attached to is clicked; the click does nothing else.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class DismissClickListener implements View.OnClickListener {
    final CustomFeedDetailWorldLayout layout;
    final HintDialog action;

    DismissClickListener(CustomFeedDetailWorldLayout layout, HintDialog dialog)
    {
        this.layout = layout;
        this.action = dialog;
    }

    @Override
    public void onClick(View view)
    {
        this.action.dismiss();
    }
}
