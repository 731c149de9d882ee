/*
 * Downloads a full APK upgrade package into a file named after the app version and shows progress,
 * completion or failure in one notification. It resumes from the bytes already on disk by sending
 * an HTTP Range request. getInstance keeps one shared manager, and startDownload creates or
 * refreshes a DownloadThread that reports percentages through onProgress. At 100 percent the
 * file's MD5 is compared with the expected value, and the file is then either marked verified or
 * deleted. If the last retry also fails, the downloading flag is set so NetworkStateListener can
 * call startDownload again.
 */
package com.obdarex.core.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.core.receiver.NetworkMonitorReceiver;
import com.obdarex.core.upgrade.support.NetworkUtils;
import com.obdarex.core.upgrade.support.UpgradePaths;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * APK升级工具
 *
 */
public class UpgradeManager {
    private static final String logTag = UpgradeManager.class.getSimpleName();

    /**
     * A fixed id taken from String.hashCode, so each notify call replaces the same notification
     * instead of adding new ones. It also serves as a PendingIntent request code.
     */
    private static final int notificationId = "QINJIAN_UPGRADE".hashCode();

    private static UpgradeManager instance;

    private UpgradeInfo upgradeParams;

    private DownloadThread downloadThread;

    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Looked up by name in the constructor. It stays 0 when no drawable named icon exists.
     */
    private int iconResId = 0;
    private Context context;

    private UpgradeListener listener;
    private String fileNamePrefix = "qinjian";
    /**
     * Taken from the Content-Length of each attempt's response. A negative value aborts that
     * attempt.
     */
    private long contentLength;

    // Set after the download finally failed; a later network change restarts it
    AtomicBoolean downloading = new AtomicBoolean(false);
    private NetworkMonitorReceiver.ConnectivityListener networkListener = new NetworkStateListener(this);

    /**
     * Reached only through getInstance. It resolves the application context, the notification
     * service and the icon, then registers the network listener.
     */
    private UpgradeManager(UpgradeInfo upgradeParams) {
        this.upgradeParams = upgradeParams;
        this.context = CoreApplication.getInstance();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        iconResId = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
        NetworkMonitorReceiver.addListener(networkListener);
    }

    /**
     * The first call builds the singleton inside the double-checked null test. On later calls,
     * non-null params replace the stored ones and discard the thread only when there is no thread
     * or it has finished. A running download therefore keeps its original parameters and URL, and
     * a null argument changes nothing.
     */
    public static UpgradeManager getInstance(UpgradeInfo upgradeParams) {
        if (UpgradeManager.instance == null) {
            synchronized (UpgradeManager2.class) {
                if (UpgradeManager.instance == null) {
                    UpgradeManager.instance = new UpgradeManager(upgradeParams);
                }
            }
        } else if (upgradeParams != null && (UpgradeManager.instance.downloadThread == null
                || !UpgradeManager.instance.downloadThread.isAlive())) {
            UpgradeManager.instance.upgradeParams = upgradeParams;
            UpgradeManager.instance.downloadThread = null;
        }
        return UpgradeManager.instance;
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // Returns without any notification or listener callback when no network is available.
        if (!NetworkUtils.isNetworkAvailable(CoreApplication.getInstance())) {
            return;
        }

        if (downloadThread == null) {
            downloadThread = new DownloadThread(upgradeParams.getFullPackageUrl());
        }
        // Resets the retry budget so that each explicit start allows up to four attempts.
        downloadThread.retryCount = 0;
        // A thread that was already started cannot be started again, so an existing one only
        // redraws its last percentage.
        if (downloadThread.getState() == Thread.State.NEW) {
            downloadThread.start();
        } else {
            downloadThread.notifyProgress();
        }
    }

    public DownloadThread getDownloadThread() {
        synchronized (this) {
            // Creates the thread for the current package URL lazily but does not start it.
            if (downloadThread == null) {
                downloadThread = new DownloadThread(upgradeParams.getFullPackageUrl());
            }
            return downloadThread;
        }
    }

