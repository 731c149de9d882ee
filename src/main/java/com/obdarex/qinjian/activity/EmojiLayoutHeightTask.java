/*
 * Sets the emoji container's height to a fixed dimension resource, converted to pixels, then
 * reapplies the given layout params to the container so the new height takes effect.
 */
package com.obdarex.qinjian.activity;

import android.widget.RelativeLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class EmojiLayoutHeightTask implements Runnable {
    final FeedPublishActivity activity;
    final RelativeLayout.LayoutParams params;

    EmojiLayoutHeightTask(FeedPublishActivity activity, RelativeLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        params.height = AppUtils.getDimensionPx(R.dimen.feedpublish_emojilayout_height);
        activity.emojiContainer.setLayoutParams(params);
    }
}
