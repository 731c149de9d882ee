/*
 * Base list row for one chat message. The adapter sets the collaborators, then calls bind, which
 * stores the current, previous and next messages and calls refresh. refresh decides whether the
 * message is the user's own, lays out the shared views in initLayout, installs the long-press
 * handler, then loads the avatar, lets the subclass fill its content through onBindContent and
 * shows the send state. Subclasses assign contentView in onFinishInflate and override
 * onBindContent and unbind. message must be non-null before refresh, and loadAvatar dereferences
 * chatManager and userProvider without checks whenever an avatar view exists.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.AlbumProvider;
import com.obdarex.qinjian.activity.grid.EmptyCallback;
import com.obdarex.qinjian.activity.grid.EntityFinder;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.messages.MessageCallback;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.views.ChatMenuPopup;
import com.obdarex.qinjian.views.LimitLengthTextView;

/**
 * 消息item的基础类。
 */
public class ChatListBaseItemLayout extends LinearLayout {
    /**
     * Simple name of the runtime class, so each subclass gets its own value.
     */
    protected final String tag = this.getClass().getSimpleName();
    protected Context context;
    protected EntityFinder userProvider;
    protected int position;
    /**
     * Layout variant set by the adapter through setMessageType, separate from
     * message.getMsgType(); only isGifType reads it, to choose wider margins.
     */
    protected int messageType;
    protected AlbumProvider chatManager;
    protected LimitLengthTextView nameText;
    private View timeLayout;
    protected TextView timeText;

    private View mainLayout;
    /** 头像布局 */
    protected View avatarLayout;
    protected ImageView avatar;

    private View debugLayout;
    protected TextView debugText;

    private View readHereLayout;

    /** 消息发送状态布局 */
    protected View sendStateLayout;
    /** 消息发送状态 */
    protected ImageView sendStateView;
    protected EmptyCallback itemListener;
    /** 当前消息 */
    protected JyMessage message;
    /** 前一条消息 */
    protected JyMessage prevMessage;
    /** 后一条消息 */
    protected JyMessage nextMessage;
    /** 是否是本人消息 */
    protected boolean isSelf;
    /** 是否是多次重复 */
    protected boolean isRepeat;
    /**
     * Installed on contentView only when it is non-null; see setupLongClick.
     */
    protected LongClickListener longClickListener;
    protected ChatMenuPopup.MenuListener clickListener;
    /** 消息内容布局 */
    protected View contentView;

    /** 消息列表模式 */
    private int listMode;

    /**
     * The long-read subclass registers per-message callbacks with this object and forwards taps to
     * it.
     */
    protected MessageCallback longReadManager;

    public ChatListBaseItemLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ChatListBaseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChatListBaseItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setMessage(JyMessage message) {
        this.message = message;
    }

    public void setPrevMessage(JyMessage prevMessage) {
        this.prevMessage = prevMessage;
    }

    public void setNextMessage(JyMessage nextMessage) {
        this.nextMessage = nextMessage;
    }

    public void setListMode(int mode) {
        this.listMode = mode;
    }

    public void setClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setMenuListener(ChatMenuPopup.MenuListener listener) {
        this.clickListener = listener;
    }

    public void setMessageType(int type) {
        this.messageType = type;
    }

