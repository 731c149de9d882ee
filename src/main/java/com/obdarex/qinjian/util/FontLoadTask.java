package com.obdarex.qinjian.util;

import com.obdarex.core.log.Logger;

/**
 * 加载字体的异步任务
 * 
 */
final class FontLoadTask implements Runnable {
	/**
	 * Runs on the TaskRunner thread and is queued only when Logger.DEBUG is on.
	 */
	public void run() {
		Logger.d(FontLoader.tag, "fontTask is start... checkHanYi");
		FontLoader.loadFont();
	}
}
