/*
 * Closes the owning HintDialog; setConfirmButton installs it on the confirm button when given no
 * listener.
 */
package com.obdarex.qinjian.util;

import android.view.View;

class SingleButtonDismissListener implements View.OnClickListener {
	final HintDialog owner;

	SingleButtonDismissListener(HintDialog owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.dismiss();
	}
}
