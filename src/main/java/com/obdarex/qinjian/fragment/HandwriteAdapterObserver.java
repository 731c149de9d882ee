/*
 * Keeps the handwriting bitmap list within MAX_DRAW_LIMIT whenever the adapter reports a change.
 * Above the limit, it trims bitmaps from the end, notifies the adapter, cancels the pending scroll
 * and shows a toast naming the limit. Below the limit, with bitmaps present, it makes sure the
 * list ends with an indicator bitmap and reschedules the scroll. A count equal to the limit
 * changes nothing.
 */
package com.obdarex.qinjian.fragment;

import android.database.DataSetObserver;

import com.obdarex.qinjian.R;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.PaintView;

class HandwriteAdapterObserver extends DataSetObserver {

	//region field

	final ChatModeHandwriteFragment fragment;

	//endregion 

	//region construct

	HandwriteAdapterObserver(ChatModeHandwriteFragment handwriteFragment) {
		this.fragment = handwriteFragment;
	}

	//endregion

	@Override
	public void onChanged() {
		int count = fragment.adapter.getCount();
		Logger.d(fragment.logTag, "mAdapter onChanged count:" + count);
		if (count > ChatModeHandwriteFragment.MAX_DRAW_LIMIT) {
			int tmpCount = fragment.bitmaps.size() - 1;
			// Removal runs from the last index downward; with three bitmaps over the limit, the
			// last three are removed one at a time.
			while (fragment.bitmaps.size() > ChatModeHandwriteFragment.MAX_DRAW_LIMIT) {
				fragment.bitmaps.remove(tmpCount);
				tmpCount--;
			}
			fragment.adapter.notifyDataSetChanged();
			fragment.handler.removeCallbacks(fragment.scrollRunnable);
			ToastUtils.show(String.format(fragment.getResources().getString(R.string.handwrite_input_toomuch), new Object[] { Integer.valueOf(ChatModeHandwriteFragment.MAX_DRAW_LIMIT) }));
		} else if (count < ChatModeHandwriteFragment.MAX_DRAW_LIMIT && fragment.bitmaps != null && !fragment.bitmaps.isEmpty()) {
			if (!PaintView.isIndicatorBitmap(fragment.bitmaps.get(fragment.bitmaps.size() - 1))) {
				fragment.bitmaps.add(fragment.paintView.createIndicatorBitmap());
			}
			// Removing the callback before posting keeps at most one scroll pending, so a quick
			// run of changes restarts the 200 ms delay.
			fragment.handler.removeCallbacks(fragment.scrollRunnable);
			fragment.handler.postDelayed(fragment.scrollRunnable, 200);
		}
		count = fragment.adapter.getCount();
		Logger.d(fragment.logTag, "mAdapter onChanged count2:" + count);
		super.onChanged();
	}
}
