/*
 * Shows the feed of one group, given by the group id and type passed to newInstance, with a title
 * bar, bottom buttons and a music play button. onCreateView binds the views, then initData uses
 * the file store to decide membership. Members send a pull request through FeedCommands; other
 * users get a FeedListManager whose results come back through onListChanged. Server replies arrive
 * in onAck and group details in onDetailChanged; both hand view work to helper Runnables on the UI
 * thread. updateFromIntent resets scroll values, loader and adapter so the same instance can
 * switch to another group id.
 */
package com.obdarex.qinjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.DataChangeType;
import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupNews;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.AlbumIdRequest;
import com.obdarex.core.process.event.AlbumInfoRequest;
import com.obdarex.core.process.event.BundleResponse;
import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.core.process.event.IdOnlyResponse;
import com.obdarex.core.process.event.ListResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.ChatListActivity;
import com.obdarex.qinjian.activity.FeedPublishActivity;
import com.obdarex.qinjian.activity.GroupSettingActivity;
import com.obdarex.qinjian.activity.QinJianMainActivity;
import com.obdarex.qinjian.activity.UserInfoConfirmActivity;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.adapter.GroupFeedFlowAdapter;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.FeedScrollEventDispatcher;
import com.obdarex.qinjian.feed.FeedListManager;
import com.obdarex.qinjian.feed.GroupListManager;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.feed.NoticeManager;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.EmptyProgressLayout;
import com.obdarex.qinjian.views.FeedFlowMusicAnimView;
import com.obdarex.qinjian.views.FeedMusicPlayButtomView;
import com.obdarex.qinjian.views.FeedPraiseAnimView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * Serves as listener for the adapter, the FeedListManager, the file store, the group list and the
 * music animation, so callbacks from all of them land on this one fragment and its fields.
 */
public class FeedFlowFragment extends QinJianBaseFragment implements View.OnClickListener, AlbumProvider, EntityFinder, GroupListManager.GroupListListener, FeedListManager.Listener, FeedFlowMusicAnimView.AnimCallback {

    /**
     * Key for both the argument bundle and the Intent extra read by updateFromIntent.
     */
    private static final String PARAM_GROUP_ID = "key_gid";
    private static final String PARAM_GROUP_TYPE = "key_type";

    SwipeRefreshLoadLayout swipeRefreshLayout;
    EmptyProgressLayout emptyLayout;
    private RecyclerView recyclerView;

    ProgressBar loadMoreBar;
    GroupFeedFlowAdapter feedAdapter;
    List<ContentPart> feedList = new ArrayList<>();

    /**
     * groupId selects which responses onAck accepts; a feedType of 2 picks a different back icon
     * from every other value.
     */
    long groupId;
    int feedType;

    /**
     * Flipped on each successful AlbumInfoRequest or AlbumIdRequest ack for this group, and passed
     * to feedAdapter.setAnimEnabled in updateHeaderState.
     */
    private boolean toggleState = false;
    private int followNum;
    private int memberNum;
    /**
     * Stays -1 until onDetailChanged supplies a value; 0 makes the status text clickable, and a
     * successful IdOnlyResponse moves 0 to 1.
     */
    private int groupStatus = -1;

    private String groupCover;
    private String groupName;
    private String groupNote;
    private int groupType;

    /**
     * isLoggedIn mirrors fileStore.isLoaded at initData time; isMember is only written when the
     * store is loaded, so otherwise it keeps its previous value, false at first.
     */
    boolean isLoggedIn = false;
    boolean isMember;
    LongSparseArray<Contact> feedCache;
    /**
     * Created lazily by getAlbum; until then the publish button does nothing.
     */
    Group publishDraft;

    private FeedPraiseAnimView praiseAnimView;
    FeedFlowMusicAnimView musicAnimView;

    View headerBg;
    ImageView backButton;
    TextView titleText;
    View titleLine;
    ImageView settingButton;
    private View rightLayout;
    private TextView followNumText;
    private TextView memberNumText;
    private ImageView chatButton;
    private ImageView publishButton;
    private TextView groupStatusText;

