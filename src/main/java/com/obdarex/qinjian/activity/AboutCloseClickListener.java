/*
 * Closes the About screen when its view is tapped, by finishing the activity it was built with.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class AboutCloseClickListener implements android.view.View.OnClickListener {

	final AboutActivity activity;

	AboutCloseClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
