/*
 * Creates each thread for the given task under the fixed name thread_low_version.
 */
package com.obdarex.qinjian.util;

import java.util.concurrent.ThreadFactory;

final class LowVersionThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "thread_low_version");
	}
}