    View bottomLayout;
    FeedMusicPlayButtomView musicPlayButton;

    private Handler handler = new Handler();
    /**
     * These callbacks are built at field initialisation and hold this fragment, so they must be
     * removed in onDestroyView and onDestroy to stop late calls.
     */
    private NoticeManager.NoticeListener feedCallback = new FeedFlowDataListener(this);
    private NoopGroupDataListener groupCallback = new FeedFlowDataCallback(this);
    private XiamiPlayer.FeedListener musicCallback = new FeedFlowPlayerListener(this);
    FeedListManager feedListLoader;
    List<ChatConversation> unreadItems;


    /**
     * Static package-level entry to the private updateHeaderState, so code outside this class can
     * apply the header state.
     */
    static void applyHeaderState(FeedFlowFragment fragment, boolean needStatus) {
        fragment.updateHeaderState(needStatus);
    }

    /**
     * Arguments carry the ids so onCreateView can read them back after the fragment is recreated.
     */
    public static FeedFlowFragment newInstance(long groupId, int feedType) {
        FeedFlowFragment fragment = new FeedFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(PARAM_GROUP_ID, groupId);
        bundle.putInt(PARAM_GROUP_TYPE, feedType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedflow, container, false);
        // Assumes the fragment came from newInstance; without arguments the bundle is null and the
        // next line throws.
        Bundle bundle = getArguments();
        groupId = bundle.getLong(PARAM_GROUP_ID);
        feedType = bundle.getInt(PARAM_GROUP_TYPE);
        initViews(rootView);
        // Runs after initViews because initData uses feedAdapter.
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the loader before dropping it so no list results reach a fragment whose views
        // are gone.
        if (null != feedListLoader) {
            feedListLoader.clearListener(this);
            feedListLoader.unregister();
            feedListLoader = null;
        }
        // Pairs with the addListener calls in initData and reloadFeeds.
        DataCache.getInstance(groupId).removeListener(groupCallback);
    }

    public void updateFromIntent(Intent intent) {
        // -1 marks an Intent without a group id; in that case nothing is reset and the current
        // group stays on screen. feedType is read again from the arguments, not from the Intent.
        groupId = intent.getLongExtra(PARAM_GROUP_ID, -1);
        feedType = getArguments().getInt(PARAM_GROUP_TYPE);
        if (groupId != -1) {
            // Both values are reset here; initData then recomputes headerOffset for the new group.
            headerOffset = 0;
            scrollDistance = 0;
            if (null != feedList) {
                feedList.clear();
            }

            // The old loader belongs to the previous group id. It is dropped before initData so
            // its results cannot land in the new list; initData builds a new one when needed.
            if (null != feedListLoader) {
                feedListLoader.clearListener(this);
                feedListLoader.unregister();
                feedListLoader = null;
            }

            emptyLayout.hideAll();

            feedAdapter.setFeedId(groupId);
            feedAdapter.initHeaderState();
            // Clears the notice board without the adapter's normal notification, and setFeedItems
            // then installs the emptied list.
            feedAdapter.setNoticeBoardItemsQuietly(new ArrayList<>());
            feedAdapter.setFeedItems(feedList);
            // feedList was just cleared, so the empty text is always shown here until new results
            // replace it.
            if (feedList == null || feedList.isEmpty()) {
                emptyLayout.showEmptyText(getString(R.string.feed_list_empty));
            }
            // Returns the title bar to its transparent look, with a hidden background and line and
            // a g9 title colour.
            headerBg.setAlpha(0);
            titleText.setTextColor(AppUtils.getResColor(R.color.g9));
            if (feedType == 2) {
                backButton.setImageResource(R.drawable.button_fanhuibai64_n_m);
            } else {
                backButton.setImageResource(R.drawable.button_shouyebai_n);
            }
            settingButton.setImageResource(R.drawable.button_shezhibai_n);
            titleLine.setAlpha(0);
            if (feedType == 2) {
                backButton.setImageResource(R.drawable.button_fanhuibai64_n_m);
            } else {
                backButton.setImageResource(R.drawable.button_shouyebai_n);
            }
            initData();
        }
    }

