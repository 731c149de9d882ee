package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class CreateGroupSubmitListener implements View.OnClickListener {
    /**
     * Any click submits the group as filled in so far.
     */
    final CreateGroupActivity activity;

    CreateGroupSubmitListener(CreateGroupActivity createGroupActivity) {
        this.activity = createGroupActivity;
    }

    @Override
    public void onClick(View view) {
        // No quick-click check is applied here.
        activity.createGroup();
    }
}