    /**
     * All three messages are stored before refresh, because updateTimeLabel and the repeat check
     * in initLayout read prevMessage. A null prev always asks for the time label, and it then
     * shows if the current time is nonzero.
     */
    public void bind(JyMessage current, JyMessage prev, JyMessage next) {
        setMessage(current);
        setPrevMessage(prev);
        setNextMessage(next);

        refresh();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChatManager(AlbumProvider manager) {
        chatManager = manager;
    }

    public void setUserProvider(EntityFinder provider) {
        this.userProvider = provider;
    }

    public void setItemListener(EmptyCallback listener) {
        itemListener = listener;
    }

    public void setMessageCallback(MessageCallback lm) {
        longReadManager = lm;
    }

    public void refresh() {
        // A creator uid of 0 counts as the local user, the same as a match with the session uid.
        if (message.getCreatorUid() == 0L) {
            isSelf = true;
        } else if (message.getCreatorUid() == SessionManager.getInstance().getUid()) {
            isSelf = true;
        } else {
            isSelf = false;
        }

        // initLayout must run first, because it resolves nameText, avatar and sendStateLayout,
        // which the later steps use.
        initLayout();

        // Types 10 and 12 get no long-press handler here; setupLongClick also skips type 4.
        if (message.getMsgType() != 10
                && message.getMsgType() != 12) {
            setupLongClick();
        }

        bindMessageViews();
    }

    /**
     * No-op hook; subclasses release per-message resources here and call super.
     */
    public void unbind() {
    }

    protected void setupLongClick() {
        if (contentView == null || longClickListener == null) {
            return;
        }

        if (message.getMsgType() == 4) {
            return;
        }

        contentView.setOnLongClickListener(new ItemLongClickListener(this));
    }

    /**
     * The avatar is loaded first, and that step also fills nameText. Subclass content comes next
     * and the send state last. The debug line is written only when Logger.DEBUG is set.
     */
    private void bindMessageViews() {
        if (avatar != null) {
            loadAvatar(avatar);
        }
        onBindContent();

        updateSendState();

        if (Logger.DEBUG) {
            updateDebugInfo();
        }
    }

    /**
     * Rows are recycled, so the animation, visibility and click handler are reset before
     * branching. State 0 hides the layout. State 2 shows the failure icon with a resend click.
     * State 1 with subType 0 spins the sending icon, and state 1 with another subType hides only
     * the icon. Any other state leaves the layout visible with its previous image. sendStateView
     * is assumed set whenever sendStateLayout is.
     */
    private void updateSendState() {
        if (sendStateLayout != null) {
            sendStateView.clearAnimation();
            sendStateView.setVisibility(VISIBLE);
            sendStateLayout.setOnClickListener(null);
            sendStateLayout.setVisibility(VISIBLE);
            if (message.getMsgState() == 0) {
                sendStateLayout.setVisibility(GONE);
            } else if (message.getMsgState() == 2) {
                sendStateView.setImageResource(R.drawable.icon_fasongshibai);
                sendStateLayout.setOnClickListener(new ItemResendClickListener(this));
            } else if (message.getMsgState() == 1) {
                if (message.getSubType() == 0) {
                    sendStateView.setImageResource(R.drawable.img_chat_msg_sending);
                    Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_animation);
                    sendStateView.startAnimation(rotate);
                    sendStateLayout.setOnClickListener(null);
                } else {
                    sendStateView.setVisibility(GONE);
                }
            }
        }
    }

    private void updateDebugInfo() {
        if (message == null) {
            return;
        }
        StringBuilder debugInfo = new StringBuilder();
        // One line of ids and timestamps for the debug view; debugText is the view found in
        // initLayout.
        debugInfo.append("gid=").append(message.getToId())
                .append(" uid=").append(message.getCreatorUid())
                .append(" seq=").append(message.getMsgSeqServer())
                .append(" time=").append(message.getCreateTime())
                .append("  cid=").append(message.getMsgSeqLocal());
        debugText.setText(debugInfo.toString());
    }

    /**
     * 加载头像到指定的ImageView
     *
     * @param avatar
     *            头像ImageView
     */
    protected void loadAvatar(ImageView avatar) {
        // Own messages use the session uid, so a message with creator uid 0 still resolves to the
        // current user's contact.
        long uid = 0;

        if (isSelf) {
            uid = SessionManager.getInstance().getUid();
        } else {
            uid = message.getCreatorUid();
        }

        Group album = chatManager.getAlbum();
        Contact entity = userProvider.findById(uid);

        // When no contact is found, neither the avatar nor the name is updated.
        if (entity != null) {
            ImageHelper.displayAvatar(MessageTextUtils.remarkOrNickname(entity, entity.getDetail()),
                    R.drawable.button_niming_n_s, avatar);

            if (nameText != null) {
                nameText.setText(MessageTextUtils.displayNameOf(album, entity));
            }
        }
    }

