/*
 * Shows a full-screen pager over a group's photos and videos, with the set chosen by intent
 * extras. loadData listens on the group's DataCache and builds a PhotoTimeline, narrowed by query
 * parameters when type is 0. The timeline reports lists through onItemsChanged, and those lists
 * are handed to AlbumAddPhotosTask on the UI thread. The adapter builds one fragment per item,
 * video or photo by the timeline's view type, and tracks them in a weak map. SoundPlayer reports
 * playback state through onRecordFinished, which stores it in the sound button's tag;
 * SoundClickListener reads that tag to play, pause or resume.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.EmptyEntity;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.RecordResultListener;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.feed.PhotoTimeline;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.fragment.AlbumBaseFragment;
import com.obdarex.qinjian.fragment.AlbumFragment;
import com.obdarex.qinjian.fragment.AlbumVideoFragment;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.views.CustomAlbumRootView;
import com.obdarex.qinjian.activity.grid.EntityFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AlbumActivity extends QinJianBaseActivity implements AckListener, EntityFinder,
        PhotoTimeline.Callback, RecordResultListener, CustomAlbumRootView.FlingStateListener {
    ViewPager viewPager;
    View menuLayout;
    long gid;
    TextView numTipsText;
    PhotoPagerAdapter pagerAdapter;
    long toId;
    int toType;
    long imgSeq;
    int type;
    int position;
    /**
     * The activity's own item list, read by updateMenu and onRecordFinished to find the current
     * page's message. It is separate from the adapter's list of the same name, which drives
     * getCount and getItem, and it is cleared in onNewIntent.
     */
    List<EmptyEntity> items = new ArrayList<EmptyEntity>();
    private ImageView closeButton;
    private ImageView soundButton;
    private ImageView moreButton;
    PhotoTimeline albumLoader;
    /**
     * Maps each live page fragment to its pager position; getItem adds entries and destroyItem
     * removes them.
     */
    Map<AlbumBaseFragment, Integer> fragments = new WeakHashMap<AlbumBaseFragment, Integer>(); //可以看成一个hashmap，只不过里面的键值对会被GC自动清除。
    boolean menuVisible = true; //菜单是否可见的标志
    private NoopGroupDataListener loadListener = new AlbumListener(this);
    LongSparseArray<Contact> videoInfos;

    /**
     * The caller must be an Activity, since the cast for the transition throws otherwise. toType
     * is fixed at 1 and no toId or imgSeq is sent, so onCreate falls back to -1 and 0. CLEAR_TOP
     * with SINGLE_TOP lets a running instance on top receive onNewIntent instead of a second copy
     * being created.
     */
    public static void startAtPosition(Context src, long gid, int position, int type) {
        Intent intent = new Intent(src, AlbumActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_type", type);
        intent.putExtra("key_to_type", 1);
        intent.putExtra("key_position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        src.startActivity(intent);
        ((Activity) src).overridePendingTransition(R.anim.zoom_in, R.anim.slide_null);
    }

    /**
     * Always opens in type 0, the only type for which loadData passes the query parameters; no
     * position is sent, so it reads as 0.
     */
    public static void startForImage(Context src, long gid, int toType, long toId, long imgSeq) {
        Intent intent = new Intent(src, AlbumActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_to_type", toType);
        intent.putExtra("key_to_id", toId);
        intent.putExtra("key_img_seq", imgSeq);
        intent.putExtra("key_type", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        src.startActivity(intent);
        ((Activity) src).overridePendingTransition(R.anim.zoom_in, R.anim.slide_null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        toType = getIntent().getIntExtra("key_to_type", -1);
        toId = getIntent().getLongExtra("key_to_id", -1);
        imgSeq = getIntent().getLongExtra("key_img_seq", 0);
        gid = getIntent().getLongExtra("key_gid", 0);
        type = getIntent().getIntExtra("key_type", 0);
        position = getIntent().getIntExtra("key_position", 0);
        // Extras are read before initViews, which uses gid and type, and the pager exists before
        // loadData starts delivering items to it.
        initViews();
        loadData();
        // Registered here and removed in onDestroy; this registration is what routes playback
        // reports to onRecordFinished.
        SoundPlayer.getInstance().addListener(this);
        SoundPlayer.getInstance().setHeadsetMode(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls read the new extras. type is re-read and the
        // button layout chosen in initViews is updated to match. The old items are cleared and a
        // fresh adapter is installed so the pager drops the previous set's pages before reloading.
        setIntent(intent);
        // Must run while gid still holds the old group, since gid is overwritten a few steps
        // below; otherwise the listener would stay on the previous group's cache.
        DataCache.getInstance(gid).removeListener(loadListener);
        // The old timeline is released before loadData replaces albumLoader with a new one.
        albumLoader.unregister();
        type = getIntent().getIntExtra("key_type", 0);
        moreButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        numTipsText.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        toType = getIntent().getIntExtra("key_to_type", -1);
        toId = getIntent().getLongExtra("key_to_id", -1);
        imgSeq = getIntent().getLongExtra("key_img_seq", 0);
        gid = getIntent().getLongExtra("key_gid", 0);
        position = getIntent().getIntExtra("key_position", 0);
        items.clear();
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        loadData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoundPlayer.getInstance().stop();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_null, R.anim.zoom_out);
    }

    @Override
    protected Point getImageSize() {
        // Full screen size; for example, a 1080 by 1920 screen gives Point(1080, 1920).
        return new Point(QinJianApplication.getInstance2().getScreenWidth(),
                QinJianApplication.getInstance2().getScreenHeight());
    }

    private void loadData() {
        DataCache.getInstance(gid).addListener(loadListener, false);
        albumLoader = new PhotoTimeline(type, this);
        // Other types load by type alone, without gid or the target fields.
        if (type == 0) {
            albumLoader.setQueryParams(gid, toType, toId, imgSeq);
        }
        albumLoader.loadLatest();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        numTipsText = (TextView) findViewById(R.id.album_info_num_tips);
        menuLayout = findViewById(R.id.album_menu_layout);
        moreButton = (ImageView) findViewById(R.id.album_more);
        moreButton.setOnClickListener(new AlbumOpenClickListener(this));
        soundButton = (ImageView) findViewById(R.id.album_sound);
        closeButton = (ImageView) findViewById(R.id.album_close);
        closeButton.setOnClickListener(new AlbumPageClickListener(this));

        // The menu starts hidden when the file store has no reminder for this gid;
        // onFlingStateChanged can still show it later.
        if (!SingletonManager.getInstance().getFileStore().containsReminder(gid)) {
            menuLayout.setVisibility(View.GONE);
        }

        if (type == 0) {
            moreButton.setVisibility(View.VISIBLE);
            numTipsText.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            numTipsText.setVisibility(View.VISIBLE);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Two pages are kept on each side of the current one, so up to five fragments can be alive
        // and in the fragments map at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new AlbumPageChangeListener(this));

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);


    }

    public interface ToggleListener {
        void onToggle(boolean show);
    }

    @Override
    public void onAck(ResponseEntity responseEntity) {
    }

    void updateCloseButton(int position) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (albumLoader.getItemCategory(position) == 2)
            closeButton.setVisibility(View.INVISIBLE);
        else
            closeButton.setVisibility(View.VISIBLE);
    }

    public void updateMenu(boolean show, Map<AlbumBaseFragment, Integer> fragments) {
        // Returns when the current page has no entry in the activity list. For example, before any
        // items arrive the size is 0 and page 0 fails the check, leaving menuVisible and the
        // buttons unchanged.
        if (items == null || viewPager.getCurrentItem() >= items.size() || viewPager.getCurrentItem() < 0) {
            return;
        }
        menuVisible = show;
        if (type == 0) { //就两种状态：有语音时和没有语音时的按钮

            // In type 0 each item is expected to be a ChatVideoMessage; any other entity here
            // would throw ClassCastException.
            ChatVideoMessage message = (ChatVideoMessage) items.get(viewPager.getCurrentItem());

            if (!TextUtils.isEmpty(message.getCoverUrl())) {

                if (message.getSize() < 1L) {
                }

                // Tag 10 sets up the first tap to start playback, and later states come from
                // onRecordFinished. A new listener is bound on each call, so it always plays the
                // message on screen.
                soundButton.setTag(Integer.valueOf(10));
                soundButton.setOnClickListener(new SoundClickListener(message));
                soundButton.setVisibility(View.VISIBLE);

            } else {
                soundButton.setVisibility(View.GONE);
            }

            if (message.getFlag() == 11) {
                closeButton.setVisibility(View.INVISIBLE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the button's Integer tag as the last reported playback state: 10 or 13 plays from the
     * start, 11 pauses and 12 resumes, each also switching the button image. Any other value does
     * nothing.
     */
    private class SoundClickListener implements View.OnClickListener {
        ChatVideoMessage message;

        SoundClickListener(ChatVideoMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // The tag must already be an Integer; updateMenu sets it before attaching this
            // listener, and a null tag would fail on unboxing.
            int st = (Integer) v.getTag();
            switch (st) {
                case 10:
                case 13:
                    soundButton.setImageResource(R.drawable.button_tlyuyin_n_m);
                    SoundPlayer.getInstance().play(message.getPlayableUrl(), true);
                    break;
                case 11:
                    soundButton.setImageResource(R.drawable.button_tlzanting_n_m);
                    SoundPlayer.getInstance().pause();
                    break;
                case 12:
                    soundButton.setImageResource(R.drawable.button_tlyuyin_n_m);
                    SoundPlayer.getInstance().resume();
                    break;
            }
        }
    }

    @Override
    public void onRecordFinished(String file, int type, long length) {
        // Inside this method, type is the callback's state code, while this.type is the album
        // mode; only mode 0 holds ChatVideoMessage items.
        if (items != null && viewPager != null && items.size() > viewPager.getCurrentItem()
                && (items.size() > 0) && (this.type == 0)) {
            ChatVideoMessage photoTypeItem = (ChatVideoMessage) items.get(viewPager.getCurrentItem());
            // Reports for other files are ignored. For example, a report of 11 for the current
            // message's url stores 11, so the next tap pauses.
            if (photoTypeItem != null && !TextUtils.isEmpty(file) && file.equals(photoTypeItem.getPlayableUrl())) {
                soundButton.setTag(type);
                switch (type) {
                    case 10:
                    case 13:
                        Logger.d(className, "播放完毕，点击重新播放");
                        break;
                    case 11:
                        Logger.d(className, "正在播放");
                        break;
                    case 12:
                        Logger.d(className, "暂停播放");
                        break;
                }
            }
        }

    }

    @Override
    public void onRecordError(String file, int errorType) {

    }

    @Override
    public void onRecordStopped(String file, int resumePrivious) {

    }

    /**
     * FragmentStatePagerAdapter keeps only saved state for pages that move out of range, so
     * getItem rebuilds their fragments when the user returns.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        final AlbumActivity activity = AlbumActivity.this;
        List<EmptyEntity> items = new ArrayList<EmptyEntity>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(object);
        }

        /**
         * The Handler is created on the calling thread, so this must be called from a thread with
         * a Looper; AlbumListUpdateTask runs later, not within this call.
         */
        public void setItems(List<EmptyEntity> newItems) {
            new Handler().post(new AlbumListUpdateTask(this, newItems));
        }

        @Override
        public Fragment getItem(int position) {
            AlbumBaseFragment fragment;
            // The view type comes from albumLoader while the entity comes from this adapter's
            // list, so both must hold the same order for a position to match.
            if (albumLoader.getItemViewType(position) == 1) {
                fragment = AlbumVideoFragment.newInstance(items.get(position));
                fragments.put(fragment, position);
            } else {
                fragment = AlbumFragment.newInstance(items.get(position), AlbumActivity.this, gid, type,
                        AlbumActivity.this);
                fragments.put(fragment, position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }

    @Override
    public void onItemsChanged(List<EmptyEntity> items) {
        // The timeline may call back from another thread, so the list is passed on through
        // runOnUiThread.
        runOnUiThread(new AlbumAddPhotosTask(this, items));
    }

    @Override
    public void onFlingStateChanged(boolean flinging) {
        // The menu is shown only while a fling is in progress and hidden when it ends.
        if (flinging) {
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            menuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Contact findById(long id) {
        // With no videoInfos set, a fresh Contact is returned instead of null; once it is set, an
        // id missing from the array still yields null.
        return videoInfos == null ? new Contact() : videoInfos.get(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundPlayer.getInstance().removeListener(this);
        albumLoader.unregister();
        DataCache.getInstance(gid).removeListener(loadListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