    private void initViews(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLoadLayout) rootView.findViewById(R.id.feedflow_recycler_swipe);
        emptyLayout = (EmptyProgressLayout) rootView.findViewById(R.id.emptyprogressview);
        // Loading stays visible until a result callback replaces it.
        emptyLayout.showLoading();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.feedflow_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(host);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter captures the groupId current at creation; updateFromIntent later changes it
        // through setFeedId.
        feedAdapter = new GroupFeedFlowAdapter(host, groupId, recyclerView);
        feedAdapter.setListener(this);
        feedAdapter.setMemberProvider(this);
        recyclerView.setAdapter(feedAdapter);

        // Refresh and load-more helpers call back into reloadFeeds and startLoadMore on this
        // fragment.
        swipeRefreshLayout.setOnRefreshListener(new FeedFlowRefreshListener(this));
        swipeRefreshLayout.setOnLoadMoreListener(new FeedFlowLoadMoreListener(this));

        loadMoreBar = (ProgressBar) rootView.findViewById(R.id.feedflow_loadmore);
        recyclerView.addOnScrollListener(new FeedFlowScrollListener(this));

        headerBg = rootView.findViewById(R.id.feedflow_title_bg);
        backButton = (ImageView) rootView.findViewById(R.id.feedflow_title_back);
        titleText = (TextView) rootView.findViewById(R.id.feedflow_title_titlename);
        titleLine = rootView.findViewById(R.id.feedflow_title_line);
        settingButton = (ImageView) rootView.findViewById(R.id.feedflow_title_setting);
        chatButton = (ImageView) rootView.findViewById(R.id.feedflow_buttom_chat);
        publishButton = (ImageView) rootView.findViewById(R.id.feedflow_buttom_publish);
        musicPlayButton = (FeedMusicPlayButtomView) rootView.findViewById(R.id.feedflow_buttom_music_play);
        chatButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        musicPlayButton.setOnClickListener(this);

        rightLayout = rootView.findViewById(R.id.feedflow_title_rightlayout2);
        followNumText = (TextView) rootView.findViewById(R.id.feedflow_title_follownum);
        memberNumText = (TextView) rootView.findViewById(R.id.feedflow_title_numbernum);
        groupStatusText = (TextView) rootView.findViewById(R.id.feedflow_groupstatus_text);

        praiseAnimView = (FeedPraiseAnimView) rootView.findViewById(R.id.feedflow_animlayout);
        feedAdapter.setPraiseAnimView(praiseAnimView);
        musicAnimView = (FeedFlowMusicAnimView) rootView.findViewById(R.id.feedflow_music_animview);
        musicAnimView.setCallback(this);
        feedAdapter.setMusicAnimView(musicAnimView);

        if (feedType == 2) {
            backButton.setImageResource(R.drawable.button_fanhuibai64_n_m);
        } else {
            backButton.setImageResource(R.drawable.button_shouyebai_n);
        }

