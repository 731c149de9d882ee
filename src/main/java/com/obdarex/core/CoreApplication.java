/*
 * Keeps the process-wide Application object in a static field so other classes can reach a global
 * Context, and, in the main process only, registers the network change listener and loads the
 * SQLCipher native libraries.
 */
package com.obdarex.core;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.obdarex.core.receiver.NetworkMonitorReceiver;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/*
* Application为整个app进程上下文管理
* 全局的Context进行保持
* */
public class CoreApplication extends Application {

    private static CoreApplication instance = null;

    public CoreApplication() {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before anything else so getInstance returns this object from here on; getInstance
        // returns null until onCreate runs.
        instance = this;

        // 判断运行在主进程（即app的包名）时
        if (getPackageName().equals(getProcessName(Process.myPid()))) {
            // 注册网络变化的监听
            NetworkMonitorReceiver.register(this);
            SQLiteDatabase.loadLibs(getApplicationContext());
        }
    }

    public static CoreApplication getInstance() {
        return instance;
    }

    public void onStart() {

    }

    public void onStop() {

    }

    // 返回进程名字或者null
    protected String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processInfoList = manager
                .getRunningAppProcesses();
        // The list can be null; then, or when no entry has the pid, null is returned, the package
        // name comparison in onCreate fails and the main-process setup is skipped.
        if (processInfoList != null) {
            for (RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }
}
