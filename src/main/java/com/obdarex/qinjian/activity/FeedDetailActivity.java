/*
 * Shows one feed post of a group with its replies, and lets the user reply to a reply. The group
 * and feed ids come from intent extras set by the static starters, and a push payload can override
 * them. onCreate builds the views once and then calls loadFeedDetail, which creates a
 * FeedDetailPresenter and attaches a DataCache listener for the group. onNewIntent detaches both
 * and then reloads with the new ids. Presenter callbacks and acks are posted to the UI thread as
 * runnables. Tapping a reply item fills the input module's hint and sets the user being replied
 * to.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.event.IdResponse;
import com.obdarex.core.process.event.ItemUpdateResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.adapter.FeedDetailAdapter;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.FeedDetailPresenter;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.CustomFeedDetailModeLayout;
import com.obdarex.qinjian.views.FeedOptionsPopup;
import com.obdarex.qinjian.views.FeedPraiseAnimView;
import com.obdarex.qinjian.views.JyFeedDetailLayout;
import com.obdarex.qinjian.views.JyRelativeLayout;
import com.obdarex.qinjian.views.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @note 动态详情
 */
@SuppressLint("RtlHardcoded")
public class FeedDetailActivity extends QinJianBaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener,
        AlbumProvider,
        EntityFinder,
        FeedDetailAdapter.OnFeedItemClickListener,
        FeedDetailPresenter.Listener,
        JyFeedDetailLayout.KeyboardListener {
    // views
    /**
     * title
     */
    TitleLayout titleLayout;
    /**
     * Empty-state label; its text is set once in initViews.
     */
    private TextView emptyView;
    Group group;
    /**
     * Lookup table for findById; when it is null, or holds no entry for an id, findById returns a
     * new empty Contact instead.
     */
    LongSparseArray<Contact> userCache;
    RecyclerView recyclerView;

    FeedDetailAdapter feedAdapter;
    long groupId;
    long userId;
    /**
     * Set in loadFeedDetail from the file store's reminder check; when true, the presenter is
     * created but not started here.
     */
    boolean isMember;
    /**
     * -1 marks a missing id and makes onCreate and onNewIntent finish the screen.
     */
    private long feedId;
    FeedOptionsPopup dialog;
    LinearLayoutManager layoutManager;
    FeedDetailPresenter feedPresenter;

    private JyFeedDetailLayout feedDetailLayout;
    private FrameLayout popupLayout;
    /**
     * 消息/回复输入模块
     */
    CustomFeedDetailModeLayout modeLayout;
    private JyRelativeLayout topContentLayout;
    ViewGroup bottomContentLayout;

    private GestureDetectorCompat gestureDetector;
    String replyHint;

    // reads group and feed ids from the push payload, if any
    private void parsePushContent() {
        // pushResult comes from the base activity, and this runs after the extras are read, so
        // payload ids replace the intent ids; optLong gives 0 for a key the payload lacks.
        if (pushResult != null) {
            String customContent = pushResult.getCustomContent();
            if (!TextUtils.isEmpty(customContent)) {
                try {
                    JSONObject obj = new JSONObject(customContent);
                    groupId = obj.optLong("key_gid");
                    feedId = obj.optLong("key_feedid");
                    // Makes onBackPressed open the group's feed flow instead of only finishing.
                    fromCustomContent = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private FeedPraiseAnimView praiseAnimView;
    List<ContentPart> items = new ArrayList<>();
    /**
     * Adapter position of the tapped reply; stays -1 until onItemClick runs.
     */
    int replyPosition = -1;
    /**
     * The true default is overwritten in onCreate by the extra, which itself defaults to false.
     */
    boolean scrollToReply = true;
    /**
     * While true, onItemClick ignores taps, so a second reply target cannot be picked.
     */
    boolean replying = false;
    private boolean fromCustomContent = false;

    /**
     * 从通知列表进入标记
     */
    boolean fromNotifyCenter = false;

    /**
     * Plain entry that does not ask to scroll to the replies.
     */
    public static void start(Context context, long groupId, long feedId) {
        start(context, groupId, feedId, false);
    }

    /**
     * Same extras as start with scrolling off, plus the notify-center flag; that flag makes
     * initViews set a second right title button.
     */
    public static void startFromNotify(Context context, long groupId, long feedId) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_feedid", feedId);
        intent.putExtra("key_scroll_flag", false);
        intent.putExtra("key_fromnotifycenter", true);

        // 单一页面
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With CLEAR_TOP, an existing detail screen is brought to the top and gets the new ids
        // through onNewIntent, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    public static void start(Context context, long groupId, long feedId, boolean scroll) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_feedid", feedId);
        intent.putExtra("key_scroll_flag", scroll);

        // 单一页面
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    // Activity cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeddetail);

        // -1 is the missing-value sentinel checked just below.
        groupId = getIntent().getLongExtra("key_gid", -1L);
        feedId = getIntent().getLongExtra("key_feedid", -1L);
        scrollToReply = getIntent().getBooleanExtra("key_scroll_flag", false);
        fromNotifyCenter = getIntent().getBooleanExtra("key_fromnotifycenter", false);
        parsePushContent();

        // Returning before initViews means no views, presenter or DataCache listener are set up,
        // so onDestroy finds feedPresenter null.
        if (feedId == -1L || groupId == -1L) {
            finish();
            return;
        }

        initViews();
        loadFeedDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent reads below see the new extras.
        setIntent(intent);

        // The presenter and the cache listener are still bound to the old ids, so they must be
        // detached before groupId is reassigned, or the old group's cache would keep calling this
        // screen.
        if (feedPresenter != null) {
            feedPresenter.unregisterListeners();
        }
        DataCache.getInstance(groupId).removeListener(dataListener);

        groupId = getIntent().getLongExtra("key_gid", -1L);
        feedId = getIntent().getLongExtra("key_feedid", -1L);
        scrollToReply = getIntent().getBooleanExtra("key_scroll_flag", false);
        parsePushContent();
        if (feedId == -1L || groupId == -1L) {
            finish();
            return;
        }
        // Views from onCreate are kept; only the input module and the data are rebound for the new
        // ids.
        loadFeedDetail();
    }

    private void initViews() {
        // prepare title
        titleLayout = (TitleLayout) findViewById(R.id.feedflow_title_mainlayout);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new FeedDetailCloseListener(this));
        titleLayout.setMiddleTextSimple(getString(R.string.feeddetail_title), 0, null);
        // This default right button opens the options popup.
        titleLayout.setRightTextSimple(null, R.drawable.button_gengduo_n_m, new FeedDetailPopupClickListener(this));
        
        if (fromNotifyCenter) {
            // Notify-center entries call setRightTextSimple again with a different icon and
            // listener.
            titleLayout.setRightTextSimple(null, R.drawable.button_keting_n_m, new FeedDetailFlowClickListener(this));
        }

        emptyView = (TextView) findViewById(R.id.view_empty_tv);
        emptyView.setText(getResources().getString(R.string.feeddetail_empty_promt));

        feedDetailLayout = (JyFeedDetailLayout) findViewById(R.id.feeddetail_full_view);
        feedDetailLayout.setKeyboardListener(this);
        topContentLayout = (JyRelativeLayout) findViewById(R.id.feeddetail_top_content);
        bottomContentLayout = (ViewGroup) findViewById(R.id.feeddetail_buttom_content);
        popupLayout = (FrameLayout) findViewById(R.id.feeddetail_popwindow);
        // 输入模式框
        modeLayout = (CustomFeedDetailModeLayout) findViewById(R.id.feeddetail_mode_layout);

        // This activity is its own gesture listener; only onSingleTapUp acts, and it hides the
        // input panel.
        gestureDetector = new GestureDetectorCompat(this, this);
        recyclerView = (RecyclerView) findViewById(R.id.feeddetail_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The activity acts as comment listener, user provider (findById) and item click listener
        // for the adapter.
        feedAdapter = new FeedDetailAdapter(this);
        feedAdapter.setCommentListener(this);
        feedAdapter.setUserInfoProvider(this);

        feedAdapter.setItemClickListener(this);

        recyclerView.setAdapter(feedAdapter);

        // The gesture callbacks all return false, so taps are seen here while the RecyclerView
        // still gets the touches and scrolls.
        recyclerView.setOnTouchListener(new GestureTouchListener());
        feedDetailLayout.setTouchListener(new FeedDetailLayoutListener(this));
        
        praiseAnimView = (FeedPraiseAnimView) findViewById(R.id.feedflow_animlayout);
        feedAdapter.setPraiseAnimView(praiseAnimView);
    }
    
    /**
     * Runs on every load, so ids from a new intent reach the input module; the timestamp is reset
     * to 0 each time.
     */
    private void bindModeLayout() {
    	modeLayout.setMessageContainer(topContentLayout);
    	modeLayout.setPanelContainer(bottomContentLayout);
    	modeLayout.setFragmentContainer(popupLayout);
    	modeLayout.setFragmentManager(getSupportFragmentManager());
    	modeLayout.setTargetId(groupId);
    	modeLayout.setFeedId(feedId);
    	modeLayout.setTimestamp(0);
    }

    private void loadFeedDetail() {
        // Membership decides below whether the presenter is started and a loading indicator shown.
        isMember = SingletonManager.getInstance().getFileStore().containsReminder(groupId);
        bindModeLayout();
        feedPresenter = new FeedDetailPresenter(groupId, feedId);
        feedPresenter.setListener(this);

        // Only non-members get the loading indicator and a presenter start; the cache listener is
        // attached either way.
        if (!isMember) {
            showLoading();
            feedPresenter.start();
        }

        DataCache.getInstance(groupId).addListener(dataListener, false);
    }

    @Override
    protected void onDestroy() {
        // feedPresenter is null when onCreate finished early, hence the check.
        super.onDestroy();
        if (feedPresenter != null) {
            feedPresenter.unregisterListeners();
        }

        DataCache.getInstance(groupId).removeListener(dataListener);
        // Stops any audio a feed item started, so it does not keep playing after the screen is
        // gone.
        XiamiPlayer.getInstance().stop();
        // Dismissing a popup that is still showing avoids a leaked window when the activity goes
        // away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void initPushCodes() {
        pushCodes.add(61446);
        pushCodes.add(61444);
    }

    @Override
    public Contact findById(long id) {
        Contact cache;
        if (userCache == null) {
            cache = new Contact();
        } else {
            cache = userCache.get(id);
            if (cache == null) {
                cache = new Contact();
            }
        }
        return cache;
    }


    @Override
    public Group getAlbum() {
        // Returns the field as is, which may be null, whereas the notify list screen builds a
        // Group on demand.
        return group;
    }

    @Override
    public void onAck(ResponseEntity entity) {
        // IdResponse with result 0 finishes the screen, and any other code only hides the
        // progress; an ItemUpdateResponse error shows a message only when one is present. Every
        // case is posted with runOnUiThread.
        if (entity instanceof IdResponse) {
            if (entity.getResultCode() == 0) {
                runOnUiThread(new FeedDetailFinishRunnable(this));
            } else {
                runOnUiThread(new FeedDetailHideProgressRunnable(this));
            }
        } else if (entity instanceof ItemUpdateResponse) {
            final ItemUpdateResponse response = (ItemUpdateResponse) entity;
            if (response.getResultCode() != 0) {
                if (!TextUtils.isEmpty(response.getResultMsg())) {
                    runOnUiThread(new FeedDetailErrorRunnable(this, response));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedflow_title_back:
                finish();
                break;

            case R.id.feeddetail_opt_userlist:
                // Opens the user feed flow for userId in the current group, with an empty string
                // as the last argument.
                FeedUserFlowActivity.start(this, this.groupId, this.userId, "");
                break;

            case R.id.feeddetail_opt_delete:
                // The loading dialog is shown before the request is sent.
                showLoadingDialog(true);
                FeedCommands.requestFeedCount(this.feedId, this.groupId);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Codes 1 and 2 are handled alike: from a result of three photos, only the
            // large-picture path of index 0 is sent through the input module.
            case 1: {
                if (resultCode == RESULT_OK && data != null) {
                    List<JyPhoto> array = data.getParcelableArrayListExtra("key_avatarpath");
                    if (array != null && !array.isEmpty() && modeLayout != null) {
                        String path = array.get(0).getLargePicture();
                        modeLayout.sendPendingText(path);
                    }
                    // An OK result with data returns before super.onActivityResult runs; other
                    // results fall through to it.
                    return;
                }

                break;
            }
            case 2: {
                if (resultCode == RESULT_OK && data != null) {
                    List<JyPhoto> array = data.getParcelableArrayListExtra("key_avatarpath");
                    if (array != null && !array.isEmpty() && modeLayout != null) {
                        String path = array.get(0).getLargePicture();
                        modeLayout.sendPendingText(path);
                    }
                    return;
                }

                break;
            }
            case 99:
                if (resultCode == RESULT_OK && data != null) {
                    // Code 99 loads an entity picked elsewhere into the input box, then refreshes
                    // after 200 ms; unlike 1 and 2, it still reaches super.
                    modeLayout.getInputEditText().loadEntityFromIntent(data);
                    // 小延迟重新刷新布局
                    modeLayout.getInputEditText().postDelayed(new FeedDetailStopRefreshRunnable(this), 200);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onKeyboardChanged(boolean hasKeyboard, int visibleRect, int keyboardHeight) {
    	// Keyboard height changes reported by the root layout are passed on, so the input module
    	// can resize its panels.
    	modeLayout.onKeyboardHeightChanged(hasKeyboard, visibleRect, keyboardHeight);
    }

    // Layout gesture
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Tapping the list closes the input panel; returning false leaves the tap to the item
        // views.
        modeLayout.hideInputPanel();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onItemsUpdated(NewsItem news, FeedDetailPresenter.UpdateType type, List<ContentPart> newsList, ContentPart repliedItem) {
        // Presenter callbacks are wrapped in a runnable and posted to the UI thread, because the
        // adapter and views may only be touched there.
        runOnUiThread(new FeedDetailLoadRunnable(this, news, newsList, type, repliedItem));
    }

    @Override
    public void onScrollRequested() {
        runOnUiThread(new FeedDetailDelayedScrollRunnable(this));
    }

    @Override
    public void onItemClick(GroupChatMessage item, int position) {
        // A reply target is only taken when the input module is visible and no reply is in
        // progress.
        if (modeLayout.getVisibility() == View.VISIBLE && !replying) {
            String hint;
            replyPosition = position;

            String name = null;
            Contact cache = findById(item.getUid());
            if (cache != null) {
                // Picks the item's nick or a group or contact fallback; since findById never
                // returns null, this branch always runs.
                name = MessageTextUtils.displayNameOrFallback(item.getNick(), group, cache);
            }
            if (TextUtils.isEmpty(name)) {
                name = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
            }

            // Example: for the resolved name Li, Li is put into the feeddetail_reply_hint format
            // string.
            hint = String.format(getResources().getString(R.string.feeddetail_reply_hint), name);
            modeLayout.setInputHint(hint);

            // The keyboard is brought up before the reply target uid and nick are stored.
            modeLayout.restoreKeyboard();

            modeLayout.setReplyTarget(item.getUid(), item.getNick());
        }
    }

    @Override
    public void onBackPressed() {
        if (fromCustomContent) {
            // The flag is cleared so a repeated back press does not reopen the feed flow; toRoot
            // true makes that screen's back open the main screen.
            fromCustomContent = false;
            FeedFlowActivity.start(this, groupId, 0, true);
        } else {
            finish();
        }
    }

    /**
     * Built when the activity is constructed, so the same instance is attached in loadFeedDetail
     * and later removed in onNewIntent and onDestroy.
     */
    private NoopGroupDataListener dataListener = new FeedDetailDataCallback(this);

    /**
     * Forwards RecyclerView touches to gestureDetector and returns its result.
     */
    private class GestureTouchListener implements View.OnTouchListener {
        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }
}
