/*
 * On long click, shows a two-button HintDialog with the activity's city name as its message; both
 * its confirm and cancel buttons only dismiss it.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.HintDialog;

class LocationSelLongClickListener implements View.OnLongClickListener {

	final LocationSelActivity activity;

	LocationSelLongClickListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// A null or empty city name shows no dialog.
		if (!TextUtils.isEmpty(activity.cityName)) {
			final HintDialog dialog = new HintDialog(activity).buildTwoButtonDialog();
			dialog.setMessage(activity.cityName);
			dialog.setConfirmButton(R.string.confirm, new ConfirmDismissListener(this, dialog));
			dialog.setCancelButton(R.string.cancel, new CancelDismissListener(this, dialog));
			dialog.dismissDelayed();
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
