package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.upgrade.UpgradeManager2;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.QinJinMainFragmentPagerAdapter;
import com.obdarex.qinjian.device.DeviceListManager;
import com.obdarex.qinjian.feed.AlbumCountManager;
import com.obdarex.qinjian.feed.NoticeManager;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.push.PushRegistrar;
import com.obdarex.qinjian.upgrade.UpgradeDialog;
import com.obdarex.qinjian.voip.VoipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: groups, me and world tabs, and a page per companion device. It shows the chat and
 * notice badges, the invite-code and kicked dialogs, and the upgrade prompt.
 */
public class QinJianMainActivity extends QinJianBaseActivity implements NoticeManager.NoticeListener,
        AlbumCountManager.CountsListener, DeviceListManager.DeviceChangeListener {

    /** Tab index to open, as given to startWithType. */
    private static final String KEY_TYPE = "key_type";
    private static final int TAB_DEVICE = 3;
    /** The tab pages in tab order: groups, me, world. Each part's screen is made by its name. */
    private static final String[] TABS = {"com.obdarex.qinjian.fragment.GroupListFragment",
            "com.obdarex.qinjian.fragment.MeHomePageFragment", "com.obdarex.qinjian.fragment.WorldHomePageFragment"};
    /** A device's page, given the device under the key its newInstance uses. */
    private static final String DEVICE_PAGE = "com.obdarex.qinjian.fragment.DevicePagerNewFragment";

    boolean paused;
    /** An invite-code exchange answered while a screen on top (the "+" sheet's scanner) paused this one. */
    ResponseEntity exchangeAnswer;
    /** Unread chat sum shown on the me tab. */
    int tabState;
    /** Unread notice sum shown on the groups tab. */
    int tabType;
    MainMenu mainMenu;
    UpgradeDialog menuHelper;

    private ViewPager pager;
    private ViewPager devicePager;
    private View shadowView;
    private final ArrayList<JyQLoveDeviceInfo> devices = new ArrayList<JyQLoveDeviceInfo>();

    /** Opens the main screen as the root of a new task, above nothing else. */
    public static void start(Context context) {
        startWithType(context, 0);
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, QinJianMainActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qinjian_main);
        shadowView = findViewById(R.id.main_shadow);
        pager = (ViewPager) findViewById(R.id.main_pager);
        devicePager = (ViewPager) findViewById(R.id.main_device_pager);
        ArrayList<Fragment> tabs = new ArrayList<Fragment>();
        for (String tab : TABS) {
            tabs.add(Fragment.instantiate(this, tab));
        }
        pager.setOffscreenPageLimit(tabs.size());
        pager.setAdapter(new QinJinMainFragmentPagerAdapter(getSupportFragmentManager(), tabs));
        mainMenu = new MainMenu(this);
        mainMenu.select(getIntent().getIntExtra(KEY_TYPE, 0));

        // NoticeManager holds its listeners weakly, so nothing is removed on destroy.
        NoticeManager.getInstance().addListener(this);
        NoticeManager.getInstance().refresh();
        SingletonManager.getInstance().getSyncManager().addListener(this);
        DeviceListManager.getInstance().addListener(this);
        DeviceListManager.getInstance().loadDevices();
        UpgradeManager2.getInstance().setListener(new UpgradeCallback(this));
        UpgradeManager2.getInstance().checkUpgrade();
        // the logged-in user's VoIP login, which the device pages' call buttons wait for
        VoipManager.getInstance().reconnect();
        // and the push registration, which a full logout undoes
        PushRegistrar.getInstance().register();
        // and the resources (the music screen's recommended songs among them), off the main thread
        new Thread(new ResourceInitRunnable(this)).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mainMenu.select(intent.getIntExtra(KEY_TYPE, 0));
    }

    @Override
    protected void initPushCodes() {
        super.initPushCodes();
        // data changes (such as being kicked from a group) and invite-code exchanges
        pushCodes.add(3);
        pushCodes.add(4130);
    }

    @Override
    public void onAck(ResponseEntity response) {
        super.onAck(response);
        runOnUiThread(new MainActivityEventRunnable(this, response));
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // its card shows now that the main screen is back
        if (exchangeAnswer != null) {
            new MainActivityEventRunnable(this, exchangeAnswer).run();
            exchangeAnswer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SingletonManager.getInstance().getSyncManager().removeListener(this);
        DeviceListManager.getInstance().removeListener(this);
        UpgradeManager2.getInstance().setListener(null);
    }

    @Override
    public void onFriendNotices(List<ChatConversation> friends) {
    }

    @Override
    public void onGroupNotices(List<ChatConversation> groups) {
    }

    @Override
    public void onAllNotices(List<ChatConversation> allNotices) {
        runOnUiThread(new MainActivityUnreadSumRunnable(this, allNotices));
    }

    @Override
    public void onCountsChanged(LongSparseArray<Long> feeds, LongSparseArray<Long> joins,
            LongSparseArray<Long> members) {
        runOnUiThread(new MainActivityUnreadCountRunnable(this, feeds));
    }

    @Override
    public void onDevicesLoaded(final List<JyQLoveDeviceInfo> loaded) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || devicePager.getAdapter() != null || loaded == null) {
                    return;
                }
                devices.addAll(loaded);
                ArrayList<Fragment> pages = new ArrayList<Fragment>();
                for (JyQLoveDeviceInfo info : devices) {
                    Bundle args = new Bundle();
                    args.putParcelable("JyQLoveDeviceInfo", info);
                    pages.add(Fragment.instantiate(QinJianMainActivity.this, DEVICE_PAGE, args));
                }
                devicePager.setAdapter(new QinJinMainFragmentPagerAdapter(getSupportFragmentManager(), pages));
                mainMenu.tabs[TAB_DEVICE].setVisibility(devices.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onDevicesFailed(List<JyQLoveDeviceInfo> failed, int code, String reason) {
    }

    /** The devices of the account, shown one page each. */
    public ArrayList<JyQLoveDeviceInfo> getCurrentAccount() {
        return devices;
    }

    /** Dims the screen behind a device page's popup. */
    public void setShadowVisible(boolean visible) {
        shadowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The bottom tab bar with its two badges. */
    static class MainMenu extends ViewPager.SimpleOnPageChangeListener implements View.OnClickListener {
        final View[] tabs = new View[4];
        private final TextView[] labels = new TextView[4];
        private final TextView noticeBadge;
        private final TextView chatBadge;
        private final QinJianMainActivity activity;

        MainMenu(QinJianMainActivity activity) {
            this.activity = activity;
            int[] tabIds = {R.id.main_tab_group, R.id.main_tab_me, R.id.main_tab_world, R.id.main_tab_device};
            int[] labelIds = {R.id.main_tab_group_text, R.id.main_tab_me_text, R.id.main_tab_world_text,
                    R.id.main_tab_device_text};
            for (int i = 0; i < tabs.length; i++) {
                tabs[i] = activity.findViewById(tabIds[i]);
                labels[i] = (TextView) activity.findViewById(labelIds[i]);
                tabs[i].setTag(i);
                tabs[i].setOnClickListener(this);
            }
            noticeBadge = (TextView) activity.findViewById(R.id.main_tab_group_badge);
            chatBadge = (TextView) activity.findViewById(R.id.main_tab_me_badge);
            activity.pager.addOnPageChangeListener(this);
        }

        @Override
        public void onPageSelected(int position) {
            highlight(position);
        }

        private void highlight(int tab) {
            for (int i = 0; i < labels.length; i++) {
                labels[i].setTextColor(i == tab ? 0xFF2BB673 : 0xFF888888);
            }
        }

        @Override
        public void onClick(View v) {
            select((Integer) v.getTag());
        }

        void select(int tab) {
            if (tab < 0 || tab >= tabs.length) {
                tab = 0;
            }
            highlight(tab);
            activity.devicePager.setVisibility(tab == TAB_DEVICE ? View.VISIBLE : View.GONE);
            activity.pager.setVisibility(tab == TAB_DEVICE ? View.GONE : View.VISIBLE);
            if (tab != TAB_DEVICE) {
                activity.pager.setCurrentItem(tab, false);
            }
        }

        void setNoticeBadge(int count) {
            setBadge(noticeBadge, count);
        }

        void setChatBadge(int count) {
            setBadge(chatBadge, count);
        }

        private static void setBadge(TextView badge, int count) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
