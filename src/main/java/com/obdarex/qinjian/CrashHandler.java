/*
 * Once init installs this singleton as the default uncaught-exception handler, a crash is logged
 * and an exit toast is shown on a separate thread. App version and Build fields are then put into
 * a shared map and written with the stack traces to a log file on external storage. Finally the
 * handler waits two seconds and kills the process. init must run before any crash so the context
 * and the previous default handler are set.
 */
package com.obdarex.qinjian;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashHandler.class.getName();

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    //上下文
    private Context context;

    //标识为单例模式
    private static CrashHandler INSTANCE = new CrashHandler();

    //用于保存设备信息和异常信息
    private Map<String, String> infoMap = new HashMap<String, String>();

    //崩溃日志目录名
    private final String crashDirName = "qinjian_crash";
    //用于格式化日期,作为日志文件名的一部分
    private DateFormat fileNameFormat = new SimpleDateFormat("HH_mm_ss");
    /**
     * fileNameFormat gives only the time of day, for example 14_05_09, because the date goes into
     * the directory name; timeFormat stamps the crashTime entry.
     */
    private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 单例模式
     */
    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化,将本类实例设置为默认的UncaughtException处理类
     *
     * @param context 上下文
     */
    public void init(Context context) {
        this.context = context;
        // The previous default handler is saved before it is replaced, so a throwable this class
        // declines can still be passed on.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Only a null throwable is declined, and it is delegated only if a saved handler exists; in
     * every other case the process is ended here.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //处理异常，返回true表示已处理
        if (!handleException(e) && defaultHandler != null) {
            //若未处理，则交给系统处理
            defaultHandler.uncaughtException(t, e);
        } else {
            try {
                // The pause gives the toast thread time to show its message before the process is
                // killed.
                Thread.sleep(2000);
            } catch (InterruptedException o_o) {
                Logger.e(TAG, o_o.getMessage());
            }
            MobclickAgent.onKillProcess(context);  //保存统计数据信息，必须调用此方法
            Process.killProcess(Process.myPid());    //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
            System.exit(1);
        }
    }

    //展示应用退出的Toast，收集设备信息并保存错误报告
    private boolean handleException(final Throwable ex) {
        boolean handlerResult = false;
        if (ex != null) {
            handlerResult = true;
            Logger.e(TAG, "", ex);
            // The toast thread starts first so its message can appear while device info is
            // gathered and the file is written on this thread.
            new CrashExitThread(this).start();
            //收集设备参数信息
            collectDeviceInfo(context);
            //保存错误报告文件
            saveCrashInfoToFile(ex);
        }

        return handlerResult;
    }


    /**
     * 收集设备参数信息
     *
     * @param ctx 上下文
     */
    public void collectDeviceInfo(Context ctx) {

        // A failed package lookup only skips the version entries; the Build fields below are still
        // collected.
        try {
            //记录上传信息的时间
            infoMap.put("crashTime", timeFormat.format(new Date()));

            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text "null", so every entry has a string
                // value.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";

                //添加版本号和标识码到参数信息map中
                infoMap.put("versionName", versionName);
                infoMap.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "收集应用版本信息时出错");
            e.printStackTrace();
        }

        // Each declared field of Build is read with get(null); a field whose read or toString
        // throws, for example on a null value, is logged and skipped without stopping the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);

                //反射获取Build信息
                infoMap.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Logger.e(TAG, "收集设备相关参数信息时出错");
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex 异常
     * @return 返回文件名称
     */
    private String saveCrashInfoToFile(Throwable ex) {
        String filename = null;
        StringBuffer sb = new StringBuffer();
        // infoMap is a HashMap that is never cleared, so the key=value lines come out in no fixed
        // order.
        for (Map.Entry<String, String> entry : infoMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        sb.append("-------------------------------------------\n");
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        //循环着把所有的异常信息写入writer中
        while (cause != null) {
            // Each cause's trace is appended after the top-level trace, following getCause() until
            // it returns null.
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        //记得关闭
        printWriter.close();
        // The PrintWriter is closed before this read so everything it buffered has reached the
        // StringWriter.
        String result = writer.toString();
        sb.append(result);

        try {
            Date date = new Date();
            String time = fileNameFormat.format(date);
            filename = time + ".log";

            //如果存在SD卡
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy_MM_dd/");
                String format = simpleDataFormat.format(date);

                // Files go to <external storage>/qinjian_crash/<yyyy_MM_dd>/<HH_mm_ss>.log, so two
                // crashes in the same second of the same day share one file name.
                String path = Environment.getExternalStorageDirectory() + "/" + crashDirName + "/" + format;

                //确保存在路径
                FileUtils.createDirs(path);

                FileUtils.writeString(path + filename, sb.toString());
            }

        } catch (Exception e) {
            Logger.e(TAG, "写入应用崩溃信息到文件时出错");
            e.printStackTrace();
            filename = null;
        }

        return filename;
    }
}