    private void onProgress(int progress) {
        // 100 means completion and goes to verification instead of the progress path, so listeners
        // never receive onProgress(100).
        if (progress == 100) {
            handleDownloadComplete();
            // The service is stopped after verification, whether it passed or failed.
            UpgradeManager2.stopUpgradeService();
        } else {
            showProgressNotification(progress);
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    /**
     * 处理下载完成的任务
     */
    private void handleDownloadComplete() {
        try {
            String downloadedMd5 = Md5Utils.digestFile(getApkFile());
            final String expectedMd5 = upgradeParams.getFullMd5();
            // An exact string match, so the expected value must use the same format that
            // Md5Utils.digestFile produces.
            final boolean downloadFileValid = downloadedMd5.equals(expectedMd5);
            if (downloadFileValid) {
                showCompleteNotification();
                VersionCodeUtils.markVerified(getApkFile().getAbsolutePath());
                if (listener != null) {
                    listener.onFinished(true);
                }
            } else {
                handleVerifyFailure();
                if (listener != null) {
                    listener.onFinished(false);
                }
            }
        } catch (IOException e) {
            // An I/O error while hashing is treated as a failed verification: the file is deleted
            // and the listener receives false.
            Logger.e(logTag, "upgrade md5 is fail : " + e);
            handleVerifyFailure();
            if (listener != null) {
                listener.onFinished(false);
            }
        }
    }

    private void handleVerifyFailure() {
        // Removing the bad file makes the next attempt start from byte zero instead of resuming
        // corrupt data.
        FileUtils.deleteRecursively(getApkFile().getAbsolutePath());
        showVerifyFailureNotification();
    }


    /**
     * 显示错误的消息通知
     */
    private void showFailureNotification() {
        String title = "亲见 " + upgradeParams.getAppVersion();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CoreApplication.getInstance());
        builder.setContentTitle(title);
        builder.setTicker(title).setWhen(System.currentTimeMillis()).setOngoing(false).setSmallIcon(iconResId);
        builder.setAutoCancel(false);
        // A maximum of 0 removes the progress bar that earlier progress notifications left behind.
        builder.setProgress(0, 0, false);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        // Without a listener (the service path), tapping restarts UpgradeService with the same
        // parameters. With a listener, the tap sends a bare activity intent.
        if (listener == null) {
            builder.setContentText("更新失败，点击可重新下载");
            Intent intent = new Intent(context, UpgradeService.class);
            intent.putExtra("upgradeOutputParams", upgradeParams);
            builder.setContentIntent(PendingIntent.getService(context, notificationId, intent, 32));
        } else {
            builder.setContentText("更新失败");
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        }
        this.notification = builder.build();
        this.notificationManager.notify(notificationId, notification);
    }


    /**
     * 显示进度消息通知
     */
    private void showProgressNotification(int progress) {
        String title = "亲见 " + upgradeParams.getAppVersion();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CoreApplication.getInstance());
        builder.setContentTitle(title);
        builder.setContentText(progress + "%");
        builder.setTicker(title).setWhen(System.currentTimeMillis()).setOngoing(false).setSmallIcon(iconResId);
        builder.setAutoCancel(false);
        builder.setProgress(100, progress, false);
        // Vibrates only while this manager has not built a notification yet. Later updates replace
        // it without vibrating.
        if (notification == null) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        this.notification = builder.build();
        this.notificationManager.notify(notificationId, notification);
    }

