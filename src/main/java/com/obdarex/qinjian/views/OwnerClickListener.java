/*
 * Dismisses the speaker tip popup it was created for when the clicked view is tapped.
 */
package com.obdarex.qinjian.views;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final SpeakerTipPopup owner;
    
    OwnerClickListener(SpeakerTipPopup owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.dismissTip();
    }
}
