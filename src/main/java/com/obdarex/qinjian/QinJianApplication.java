/*
 * Application object that installs MultiDex for every process. Only in the main process does it
 * set up DNS preloading, app initialization, a network listener, directories, the crash handler
 * when logging is on, two image libraries, cleared notifications and an event-bus subscription. It
 * keeps a list of live activities and caches screen metrics on first request. It also warns when
 * the connection is lost, and on an EmptyPacket event it logs a signed-in user out and opens
 * SendSmsActivity.
 */
package com.obdarex.qinjian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Point;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obdarex.core.CoreApplication;
import com.obdarex.core.process.EventBusHolder;
import com.obdarex.core.process.event.EmptyPacket;
import com.obdarex.core.receiver.NetworkMonitorReceiver;
import com.obdarex.qinjian.activity.SendSmsActivity;
import com.obdarex.qinjian.fresco.FrescoConfig;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.util.AppInitializer;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.views.TipToast;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.core.upgrade.support.NetworkUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class QinJianApplication extends CoreApplication implements NetworkMonitorReceiver.ConnectivityListener {

    private static QinJianApplication instance;

    private static final String TAG = QinJianApplication.class.getSimpleName();

    private List<Activity> activities;

    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int statusBarHeight = 0;
    private int dimenCache = 0;
    private int realScreenHeight = 0; //含StatusBar和NavigationBar
    private float density = 0;
    //是否在运行中
    private boolean running = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        // instance is set in every process, but activities and everything below are created only
        // when the process name equals the package name, that is, in the main process.
        instance = this;
        String processName = getProcessName(android.os.Process.myPid());
        if (getPackageName().equals(processName)) { // 主进程
            // 初始化DNS缓存并预加载域名
            com.sina.util.dnscache.b_2.a(this.getApplicationContext());
            com.sina.util.dnscache.b_2.a().a(new String[]{"cs.app.example", "download.app.example", "upload.app.example", "api.app.example"});

            AppInitializer.getInstance().init();

            activities = new ArrayList<Activity>();
            NetworkMonitorReceiver.addListener((NetworkMonitorReceiver.ConnectivityListener) this);

            initDirectories();

            // 初始化全局未捕获异常处理器
            if (Logger.ENABLED) {
                CrashHandler crashHandler = CrashHandler.getInstance();
                crashHandler.init(getApplicationContext());
            }

            //初始化Universal图片库
            initImageLoader(this);

            // Fresco初始化
            Fresco.initialize(this, FrescoConfig.getConfig(getApplicationContext()));
            // SimpleDraweeView takes the controller builder supplier that exists only after
            // Fresco.initialize, so this order matters.
            SimpleDraweeView.initialize(Fresco.getDraweeControllerBuilderSupplier());

            //清除通知栏
            try {
                // A failure to clear notifications is printed and ignored so startup continues.
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                nm.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Registering makes this object a bus subscriber; onEvent(EmptyPacket) below is the
            // handler it receives.
            EventBusHolder.getBus().register(this);
        }
    }

    private void initDirectories() {
        ensureAppDirectory();
    }

    private void ensureAppDirectory() {
        FileUtils.getAppDirectory(getApplicationContext());
    }

    /** The same instance as getInstance2(), typed as this class for callers that need its screen sizes. */
    public static QinJianApplication getInstance() {
        return instance;
    }

    public static QinJianApplication getInstance2() {
        return instance;
    }

    /**
     * Each screen metric uses 0 to mean not yet measured: the first call queries the default
     * display and caches the result, and a result of 0 is queried again on the next call.
     */
    public int getScreenWidth() {
        if (screenWidth == 0)
            screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        return screenWidth;
    }
    /**
     * The real height comes from getRealSize, so it includes the status and navigation bars,
     * unlike getScreenHeight.
     */
    public int getRealScreenHeight(){
        if(realScreenHeight==0){
            Point point = new Point();
            ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
            realScreenHeight = point.y;
        }
        return realScreenHeight;
    }
    public int getScreenHeight() {
        if (screenHeight == 0)
            screenHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();

        return screenHeight;
    }

    public int getStatusBarHeight() {
        if (statusBarHeight == 0){
            try
            {
                // The status bar height is read by reflection from the platform's internal dimen
                // class: the field holds a resource id, which getDimensionPixelSize turns into
                // pixels; on any failure 0 is returned and the lookup is retried next time.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object obj = clazz.newInstance();
                Field field = clazz.getField("status_bar_height");
                int resId = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }


    /**
     * activities exists only in the main process, and entries leave it only through
     * removeActivity.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * finish is called on each registered activity, but they stay in the list.
     */
    public void finishAllActivities() {
        for (int i = 0; i < activities.size(); i ++) {
            activities.get(i).finish();
        }
    }

    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Only -1 is acted on, and the toast shows only if NetworkUtils also reports code 0 or 2; any
     * other value is just logged.
     */
    @Override
    public void onNetworkChanged(int netWorkType) {
        // 检测网络类型变化
        Logger.d(TAG, "断开网络:" + netWorkType);
        if(-1 == netWorkType){
            Logger.d(TAG, "断开网络");
            if(!NetworkUtils.isNetworkAvailable(this)){
                TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_wuwangluo, AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
            }
        }else{
            Logger.d(TAG, "断开网络后重连");

        }
    }

    /**
     * Nothing happens unless a session is signed in, so packets that arrive after the logout do
     * nothing; otherwise it logs out, finishes every listed activity and starts SendSmsActivity
     * with 2.
     */
    public void onEvent(EmptyPacket packet) {
        if (com.obdarex.core.login.SessionManager.getInstance().isLoggedIn()) {
            com.obdarex.core.login.SessionManager.getInstance().logout();
            getInstance2().finishAllActivities();
            SendSmsActivity.start(getInstance2(), 2);
        }
    }

    /**
     * The start and stop callbacks only forward to the app-level SessionManager.
     */
    @Override
    public void onStart() {
        com.obdarex.qinjian.session.SessionManager.onSessionExpired();
    }
    @Override
    public void onStop() {
        com.obdarex.qinjian.session.SessionManager.onFullLogout();
    }

    /**
     * running changes only through setRunning, and this class never sets it itself.
     */
    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

}