    /**
     * 显示完成的消息通知
     */
    private void showCompleteNotification() {
        String title = "亲见 " + upgradeParams.getAppVersion();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CoreApplication.getInstance());
        builder.setContentTitle(title);
        builder.setContentText("下载完成，点击安装");
        builder.setTicker(title).setWhen(System.currentTimeMillis()).setOngoing(false).setSmallIcon(iconResId);
        builder.setAutoCancel(true);
        builder.setProgress(100, 100, false);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        // Tapping the notification opens the install intent for the verified file, and auto-cancel
        // then dismisses it.
        builder.setContentIntent(PendingIntent.getActivity(context, UpgradeManager.notificationId,
                VersionCodeUtils.createInstallIntent(getApkFile().getAbsolutePath()), 16));
        this.notification = builder.build();
        this.notificationManager.notify(notificationId, notification);
    }

    /**
     * Shown when the MD5 check fails or hashing throws. It mirrors the failure notification but
     * auto-cancels.
     */
    private void showVerifyFailureNotification() {
        String title = "亲见 " + upgradeParams.getAppVersion();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(CoreApplication.getInstance());
        builder.setContentTitle(title);
        builder.setTicker(title).setWhen(System.currentTimeMillis()).setOngoing(false).setSmallIcon(iconResId);
        builder.setAutoCancel(true);
        builder.setProgress(0, 0, false);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        if (listener == null) {
            builder.setContentText("文件效验失败，点击可重新下载");
            Intent intent = new Intent(context, UpgradeService.class);
            intent.putExtra("upgradeOutputParams", upgradeParams);
            builder.setContentIntent(PendingIntent.getService(context, notificationId, intent, 16));
        } else {
            builder.setContentText("文件效验失败");
            builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        }
        this.notification = builder.build();
        this.notificationManager.notify(notificationId, notification);
    }

    /**
     * 下载文件
     */
    public class DownloadThread extends Thread {
        /**
         * True while run executes. The finally block resets it.
         */
        public boolean running = false;
        private String url;
        /**
         * Counts retries inside this thread. startDownload resets it.
         */
        public int retryCount = 0;
        /**
         * Holds the last reported percentage, so onProgress fires only when the integer percentage
         * grows.
         */
        private int lastProgress = 0;
        private String filePath;
        private long downloadedBytes;

        public DownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            running = true;
            RandomAccessFile raf = null;
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try {
                File apkfile = getApkFile();
                filePath = apkfile.getAbsolutePath();
                if (!apkfile.exists()) {
                    try {
                        apkfile.createNewFile();
                    } catch (Exception e) {
                        Logger.e(logTag, "upgrade createNewFile is fail : " + e);
                    }
                }
                raf = new RandomAccessFile(apkfile, "rw");
                // The file length on disk decides the next step. For an expected size of 1000: a
                // length of 1000 goes straight to verification, 400 resumes at byte 400, and 1200
                // is too long, so the file is deleted and the download starts from zero.
                long fileLength = apkfile.length();
                if (upgradeParams.getFullPackageSize() == fileLength) {
                    onProgress(100);
                    // The finally block still runs, which closes raf and clears downloadThread.
                    return;
                } else if (upgradeParams.getFullPackageSize() > fileLength) {
                    downloadedBytes = fileLength;
                } else {
                    if (raf != null) {
                        raf.close();
                    }
                    FileUtils.deleteRecursively(filePath);
                    apkfile = getApkFile();
                    if (!apkfile.exists()) {
                        try {
                            apkfile.createNewFile();
                        } catch (Exception e) {
                            Logger.e(logTag, "upgrade createNewFile is fail : " + e);
                        }
                    }
                    // rwd mode writes each content update to the device synchronously.
                    raf = new RandomAccessFile(apkfile, "rwd");
                    downloadedBytes = 0;
                }
                connection = HttpRequestHelper.openConnection(url);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(5 * 1000);
                // Requests bytes from downloadedBytes to the end of the file. With 0, the whole
                // file is requested.
                connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
                // Example: 400 of 1000 bytes gives 40, which is reported before any new data
                // arrives.
                lastProgress = (int) (downloadedBytes * 100 / upgradeParams.getFullPackageSize());
                onProgress(lastProgress);
                inputStream = connection.getInputStream();
                contentLength = connection.getContentLength();
                // A missing Content-Length (-1) fails this attempt and takes the retry path.
                if (contentLength < 0) {
                    throw new RuntimeException("资源文件异常");
                }
                // If a resumed request gets any response other than 206, the server sent the whole
                // file. The local file is then truncated and writing starts again at zero.
                if (downloadedBytes > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    downloadedBytes = 0;
                    lastProgress = 0;
                    raf.setLength(0);
                }
                raf.seek(downloadedBytes);
                byte[] buffer = new byte[1024];
                int len;
                // Progress is recalculated after each chunk of up to 1024 bytes against the
                // expected package size, not contentLength. Reaching 100 starts verification from
                // inside this loop.
                while ((len = inputStream.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    downloadedBytes = downloadedBytes + len;
                    final int progress = (int) (downloadedBytes * 100 / upgradeParams.getFullPackageSize());
                    Logger.d(logTag, "curProgress:" + progress + " | progress:" + lastProgress);
                    if (progress > lastProgress) {
                        onProgress(progress);
                        lastProgress = progress;
                    }
                }
            } catch (Exception e) {
                Logger.e(logTag, "upgrade download is fail : " + e);
                // retryCount goes 0, 1, 2, 3 across the failures. The fourth failure shows the
                // failure notification, sets downloading and reports false.
                if (retryCount > 2) {
                    showFailureNotification();
                    downloading.set(true);
                    if (listener != null) {
                        listener.onFinished(false);
                    }
                } else {
                    retryCount++;
                    // Retries by calling run again on the same thread, which reopens the file and
                    // the connection. The inner call's finally runs before this call's finally.
                    run();
                }
            } finally {
                running = false;
                // Clearing the reference lets the next startDownload create a fresh thread,
                // because a finished Thread cannot be restarted.
                downloadThread = null;
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void notifyProgress() {
            // Redraws the last percentage without affecting the transfer.
            showProgressNotification(lastProgress);
        }

    }


    /**
     * onProgress receives only values below 100. onFinished reports the verification result or the
     * final download failure.
     */
    public interface UpgradeListener {
        void onProgress(int progress);

        void onFinished(boolean success);
    }

    /**
     * 获取APK文件的的路径
     */
    public File getApkFile() {
        // The path depends only on the upgrade directory and the app version, so a retry for the
        // same version resumes into the same file.
        return new File(UpgradePaths.getUpgradePath() + "/" + fileNamePrefix + "_" + upgradeParams.getAppVersion() + ".apk");
    }


    public boolean isApkDownloaded() {
        // Checks the size only. The MD5 is not verified here.
        if (getApkFile().exists()) {
            long fileLength = getApkFile().length();
            if (upgradeParams.getFullPackageSize() == fileLength) {
                return true;
            }
        }
        return false;
    }

}
