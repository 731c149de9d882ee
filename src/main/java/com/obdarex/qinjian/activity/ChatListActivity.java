/*
 * Drives one conversation screen. onCreate builds the views once; openChat then reads the intent
 * extras, creates a fresh adapter and MessageManager, subscribes to the group's DataCache (when
 * groupId is positive) and, for non-group chats, to the paired session, and asks for the draft and
 * the newest messages. closeChat saves the draft and undoes the subscriptions; onNewIntent runs
 * closeChat before openChat, and onDestroy runs it last. MessageManager callbacks are posted
 * through runOnUiThread to helper runnables that read this activity's package-private fields. The
 * scroll listener keeps firstVisiblePosition, visibleCount and itemCount current so the
 * new-message badge can be cleared.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.JyChatVideo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.ChatRequests;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EmptyCallback;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.adapter.ChatMessageAdapter;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.messages.MessageManager;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.views.ChatMenuPopup;
import com.obdarex.qinjian.views.CustomChatModeLayout;
import com.obdarex.qinjian.views.JyChatRootRelativeLayout;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.qinjian.views.chat.ChatListBaseItemLayout;

import java.util.List;

/**
 * 聊天界面：群聊(1)、私聊(2)、系统消息(3)和设备(4)。
 * Shows one conversation's messages, sends through CustomChatModeLayout's input modes, and keeps
 * the title, draft and read position in step with the session.
 */
