/*
 * Removes a vote option from the editor when the view it listens to is clicked, reading the option
 * from the tag on the row's title field at click time, so it follows whatever option the recycled
 * row currently shows.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.VoteOption;

class ItemClickListener implements View.OnClickListener {

    final VoteOptionsEditorAdapter adapter;
    final VoteOptionsEditorAdapter.VoteOptionViewHolder holder;

    ItemClickListener(VoteOptionsEditorAdapter adapter,
                      VoteOptionsEditorAdapter.VoteOptionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        VoteOption option = (VoteOption) holder.titleEdit.getTag();
        adapter.removeOption(option);
    }
}
