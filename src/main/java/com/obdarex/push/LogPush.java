/*
 * Records each received push-related broadcast as one timestamped line appended to a text file on
 * external storage. onReceive maps the intent action to a label held in pushTag. writeLog then
 * makes sure the directory and file exist, through createLogFile and ensureDirectory, and appends
 * the line. Write failures are logged and swallowed, so the log file never makes handling a
 * broadcast fail.
 */
package com.obdarex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogPush extends BroadcastReceiver {

    private String logDirectory= Environment.getExternalStorageDirectory().getPath()+"/qinjianPushLog/";
    private String logFileName="pushlog.txt";
    private String pushTag;
    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a String throws NullPointerException when the intent has no action. An
        // action not listed here keeps the pushTag this instance set earlier, or null, which
        // concatenation writes as the text null.
        switch (intent.getAction()){
            case "com.tencent.android.tpush.action.PUSH_MESSAGE":
                pushTag = "信鸽com.tencent.android.tpush.action.PUSH_MESSAGE";
                break;

            case "com.tencent.android.tpush.action.FEEDBACK":
                pushTag = "信鸽com.tencent.android.tpush.action.FEEDBACK";
                break;
            case "com.xiaomi.mipush.MESSAGE_ARRIVED":
                pushTag = "小米com.xiaomi.mipush.MESSAGE_ARRIVED";
                break;
            case "com.xiaomi.mipush.RECEIVE_MESSAGE":
                pushTag = "小米com.xiaomi.mipush.RECEIVE_MESSAGE";
                break;
            case "com.xiaomi.mipush.ERRORcom.xiaomi.mipush.ERROR":
                pushTag = "小米com.xiaomi.mipush.ERRORcom.xiaomi.mipush.ERROR";
                break;
            case "com.huawei.android.push.intent.RECEIVE":
                pushTag = "华为com.huawei.android.push.intent.RECEIVE";
                break;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Label and time are joined with no separator, so each line is the label followed directly
        // by yyyy-MM-dd HH:mm:ss.
        writeLog(pushTag+time,logDirectory,logFileName);
    }

    public void writeLog(String logTxt,String path,String fileName) {
        this.createLogFile(path, fileName);
        String filePathAndName = path + fileName;
        logTxt=logTxt+"\r\n";
        try{
            File file = new File(filePathAndName);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + filePathAndName);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Seeking to the current length makes this write an append, and "rwd" pushes the
            // content to the device on each write.
            RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
            try {
                randomFile.seek(file.length());
                randomFile.write(logTxt.getBytes());
            } finally {
                randomFile.close();
            }
        }catch(Exception e){
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    public File createLogFile(String path, String fileName){

        LogPush.ensureDirectory(path);// 离开了sd卡的话，这里是否应该设计成抛出异常来友好提示一下用户

        File newPath = null;

        try {
            newPath = new File(path+fileName);
            if(!newPath.exists()) {
                newPath.createNewFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newPath;
    }

    public static void ensureDirectory(String path) {
        File destDir = null;

        try{
            destDir = new File(path);
            if (!destDir.exists()) {
                // mkdir creates only the last path segment, so the directory stays absent if its
                // parent is missing. writeLog then retries with mkdirs when the file still does
                // not exist.
                destDir.mkdir();
            }
        }catch(Exception e){
            Log.i("error:", e+"");
        }
    }

}