public class ChatListActivity extends QinJianBaseActivity implements MessageManager.MessageManagerListener,
        AlbumProvider, EntityFinder, EmptyCallback, ChatListBaseItemLayout.LongClickListener,
        ChatMenuPopup.MenuListener, JyChatRootRelativeLayout.KeyboardListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Decides the title buttons, the adapter mode and whether a paired session is opened; 1 when
     * the intent has no key_to_type.
     */
    int chatType;
    long chatId;
    /**
     * -1 when the intent has none; only a value above 0 subscribes to DataCache.
     */
    long groupId;
    boolean fromNotification;
    /**
     * Set by onStop and cleared in onResume, not in onStart.
     */
    boolean stopped;
    /**
     * Set by onPause and cleared in onResume.
     */
    boolean paused;

    TitleLayout titleLayout;
    CustomChatModeLayout chatModeLayout;
    /**
     * The RecyclerView that lists the messages.
     */
    RecyclerView unreadView;
    TextView newUnreadView;
    /**
     * Reset to 0 on each openChat, on a badge tap and on scrolling to the bottom.
     */
    int newUnreadCount;
    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    ChatMessageAdapter adapter;
    MessageManager messageLoader;
    HintDialog confirmDialog;

    /**
     * These three are refreshed together by updateVisibleRange.
     */
    int firstVisiblePosition;
    int visibleCount;
    int itemCount;

    /** The group of this chat; set by ChatListDataListener. */
    Group inputDraft;
    /** Members of the group by user id; set by ChatListArrayRunnable. */
    LongSparseArray entityCache;
    ContactInfo contactEntity;
    ContactInfo systemEntity;

    /**
     * Non-null only while a chat with groupId above 0 is open; closeChat removes it from that
     * group's DataCache.
     */
    private ChatListDataListener dataListener;
    /**
     * Created only for non-group chats; closeChat drops the reference.
     */
    private ChatListEntityListener entityListener;

    /**
     * Same as the five-argument start with no phone.
     */
    public static void start(Context context, int chatType, long chatId, long groupId) {
        start(context, chatType, chatId, groupId, null);
    }

    /** phone is the device's number, kept for the device chat (type 4). */
    public static void start(Context context, int chatType, long chatId, long groupId, String phone) {
        Intent intent = new Intent(context, ChatListActivity.class);
        intent.putExtra("key_to_type", chatType);
        intent.putExtra("key_to_id", chatId);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_phone", phone);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Identical to the four-argument start.
     */
    public static void startChat(Context context, int chatType, long chatId, long groupId) {
        start(context, chatType, chatId, groupId, null);
    }

    /** source tells where the chat was opened from (1: the message center). */
    public static void startChatFromSource(Context context, int chatType, long chatId, long groupId, int source) {
        // Unlike start, this adds no FLAG_ACTIVITY_NEW_TASK and no phone extra, so context is
        // expected to be an Activity.
        Intent intent = new Intent(context, ChatListActivity.class);
        intent.putExtra("key_to_type", chatType);
        intent.putExtra("key_to_id", chatId);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        // initViews has to run before openChat, which uses newUnreadView, titleLayout and
        // chatModeLayout.
        initViews();
        openChat(getIntent());
    }

    /** A notification for another chat reuses this screen: the current chat is closed first. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new chat.
        setIntent(intent);
        // Runs while the fields still hold the old chat, so its draft is saved to the old
        // conversation and its listeners are detached before openChat overwrites them.
        closeChat();
        openChat(intent);
    }

    private void initViews() {
        JyChatRootRelativeLayout root = (JyChatRootRelativeLayout) findViewById(R.id.chat_list_root);
        root.setKeyboardListener(this);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new ChatListBackClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_list_refresh);
        refreshLayout.setOnRefreshListener(this);
        unreadView = (RecyclerView) findViewById(R.id.chat_list_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        unreadView.setLayoutManager(layoutManager);
        unreadView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: first visible 40, 10 visible, 50 items gives 40 + 10 >= 50, which hides
                // the badge.
                updateVisibleRange();
                // Reaching the bottom clears the new-message badge.
                if (firstVisiblePosition + visibleCount >= itemCount && newUnreadView.getVisibility() == View.VISIBLE) {
                    newUnreadCount = 0;
                    newUnreadView.setVisibility(View.GONE);
                }
            }
        });
        newUnreadView = (TextView) findViewById(R.id.chat_list_newunread);
        newUnreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newUnreadCount = 0;
                newUnreadView.setVisibility(View.GONE);
                // Jumps to the last item with no offset.
                layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
            }
        });

        chatModeLayout = (CustomChatModeLayout) findViewById(R.id.chat_list_chatmode);
        FrameLayout inputPanel = (FrameLayout) findViewById(R.id.chat_list_inputpanel);
        // The input modes need the fragment manager and these containers before any mode is shown.
        chatModeLayout.setFragmentManager(getSupportFragmentManager());
        chatModeLayout.setMessageArea((LinearLayout) findViewById(R.id.chat_list_messagearea));
        chatModeLayout.setInputPanel(inputPanel);
        chatModeLayout.setFragmentContainer((FrameLayout) findViewById(R.id.chat_list_gifcontainer));
    }

    private void openChat(Intent intent) {
        // Missing extras default to type 1, id 0 and group -1.
        chatType = intent.getIntExtra("key_to_type", 1);
        chatId = intent.getLongExtra("key_to_id", 0);
        groupId = intent.getLongExtra("key_gid", -1);
        fromNotification = intent.getBooleanExtra("key_notification", false);
        // Per-chat state is reset here so nothing from a previous chat carries over after
        // onNewIntent.
        newUnreadCount = 0;
        newUnreadView.setVisibility(View.GONE);
        inputDraft = null;
        entityCache = null;

        // Group chats open the group's feed from the title; chats with a member open the member.
        titleLayout.setMiddleTextSimple("", 0, chatType == 1 ? new ChatListOpenFeedAltClickListener(this) : null);
        if (chatType == 1) {
            titleLayout.setRightTextSimple(null, R.drawable.btn_chat_title_feed, new ChatListOpenFeedClickListener(this));
        } else if (chatType == 2) {
            titleLayout.setRightTextSimple(null, R.drawable.btn_chat_title_user, new ChatListGroupInfoClickListener(this));
        } else {
            titleLayout.setRightVisible(false);
        }

        chatModeLayout.setChatType(chatType);
        chatModeLayout.setOwnerId(chatId);
        chatModeLayout.setTargetId(groupId);
        // Every opened chat starts in input mode 0.
        chatModeLayout.setInputMode(0);

        // A new adapter for each chat; mode 1 for group chats, 0 for all other types.
        adapter = new ChatMessageAdapter(this, chatType == 1 ? 1 : 0, this, this, layoutManager);
        adapter.setActionListener(this);
        adapter.setLongClickListener(this);
        adapter.setStatusListener(this);
        unreadView.setAdapter(adapter);
        // Taken from the new adapter so the bottom check starts from this chat's count.
        itemCount = adapter.getItemCount();

        messageLoader = new MessageManager(chatType, chatId, groupId);
        messageLoader.setListener(this);
        // The adapter's callbacks go to this chat's loader.
        adapter.setCallback(messageLoader);

        if (groupId > 0) {
            dataListener = new ChatListDataListener(this);
            DataCache.getInstance(groupId).addListener(dataListener, true);
        }
        if (chatType != 1) {
            entityListener = new ChatListEntityListener(this);
            // The session pairs the signed-in user's uid with chatId.
            SingletonManager.getInstance().openPairedSession(SessionManager.getInstance().getUid(), chatId)
                    .addListener(entityListener);
        }

        // The saved draft and read position come back as a TransferProgressPacket.
        ChatRequests.sendOther(chatType, chatId, groupId);
        messageLoader.loadNewerMessages(0);
    }

    private void closeChat() {
        // Must come before clearInput, which would otherwise empty the text being saved.
        saveDraft();
        if (dataListener != null) {
            DataCache.getInstance(groupId).removeListener(dataListener);
            dataListener = null;
        }
        entityListener = null;
        if (messageLoader != null) {
            // The listener is detached before release so the old loader no longer calls into this
            // screen.
            messageLoader.setListener(null);
            messageLoader.release();
        }
        chatModeLayout.clearInput();
    }

    /** The text left in the input is kept as the conversation's draft; this also marks it read. */
    private void saveDraft() {
        String text = chatModeLayout.getInputText();
        // A null input is sent as an empty string, so the request goes out even with nothing
        // typed.
        ChatRequests.sendWithContent(chatType, chatId, groupId, text == null ? "" : text);
    }

    final void updateVisibleRange() {
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Example: first 5 and last 14 give 10; an empty list reports last as -1 and gives 0.
        visibleCount = last < 0 ? 0 : last - firstVisiblePosition + 1;
        itemCount = adapter.getItemCount();
    }

    final void finishRefresh() {
        // Stops the pull-to-refresh spinner; onRefresh only starts the load.
        refreshLayout.setRefreshing(false);
    }

    /** Favourites saved (36865) and the chat's draft and read position (57347). */
    @Override
    protected void initPushCodes() {
        pushCodes.add(36865);
        pushCodes.add(57347);
    }

    @Override
    public void onRefresh() {
        // Pulling down loads older messages through the loader.
        messageLoader.loadOlderMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        stopped = false;
        // Registered here and unregistered in onPause, so the player is only registered while the
        // screen is in front.
        SoundPlayer.getInstance().register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        SoundPlayer.getInstance().stop();
        SoundPlayer.getInstance().unregister();
        // The draft is saved on every pause, not only when the chat closes.
        saveDraft();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        // closeChat runs before super.onDestroy while the views and loader still exist.
        closeChat();
        chatModeLayout.releaseHandwriteFragment();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open input panel closes first.
        if (chatModeLayout.hasActiveFragment()) {
            chatModeLayout.collapseInputPanel();
            return;
        }
        // Back with no open panel does the same as the title's back button; the view argument is
        // null.
        new ChatListBackClickListener(this).onClick(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, is ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 99) {
            // The member picked after typing '@'.
            chatModeLayout.handleIntent(data);
        } else if (requestCode == 1012) {
            sendVideo(data);
        }
    }

    /** A short video recorded by FeedVideoActivity goes out as message type 11. */
    private void sendVideo(Intent data) {
        String videoPath = data.getStringExtra("key_feed_param_video");
        // With no video path nothing is sent.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        JyChatVideo video = new JyChatVideo();
        video.setFileUrl(videoPath);
        // The long extras are narrowed to int; a missing extra gives 0.
        video.setFileSize((int) data.getLongExtra("key_feed_param_record_size", 0));
        video.setFileLen((int) data.getLongExtra("key_feed_param_record_time", 0));
        JyMessage message = new JyMessage();
        message.setMsgType(11);
        message.setToType(chatType);
        message.setToId(chatId);
        message.setGroupId(groupId);
        message.setChatVideo(video);
        // Stored with the message, so the sizes survive until the upload sets the address.
        message.setMsgContent(video.toJson());
        message.setExtraText(videoPath);
        // The first frame is uploaded too: the other end shows it from its address.
        message.setImageUrl(data.getStringExtra("key_feed_param_image"));
        message.setImageLocalUrl(data.getStringExtra("key_feed_param_image"));
        // Width and height joined with "x": 720 and 1280 give "720x1280", and missing extras give
        // "0x0".
        message.setImageSize(data.getIntExtra("key_feed_param_img_width", 0) + "x"
                + data.getIntExtra("key_feed_param_img_height", 0));
        MessageListPacket packet = new MessageListPacket();
        packet.setMessage(message);
        // The message goes to the session's processor; the list updates through the loader
        // callbacks.
        SessionManager.getInstance().getProcessor().send(packet);
    }

    @Override
    public void onMessagesChanged(int sessionType, long sessionId, long subId, List<JyMessage> infoList, int remark, int count) {
        // The update is applied on the UI thread by ChatListUpdateRunnable.
        runOnUiThread(new ChatListUpdateRunnable(this, sessionType, sessionId, subId, remark, count, infoList));
    }

    /** The server marks where unread messages begin: the line is shown and reading may be confirmed. */
    @Override
    public void onMessageUpdated(int action, final JyMessage message) {
        // The loader is told before the UI update is posted.
        messageLoader.markRead(message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                confirmRead(message);
            }
        });
    }

    /** Asks whether the messages up to this one are read; the answer reaches the sender as a read receipt. */
    final void confirmRead(JyMessage message) {
        // Each call builds a new dialog and replaces the reference held in confirmDialog.
        confirmDialog = new HintDialog(this).buildTwoButtonDialog();
        confirmDialog.setMessage(getString(R.string.chat_read_confirm));
        confirmDialog.setCancelButton(R.string.cancel, new ChatListDismissMenuClickListener(this));
        confirmDialog.setConfirmButton(R.string.chat_read_confirm_ok, new ChatListMessageClickListener(this, message));
        confirmDialog.dismissDelayed();
    }

    @Override
    public void onLoadComplete() {
        // The reload runs on the UI thread.
        runOnUiThread(new ChatListReloadRunnable(this));
    }

    @Override
    public void onAck(ResponseEntity response) {
        if (response instanceof com.obdarex.core.process.event.TransferProgressPacket) {
            com.obdarex.core.process.event.TransferProgressPacket p = (com.obdarex.core.process.event.TransferProgressPacket) response;
            // A TransferProgressPacket for another chat (differing type, id or group) is dropped;
            // all other responses pass through unfiltered.
            if (p.getToType() != chatType || p.getToId() != chatId || p.getGroupId() != groupId) {
                return;
            }
        }
        runOnUiThread(new ChatListResultRunnable(this, response));
    }

    @Override
    public Group getAlbum() {
        // Never null: an empty Group stands in until the chat's group arrives.
        return inputDraft != null ? inputDraft : new Group();
    }

    @Override
    public Contact findById(long id) {
        // Null until the member cache is set, and null for unknown ids.
        return entityCache == null ? null : (Contact) entityCache.get(id);
    }

    /** A long press on a message opens its menu (copy, favourite, earpiece/speaker). */
    @Override
    public void onMessageLongClick(View view, View itemLayout, JyMessage message) {
        ChatMenuPopup popup = new ChatMenuPopup(this, view, message);
        popup.setMenuListener(this);
        // Only item layouts that implement ToolListener get the popup's tool callbacks.
        if (itemLayout instanceof ChatMenuPopup.ToolListener) {
            popup.setToolListener((ChatMenuPopup.ToolListener) itemLayout);
        }
        popup.showAt(view);
    }

    @Override
    public void onMenuSelected(int id, View targetView, JyMessage info, boolean isOpen) {
        // Only these two menu items act here; any other id is ignored.
        if (id == R.id.dialog_chatmenu_part_4 || id == R.id.dialog_chatmenu_part_5) {
            // isOpen is the earpiece setting before the switch; playback moves to the other one.
            SoundPlayer.getInstance().setSpeakerOn(isOpen);
        }
    }

    @Override
    public void onKeyboardChanged(boolean shown, int h, int oldH) {
        chatModeLayout.onKeyboardHeightChanged(shown, h, oldH);
        // The relayout is posted so it runs after the list has taken its new size.
        unreadView.post(new ChatListRelayoutRunnable(this));
    }
}