        bottomLayout = rootView.findViewById(R.id.feedflow_buttom_layout);
    }

    private void initData() {
        // Clears the shared scroll dispatcher so state from an earlier feed screen does not carry
        // over.
        FeedScrollEventDispatcher.getInstance().reset();
        if (!SingletonManager.getInstance().getFileStore().isLoaded()) {
            isLoggedIn = false;
        } else {
            isLoggedIn = true;
            isMember = SingletonManager.getInstance().getFileStore().containsReminder(groupId);

        }

        // Registers for this group's cache changes; onDestroyView removes the same listener.
        DataCache.getInstance(groupId).addListener(groupCallback, false);
        // Members get a pull request. Non-members get a FeedListManager that starts from 0L, and
        // the fragment also listens to the file store to learn when it loads.
        if (isMember) {
            requestFeedList();
        } else {
            feedListLoader = new FeedListManager(groupId, 0L);
            feedListLoader.setListener(this);
            SingletonManager.getInstance().getFileStore().addListener(this);
            feedAdapter.setNoticeBoardItems(new ArrayList<>());
        }
        // Offset is the notice height minus the title height; for example 200 px and 48 px give
        // 152 px.
        headerOffset = AppUtils.getDimensionPx(R.dimen.feedflow_notice_height) - AppUtils.getDimensionPx(R.dimen.feedflow_title_height);
        // Lets the player report to this screen; onDestroy sets it back to null.
        XiamiPlayer.getInstance().setFeedListener(musicCallback);
    }

    private void requestFeedList() {
        // This is the same request that onAck sends again when a feed-change notice for this group
        // arrives.
        FeedCommands.requestPullType(groupId, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so notices reach feedCallback while the screen is shown.
        NoticeManager.getInstance().addListener(feedCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onInit() {
        // Adds numeric event ids to the inherited eventIds list during onInit.
        eventIds.add(36866);
        eventIds.add(36867);
        eventIds.add(4127);
        eventIds.add(4107);
        eventIds.add(61456);
        eventIds.add(3);
    }

    /**
     * Never returns null. An id missing from the cache, or a null cache, gives a new empty
     * Contact, and a new one is built on each call.
     */
    @Override
    public Contact findById(long id) {
        Contact contact;
        if (feedCache == null) {
            contact = new Contact();
        } else {
            contact = feedCache.get(id);
            if (contact == null) {
                contact = new Contact();
            }
        }
        return contact;
    }

    @Override
    public Group getAlbum() {
        if (publishDraft == null) {
            publishDraft = new Group();
        }
        if (!TextUtils.isEmpty(groupName)) {
            publishDraft.setAvatar(groupNote);
            publishDraft.setName(groupName);
            publishDraft.setPublicDiscuss(groupType);
        }
        return publishDraft;
    }

    final void refreshUi() {
        // Callers may be off the main thread, so the init work is posted to the host's UI thread.
        host.runOnUiThread(new FeedFlowInitRunnable(this));
    }

    /**
     * Refreshes the loader when one exists (the non-member path), adds the cache listener again,
     * and has members send a new pull request.
     */
    final void reloadFeeds() {
        if (null != feedListLoader) {
            feedListLoader.refresh();
        }

        DataCache.getInstance(groupId).addListener(groupCallback, false);
        if (isMember) {
            requestFeedList();
        }
    }

    final void startLoadMore() {
        loadMoreBar.setVisibility(View.VISIBLE);
        // Ends the swipe layout's own loading indicator; loadMoreBar shows progress instead.
        // Members have no loader, so nothing more is fetched for them.
        swipeRefreshLayout.setLoading(false);
        if (null != feedListLoader) {
            feedListLoader.loadMore();
        }
    }

    /**
     * May be called off the main thread, so the result is posted to the UI thread. When the
     * fragment is detached and getActivity is null, the update is dropped.
     */
    @Override
    public void onListChanged(boolean last, FeedListManager.UpdateType type,
                              List<ContentPart> items, ContentPart affected, boolean hasMore) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new FeedFlowUpdateResultRunnable(this,
                    type, last, items, hasMore, affected));
        }
    }

    final void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Scroll and header offsets used while the list scrolls; updateFromIntent resets both when the
     * group changes.
     */
    float headerOffset;
    float scrollDistance;

    @Override
    public void onClick(View v) {
        // Ignores repeated taps on the same view.
        if (isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.feedflow_title_back: {
                // Goes back by opening the main activity and closing the host.
                QinJianMainActivity.start(host);
                host.finish();
                break;
            }
            case R.id.feedflow_title_setting:
                GroupSettingActivity.start(host, groupId);
                break;

            case R.id.feedflow_buttom_publish: {
                // Publishing needs publishDraft, which only getAlbum creates. Music is stopped
                // before the publish screen opens.
                if (publishDraft != null) {
                    XiamiPlayer.getInstance().stop();
                    FeedPublishActivity.start(host, groupId, publishDraft.getName());
                }
                break;
            }

            case R.id.feedflow_buttom_chat:
                ChatListActivity.startChat(host, 1, groupId, groupId);
                break;

            case R.id.feedflow_buttom_music_play:
                // Pauses when playing; otherwise plays from the button's stored position.
                if (musicPlayButton.getPlaying()) {
                    XiamiPlayer.getInstance().pause();
                } else {
                    XiamiPlayer.getInstance().togglePlay(musicPlayButton.getPosition());
                }
                break;
            // This view only gets this fragment as its click listener when updateHeaderState sees
            // groupStatus 0.
            case R.id.feedflow_groupstatus_text:
                UserInfoConfirmActivity.startForApply(host, groupId, SessionManager.getInstance().getUid(), "", 2, true);
                break;
            default:
                break;
        }
    }

    final void startScaleAnimation() {

        // Animates the fragment's "scale" property from 1 to 1.1 over 300 ms; the helper listeners
        // receive each update and the lifecycle events.
        ObjectAnimator scaler = ObjectAnimator.ofFloat(this, "scale", 1f, 1.1f);
        scaler.setDuration(300);
        scaler.start();

        scaler.setInterpolator(new AccelerateInterpolator());
        scaler.addUpdateListener(new FeedFlowScaleUpdateListener(this));
        scaler.addListener(new FeedFlowHideAnimatorListener(this));
    }

    /**
     * Stops playback and removes the file-store listener added in initData or onDetailChanged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        XiamiPlayer.getInstance().stop();
        // Clearing the player listener stops playback events from reaching a destroyed fragment.
        XiamiPlayer.getInstance().setFeedListener(null);
        SingletonManager.getInstance().getFileStore().removeListener(this);
        FeedScrollEventDispatcher.getInstance().reset();
    }

    /**
     * Each branch first checks that the reply is for this groupId, so replies for other groups are
     * ignored. The two album replies flip toggleState on success and replay onDetailChanged with
     * the stored values.
     */
    @Override
    public void onAck(ResponseEntity response) {
        if (response instanceof AlbumInfoRequest) {
            AlbumInfoRequest infoRequest = (AlbumInfoRequest) response;
            if (infoRequest.getResultCode() == 0 && infoRequest.getGroupId() == groupId) {
                toggleState = !toggleState;
                onDetailChanged(toggleState, followNum, memberNum, groupStatus, groupCover, groupName, groupNote, groupType);
            }
        } else if (response instanceof AlbumIdRequest) {
            AlbumIdRequest idRequest = (AlbumIdRequest) response;
            if (idRequest.getResultCode() == 0 && idRequest.getGroupId() == groupId) {
                toggleState = !toggleState;
                onDetailChanged(toggleState, followNum, memberNum, groupStatus, groupCover, groupName, groupNote, groupType);
            }
        } else if (response instanceof IdOnlyResponse) {
            IdOnlyResponse idRequest = (IdOnlyResponse) response;
            if (idRequest.getId() == groupId) {
                // On success a status of 0 becomes 1 before the details are replayed and progress
                // is hidden; any other status is kept. A failure shows a toast built from the
                // response.
                if (idRequest.getResultCode() == 0) {
                    if (groupStatus == 0) {
                        groupStatus = 1;
                    }
                    onDetailChanged(toggleState, followNum, memberNum, groupStatus, groupCover, groupName, groupNote, groupType);
                    host.runOnUiThread(new FeedFlowHideProgressRunnable(this));
                } else {
                    host.runOnUiThread(new FeedFlowResultToastRunnable(this, idRequest));
                }
            }
        } else if (response instanceof FlagResponse) {
            FlagResponse flagResponse = (FlagResponse) response;
            if (flagResponse.getId() == groupId && flagResponse.getResultCode() == 0) {
                host.runOnUiThread(new FeedFlowApplySucceedRunnable(this));
            }
        } else if (response instanceof BundleResponse) {
            BundleResponse bundleResponse = (BundleResponse) response;
            // A feed-change notice for this group triggers a new pull rather than a local update.
            if (bundleResponse.getSourceSession() == DataChangeType.DataChangeType_Feed_NotifyChange
                    && bundleResponse.getGroupId() == groupId) {
                FeedCommands.requestPullType(groupId, 4);
            }
        } else if (response instanceof ListResponse) {
            ListResponse listResponse = (ListResponse) response;
            // The items are handed to a UI-thread Runnable together with the response.
            if (listResponse.getResultCode() == 0 && listResponse.getId() == groupId) {
                List<GroupNews> newsList = listResponse.getItems();
                host.runOnUiThread(new FeedFlowListUpdateRunnable(this, listResponse, newsList));
            }
        }
    }

    /**
     * Stores every detail for later use by getAlbum and updateHeaderState. Before the file store
     * has loaded, the fragment registers with the store instead of updating the header; once it
     * has loaded, the header refresh is posted to the UI thread.
     */
    @Override
    public void onDetailChanged(boolean state, int follow, int member, int status
            , String url, String name, String note, int publicDiscuss) {
        toggleState = state;
        followNum = follow;
        memberNum = member;
        groupStatus = status;

        groupCover = url;
        groupName = name;
        groupNote = note;
        groupType = publicDiscuss;
        if (!isLoggedIn) {
            SingletonManager.getInstance().getFileStore().addListener(this);
        } else {
            host.runOnUiThread(new FeedFlowRefreshStateRunnable(this));
        }
    }

    /**
     * Members see the settings, chat and publish buttons, with no counts and no status text.
     * Others see follow and member counts, and the status text only when needStatus is true. For
     * example, followNum 12 is formatted into the localized follow string.
     */
    private void updateHeaderState(boolean needStatus) {
        if (isMember) {
            rightLayout.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
            chatButton.setVisibility(View.VISIBLE);
            publishButton.setVisibility(View.VISIBLE);
            groupStatusText.setVisibility(View.GONE);
            // Looks for an unread conversation of this group
            if (unreadItems != null && !unreadItems.isEmpty()) {
                for (ChatConversation item : unreadItems) {
                    if (item.getGroupId() == groupId && item.getUnreadCount() > 0) {
                        break;
                    }
                }
            }
        } else {
            rightLayout.setVisibility(View.VISIBLE);
            settingButton.setVisibility(View.GONE);

            String follow = String.format(AppUtils.getLocalizedString(R.string.world_feedflow_follownum), followNum);
            followNumText.setText(follow);
            String num = String.format(AppUtils.getLocalizedString(R.string.world_feedflow_numbernum), memberNum);
            memberNumText.setText(num);

            chatButton.setVisibility(View.GONE);
            publishButton.setVisibility(View.GONE);

            if (needStatus) {
                // Only status 0 gets the notin text and a click handler; every other value,
                // including -1, shows the doing text with no handler.
                if (groupStatus == 0) {
                    groupStatusText.setText(R.string.world_feedflow_groupstatus_notin);
                    groupStatusText.setOnClickListener(this);
                } else {
                    groupStatusText.setText(R.string.world_feedflow_groupstatus_doing);
                    groupStatusText.setOnClickListener(null);
                }
                groupStatusText.setVisibility(View.VISIBLE);
            }
        }
        // Pushes the toggle, note, feed type and group type to the adapter, then refreshes row 0
        // only.
        feedAdapter.setAnimEnabled(toggleState);
        feedAdapter.setSourceTag(groupNote);
        feedAdapter.setSourceType(feedType);
        feedAdapter.setViewMode(groupType);
        feedAdapter.notifyItemChanged(0);

        // An empty name keeps the current title.
        if (!TextUtils.isEmpty(groupName)) {
            titleText.setText(groupName);
        }

        // Posting to the button delays the location update until its layout has run.
        musicPlayButton.post(new FeedFlowLocationRunnable(this));
    }


    @Override
    public void onMusicAnimStart() {
        // The play button is hidden while the music animation runs and shown again when it ends.
        musicPlayButton.setVisibility(View.GONE);
    }

    @Override
    public void onMusicAnimEnd() {
        musicPlayButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onListChanged(List<Group> list) {
        if (list != null && !list.isEmpty()) {
            host.runOnUiThread(new FeedFlowGroupsLoadedRunnable(this));
        }
    }
}
