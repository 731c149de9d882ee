/*
 * Closes the HintDialog passed in at construction when the view it is attached to is clicked,
 * leaving the fragment untouched.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class EmojiDismissClickListener implements View.OnClickListener {

    final FeedDetailModeEmojiFragment fragment;
    final HintDialog helper;

    EmojiDismissClickListener(FeedDetailModeEmojiFragment fragment, HintDialog helper) {
        this.fragment = fragment;
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.dismiss();
    }
}
