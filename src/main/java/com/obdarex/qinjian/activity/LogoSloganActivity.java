/*
 * Launch screen: on first start it shows a swipeable guide, otherwise a full-screen logo image for
 * 3000 ms, and then it routes to the next screen. The guide's last page has an enter button; both
 * that button and the delayed handler post call run(). run() picks the main screen or the SMS
 * screen from the stored session and finishes this activity. The first start also launches a
 * one-off background task, tracked by a stored flag.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.login.SessionManager.Session;
import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LogoSloganActivity extends QinJianBaseActivity implements View.OnClickListener, Runnable {

    /**
     * Delay in ms before run() fires on the logo path.
     */
    private static final int STAY_TIME = 3000;

    private Handler handler = new Handler();

    /**
     * Guide images, one page each; a fifth page with the enter button is appended after them.
     */
    private int[] launchImages = { R.drawable.launch_1, R.drawable.launch_2, R.drawable.launch_3, R.drawable.launch_4 };

    public static void start(Context context) {
        Intent intent = new Intent(context, LogoSloganActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        showStartPage();
        checkWeatherShortcut();
        SingletonManager.getInstance().getFileStore();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

   
    private void showStartPage() {
        // The counter is written as 1 before the guide is inflated, so the guide appears only on
        // the first launch and the logo path on every later one.
        int count = PrefsStore.getInstance().getInt("key_show_guidepage", 0);
        if (count < 1) {
            PrefsStore.getInstance().put("key_show_guidepage", Integer.valueOf(1));
            ((ViewStub) findViewById(R.id.viewstub_guide_page)).inflate();
            setupGuidePager((ViewPager) findViewById(R.id.guide_viewpager));
        } else {
            ((ViewStub) findViewById(R.id.viewstub_logo_slogan)).inflate();
            
            ImageView logoSlogan = (ImageView) findViewById(R.id.logoslogan_logo);
            DisplayOptions options = new DisplayOptions();
            // The logo is decoded at screen size and kept out of the memory cache.
            options.cacheInMemory = false;
            options.height = AppUtils.getAppScreenHeight();
            options.width = AppUtils.getAppScreenWidth();
            ImageDisplayHelper.displayImage(UrlHelper.drawableUri(R.drawable.img_start_logoslogan), logoSlogan, options);
            // Posts this activity as the Runnable, so run() navigates after the delay.
            handler.postDelayed(this, STAY_TIME);
        }
    }

    private void checkWeatherShortcut() {
        addWeatherShortcut();
    }

    private void setupGuidePager(ViewPager viewpager) {
        List<View> pages = new ArrayList<View>();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < launchImages.length; i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(params);
            DisplayOptions options = new DisplayOptions();
            options.cacheInMemory = false;
            ImageDisplayHelper.displayImage(UrlHelper.drawableUri(launchImages[i]), image, options);
            pages.add(image);
        }

        View page = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_guide_start, null);
        View view = page.findViewById(R.id.guide_enter_iv);
        view.setOnClickListener(this);

        pages.add(page);
        viewpager.setAdapter(new MyPagerAdapter(pages));
        viewpager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        if (isQuickClick(view))
            return;

        run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending run() so navigation does not happen after the activity is destroyed.
        handler.removeCallbacks(this);
    }

    private void addWeatherShortcut() {
        boolean hasWidget = PrefsStore.getInstance().getBoolean("key_weather_addshortcut", false);
        if (!hasWidget) {
            new Thread(new LogoSloganStartTask(this)).start();

            // The flag is set as soon as the thread starts, not when the task finishes, so the
            // task is launched at most once even if it fails.
            PrefsStore.getInstance().put("key_weather_addshortcut", Boolean.valueOf(true));
        }
    }

    @Override
    public void run() {
        Session session = SessionManager.getInstance().getSession();
        // A session counts as logged in only when userId is above 0 and the token is non-empty;
        // curPage 2 still leads to the SMS screen.
        if (null != session && session.userId > 0
                && !TextUtils.isEmpty(session.token)) {
            if (session.curPage == 2) {
                SendSmsActivity.start(LogoSloganActivity.this, 1);
            }
            else {
                QinJianMainActivity.start(LogoSloganActivity.this);
            }
        } else {
            SendSmsActivity.start(LogoSloganActivity.this, 1);
        }
        finish();
    }

    /**
     * Serves a fixed list of prebuilt views, and each page view is its own key object.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> pages;

        public MyPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View container, int position, Object obj) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);

            // The page is added at child index 0 and the same view is returned, which
            // isViewFromObject matches by identity.
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
