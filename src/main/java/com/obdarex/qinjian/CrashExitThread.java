/*
 * Thread that prepares its own Looper so the exit toast can show while the crashing thread is held
 * in the handler.
 */
package com.obdarex.qinjian;

import android.os.Looper;

import com.obdarex.qinjian.util.ToastUtils;

class CrashExitThread extends Thread {

    final CrashHandler crashHandler;

    CrashExitThread(CrashHandler crashHandler) {
        super();
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        ToastUtils.show("抱歉，程序异常，即将退出");
        Looper.loop();
    }
}
