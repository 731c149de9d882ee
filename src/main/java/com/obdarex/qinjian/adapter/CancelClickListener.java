/*
 * Holds a VoteOptionAdapter and a HintDialog, and on a tap only dismisses that dialog.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

/** package */class CancelClickListener implements View.OnClickListener {
    final VoteOptionAdapter adapter;
    final com.obdarex.qinjian.util.HintDialog sheet;

    CancelClickListener(VoteOptionAdapter adapter, com.obdarex.qinjian.util.HintDialog sheet) {
        this.adapter = adapter;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
