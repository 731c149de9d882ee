/*
 * Keeps the publish screen's keyboard and emoji panel in step: opening the soft keyboard hides the
 * emoji panel, while a dismissal only resets the input mode. A touch that lands in the band
 * between the bottom of the edit text and the top of the bottom bar is intercepted, and that
 * closes both the keyboard and the emoji panel.
 */
package com.obdarex.qinjian.activity;

import android.view.MotionEvent;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.JyKeyBoardLayout;

class FeedPublishKeyboardListener implements JyKeyBoardLayout.KeyboardListener {
    final FeedPublishActivity activity;

    FeedPublishKeyboardListener(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardOpened() {
        activity.setInputMode(FeedPublishActivity.EMOJI_LAYOUT_CLOSED);
        activity.hideEmojiPanel();
    }

    @Override
    public void onKeyboardDismissed() {
        activity.setInputMode(FeedPublishActivity.EMOJI_LAYOUT_CLOSED);
    }

    @Override
    public void onKeyboardResized() {
        //--------- Do nothing here ---------
    }

    // Touches between the edit text and the bottom bar are intercepted
    @Override
    public boolean shouldInterceptTouch(MotionEvent event) {
        // Both edges are inclusive, so a touch exactly at either boundary counts as inside the
        // band.
        return !(event.getY() < activity.editText.getBottom())
                && !(event.getY() > activity.findViewById(R.id.feedpublish_bottom_layout).getTop());
    }

    @Override
    public void onTouchIntercepted() {
        activity.setInputMode(FeedPublishActivity.EMOJI_LAYOUT_CLOSED);
        activity.hideKeyboard();
        activity.hideEmojiPanel();
    }
}
