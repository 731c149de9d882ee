/*
 * Handles taps on vote result rows; its onClick body is empty, so a tap does nothing.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

class VoteResultClickListener implements View.OnClickListener {

    final VoteResultAdapter adapter;

    VoteResultClickListener(VoteResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