    /**
     * 更新时间布局。
     *
     * @return false 时间布局不显示，true 时间布局显示
     */
    private boolean updateTimeLabel() {
        boolean showTimeLabel = false;
        // Example: the previous message at 10:00:00 and this one at 10:01:59 give 119000 ms, so no
        // label. At 10:02:00 the 120000 ms gap shows it.
        long currentTime = message.getEffectiveTime();
        long timeInterval = 0;
        if (prevMessage != null) {
            timeInterval = currentTime - prevMessage.getEffectiveTime();
            // 与前一条消息间隔两分钟以上才显示时间
            if (timeInterval >= 120000L) {
                showTimeLabel = true;
            }
        } else {
            showTimeLabel = true;
        }

        // A current time of 0 never shows the label and turns the result into false, so initLayout
        // then goes on to compare creators.
        if (showTimeLabel && currentTime != 0) {
            timeLayout.setVisibility(VISIBLE);
            timeText.setText(DateUtils.formatDayWithTime(currentTime));
        } else {
            timeLayout.setVisibility(GONE);
            showTimeLabel = false;
        }

        return showTimeLabel;
    }

    /*
     * 初始化布局，根据不同的消息类型对应不同的布局。
     */
    protected void initLayout() {
        // Views are looked up again on every refresh. These four, and chat_time inside the time
        // layout, are used without null checks, so every subclass layout must contain them.
        timeLayout = findViewById(R.id.chat_time_layout);
        debugLayout = findViewById(R.id.chat_debug_layout);
        readHereLayout = findViewById(R.id.chat_readhere_layout);
        mainLayout = findViewById(R.id.listitem_chat_mainlayout);

        timeText = (TextView) timeLayout.findViewById(R.id.chat_time);
        debugText = (TextView) findViewById(R.id.chat_debug);

        // Reset on each refresh because the row may have held another message.
        isRepeat = false;

        if (Logger.DEBUG) {
            debugLayout.setVisibility(View.VISIBLE);
        } else {
            debugLayout.setVisibility(View.GONE);
        }

        if (message.isPinned()) {
            readHereLayout.setVisibility(View.VISIBLE);
        } else {
            readHereLayout.setVisibility(View.GONE);
        }

        // Type 10 rows skip the name, avatar, send state, time label and margin handling entirely.
        if (message.getMsgType() != 10) {
            avatarLayout = findViewById(R.id.chat_avatar_item_layout);
            nameText = (LimitLengthTextView) findViewById(R.id.chat_name);

            if (nameText != null) {
                // A getToType of 2 always hides the name. Otherwise the name shows only when the
                // album's display-nickname flag is 1, with setMaxLength(10) applied.
                if (message.getToType() == 2) {
                    nameText.setVisibility(GONE);
                } else if (chatManager != null && chatManager.getAlbum().getDisplayNickname() == 1) {
                    // 聊天界面是否显示别人的昵称
                    nameText.setVisibility(VISIBLE);
                    nameText.setMaxLength(10);
                } else {
                    nameText.setVisibility(GONE);
                }
            }

            if (avatarLayout != null) {
                avatar = (ImageView) findViewById(R.id.chat_avatar);
                avatarLayout.setVisibility(VISIBLE);
                avatarLayout.setOnClickListener(new ItemUserInfoClickListener(this));
            }

            View stateView = findViewById(R.id.chat_send_statelayout);
            View stateView2 = findViewById(R.id.chat_send_statelayout2);
            // Both state slots must exist. Own messages use the first slot and other users'
            // messages the second, and the unused slot is hidden. If either slot is missing,
            // sendStateLayout keeps its earlier value, which is null until first set.
            if (stateView != null && stateView2 != null) {
                if (isSelf) {
                    sendStateLayout = stateView;
                    sendStateLayout.setVisibility(View.VISIBLE);
                    stateView2.setVisibility(View.GONE);
                    sendStateView = (ImageView) findViewById(R.id.chat_send_stateview);
                } else {
                    sendStateLayout = stateView2;
                    stateView.setVisibility(View.GONE);
                    sendStateLayout.setVisibility(View.VISIBLE);
                    sendStateView = (ImageView) findViewById(R.id.chat_send_stateview2);
                }
            }
            // A row starts a new run when its time label shows or the previous message is type 10.
            // Otherwise it is a repeat only if the previous message has the same creator uid, and
            // then its name and avatar are hidden. Example: two messages from one uid 30 s apart
            // make the second a repeat.
            if (updateTimeLabel() || (prevMessage != null && prevMessage.getMsgType() == 10)) {
                isRepeat = false;
            } else if (prevMessage != null && prevMessage.getCreatorUid() == message.getCreatorUid()) {
                isRepeat = true;
                if (nameText != null) {
                    nameText.setVisibility(View.GONE);
                }
                if (avatarLayout != null) {
                    avatarLayout.setVisibility(View.GONE);
                }
            }

            // The parent of mainLayout must be a RelativeLayout, or this cast fails.
            RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainLayout
                    .getLayoutParams();
            // Repeats get the repeat top margin. List mode 1 with another user's message and
            // nicknames shown gets chat_mainlayout_margin_top. Every other case gets the userinfo
            // margin.
            if (isRepeat) {
                mainLayoutParams.topMargin = AppUtils
                        .getDimensionPx(R.dimen.chat_mainlayout_repeat_margin_top);
            } else if (listMode == 1 && !isSelf && chatManager != null && chatManager.getAlbum().getDisplayNickname() == 1) {
                mainLayoutParams.topMargin = AppUtils.getDimensionPx(R.dimen.chat_mainlayout_margin_top);
            } else {
                mainLayoutParams.topMargin = AppUtils
                        .getDimensionPx(R.dimen.chat_mainlayout_userinfo_margin_top);
            }
            // The side toward the avatar gets the margin and the far side is zeroed. Repeats use
            // the repeat margin; other rows use the gif or normal margin according to isGifType.
            if (isRepeat) {
                if (isSelf) {
                    mainLayoutParams.leftMargin = 0;
                    mainLayoutParams.rightMargin = AppUtils
                            .getDimensionPx(R.dimen.chat_mainlayout_repeat_margin);
                } else {
                    mainLayoutParams.rightMargin = 0;
                    mainLayoutParams.leftMargin = AppUtils
                            .getDimensionPx(R.dimen.chat_mainlayout_repeat_margin);
                }
            } else {
                if (isSelf) {
                    mainLayoutParams.leftMargin = 0;
                    if (isGifType()) {
                        mainLayoutParams.rightMargin = AppUtils
                                .getDimensionPx(R.dimen.chat_mainlayout_margin_gif);
                    } else {
                        mainLayoutParams.rightMargin = AppUtils
                                .getDimensionPx(R.dimen.chat_mainlayout_margin);
                    }
                } else {
                    mainLayoutParams.rightMargin = 0;
                    if (isGifType()) {
                        mainLayoutParams.leftMargin = AppUtils
                                .getDimensionPx(R.dimen.chat_mainlayout_margin_gif);
                    } else {
                        mainLayoutParams.leftMargin = AppUtils.getDimensionPx(R.dimen.chat_mainlayout_margin);
                    }
                }
            }
            mainLayout.setLayoutParams(mainLayoutParams);

            if (avatarLayout != null) {
                // The parent of avatarLayout must be a LinearLayout. The top margin is 0 only in
                // the same case that gave mainLayout chat_mainlayout_margin_top.
                LinearLayout.LayoutParams avatarParams = (LinearLayout.LayoutParams) avatarLayout
                        .getLayoutParams();
                if (isRepeat || listMode != 1 || isSelf || chatManager == null || chatManager.getAlbum().getDisplayNickname() != 1) {
                    avatarParams.topMargin = AppUtils
                            .getDimensionPx(R.dimen.chat_mainlayout_userinfo_margin_top);
                } else {
                    avatarParams.topMargin = 0;
                }
                avatarLayout.setLayoutParams(avatarParams);
            }
        }
    }

    /**
     * True for messageType 70, 71, 30 or 31, the adapter-set variant rather than the message's own
     * type.
     */
    private boolean isGifType() {
        boolean flag = false;
        if (messageType == 70 || messageType == 71
                || messageType == 30 || messageType == 31) {
            flag = true;
        }
        return flag;
    }

    /**
     * Subclass hook, called after the avatar is loaded and before the send state is shown.
     */
    protected void onBindContent() {
    }

    /**
     * Row long-press callback that receives a view, the row layout and the message.
     */
    public interface LongClickListener {

        public void onMessageLongClick(View view, View itemLayout, JyMessage commonItem);
    }

    /**
     * No-op hook for subclasses.
     */
    public void onStateChanged(int state) {
    }
}
