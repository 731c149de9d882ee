/*
 * Starts PictureActivity's picker from the image fragment on every click, passing the fixed
 * arguments 1 and 2.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.activity.PictureActivity;

class PictureOpenClickListener implements View.OnClickListener {

    final ChatModeImageFragment fragment;

    PictureOpenClickListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PictureActivity.startPickFromFragment(fragment, 1, 2);
    }
}
