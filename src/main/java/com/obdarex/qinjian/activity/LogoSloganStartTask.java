/*
 * Runnable that calls AppLauncher.launch with the logo slogan activity when it runs.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.util.AppLauncher;

class LogoSloganStartTask implements Runnable {

	final LogoSloganActivity activity;

	LogoSloganStartTask(LogoSloganActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		AppLauncher.launch(activity);
	}
}
