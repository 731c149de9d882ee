package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.views.JyCustomLimitEditText;

/**
 * Only the after-edit callback (onLimitReached) has an effect; the others are ignored.
 */
class FeedPublishTextListener implements JyCustomLimitEditText.LimitListener {
    final FeedPublishActivity activity;

    FeedPublishTextListener(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s) {
        //--------- Do nothing here ---------
    }

    @Override
    public void onLimitReached() {
        activity.onContentLimitReached();
    }

    @Override
    public void onLimitExceeded() {
        //--------- Do nothing here ---------
    }
}
