/*
 * Runs a simpler feed input bar with a text box and a single emoji button that switches between
 * the keyboard and an emoji panel. inputMode (1 for keyboard, 2 for emoji) is the shared state
 * that onClick flips. The host must set the message and panel containers before any panel method
 * runs. The fragment manager and fragment container have no setter here and are package-visible
 * fields, and currentFragment is the only handle used to remove the panel fragment. Sending builds
 * a GroupChatMessage keyed by setContentId and passes it to FeedCommands.requestFeedCommentAdd.
 */
package com.obdarex.qinjian.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.grid.VisibilityCallback;
import com.obdarex.qinjian.feed.CurrentUserCache;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.fragment.FeedDetailModeBaseFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.util.MentionUtils;

/**
 * 定制化留言尾部布局
 */

public class CustomFeedDetailWorldLayout extends LinearLayout implements OnClickListener, VisibilityCallback {
    protected String tag = this.getClass().getSimpleName();;
    JyCustomLimitEditText inputEditText;

    private View keyboardLayout;
    private ViewGroup messageContainer;
    ViewGroup panelContainer;
    /**
     * Package-visible so helpers given this layout, such as EmojiFragmentLoader, can reach it.
     */
    FrameLayout fragmentContainer;
    private ImageView emojiButton;
    long feedId;
    long targetId;
    String sourceName;
    long replyToId;
    private String replyToName;
    long timestamp;

    boolean keyboardVisible;// 键盘弹出状态
    private int inputMode = 1; //1:键盘输入模式 2：表情输入模式

    //防快速点击变量
    boolean isClickHandled = false;
    private long lastClickTime = 0l;
    private int lastClickId = 0;

    Activity activity;
    FragmentManager fragmentManager;
    /**
     * removeCurrentFragment removes by this reference, so a fragment added elsewhere must be
     * stored here or it is never removed.
     */
    FeedDetailModeBaseFragment currentFragment;

    public CustomFeedDetailWorldLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CustomFeedDetailWorldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * 初始化控件
     *
     * @param context
     */
    public void initView(Context context) {
        // Inflating needs an Activity context; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feed_detailworld_choice, this);
        keyboardLayout = findViewById(R.id.feeddetail_keybord_layout);
        emojiButton = (ImageView) findViewById(R.id.feeddetail_world_emoji);
        emojiButton.setOnClickListener(this);
        inputEditText = (JyCustomLimitEditText) findViewById(R.id.feeddetail_world_edittext);
        // Input is capped at 120 characters.
        inputEditText.setMaxLength(120);
        inputEditText.setOnTouchListener(new WorldTouchListener(this));
        inputEditText.setOnEditorActionListener(new WorldEditorActionListener(this));
    }

    /**
     * Closes the panel and keyboard and gives the message list all the space; inputMode and the
     * emoji icon are not changed here.
     */
    public void hideInputPanel() {
        removeCurrentFragment();
        LayoutParams messageParams = (LayoutParams) messageContainer.getLayoutParams();
        LayoutParams panelParams = (LayoutParams) panelContainer.getLayoutParams();
        messageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        messageParams.weight = 1;
        messageContainer.setLayoutParams(messageParams);

        panelParams.height = 0;
        panelParams.weight = 0;
        panelContainer.setLayoutParams(panelParams);
        keyboardLayout.setVisibility(VISIBLE);
        inputEditText.clearFocus();
        AppUtils.hideKeyboard(activity);
    }

    private void removeCurrentFragment() {
        if(currentFragment != null) {
            // commitAllowingStateLoss avoids IllegalStateException when the removal happens after
            // the activity has saved its state.
            fragmentManager.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            currentFragment = null;
        }
    }

    /**
     * With keyboardShown, the panel takes the fixed keyboard-height dimension and the message list
     * fills the rest; otherwise the panel height is set to 0.
     */
    final void applyPanelLayout(int index, boolean keyboardShown) {
        LayoutParams messageParams = (LayoutParams) messageContainer.getLayoutParams();
        LayoutParams panelParams = (LayoutParams) panelContainer.getLayoutParams();
        if(keyboardShown) {
            messageParams.weight = 1;
            messageParams.height = 0;
            messageContainer.setLayoutParams(messageParams);

            panelParams.weight = 0;
            panelParams.height =AppUtils.getDimensionPx(R.dimen.feeddetail_modekeyboard_height);
            panelContainer.setLayoutParams(panelParams);
        } else {
            messageParams.weight = 1;
            messageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            messageContainer.setLayoutParams(messageParams);

            panelParams.height = 0;
            panelContainer.setLayoutParams(panelParams);
        }

        messageContainer.postInvalidate();
        panelContainer.postInvalidate();
    }

    /**
     * 显示键盘
     */
    final void showKeyboard() {

        removeCurrentFragment();

        LayoutParams messageParams = (LayoutParams) messageContainer.getLayoutParams();
        LayoutParams panelParams = (LayoutParams) panelContainer.getLayoutParams();
        messageParams.weight = 1;
        messageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        messageContainer.setLayoutParams(messageParams);

        panelParams.height = 0;
        panelContainer.setLayoutParams(panelParams);

        // The fragment is removed first, so the emoji panel never stays open under the keyboard.
        AppUtils.toggleKeyboard();
        keyboardLayout.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
    }

    public void setPanelContainer(ViewGroup panelContainer) {
        this.panelContainer = panelContainer;
    }

    public void setMessageContainer(ViewGroup messageContainer) {
        this.messageContainer = messageContainer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public void onClick(View v) {
        // A true result is a click within 500 ms of the previous one, and it is ignored.
        if (isValidClick(v)) {
            return;
        }
        isClickHandled = true;

        // Only the emoji button is handled; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.feeddetail_world_emoji:
                // In mode 1 the keyboard is hidden and the emoji fragment is loaded 100 ms later.
                // In mode 2 the icon and mode go back to the keyboard.
                if (inputMode == 1) {
                    emojiButton.setImageResource(R.drawable.button_jianpan_s_m);
                    inputMode = 2;
                    AppUtils.hideKeyboard(activity);
                    //需要延迟执行，否则inputEditText清除焦点事件响应未完成
                    postDelayed(new EmojiFragmentLoader(this, v), 100l);
                } else {
                    emojiButton.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
                    inputMode = 1;
                    showKeyboard();
                    break;
                }
        }
    }

    /**
     * The same rule as the mode layout: a reminder for targetId or a user profile is required, and
     * feedId must be positive. Raw getText is sent here.
     */
    final void trySend() {
        if (SingletonManager.getInstance().getFileStore().containsReminder(targetId) || CurrentUserCache.getInstance().hasProfile()) {
            //feedId的值不大于0时，不允许留言
            if (feedId > 0) {
                sendMessage(inputEditText.getText().toString());
                hideInputPanel();
            }
        } else {
            showNotJoinedDialog();
        }
    }

    /**
     * The confirm and cancel listeners each receive this layout and the dialog.
     */
    protected void showNotJoinedDialog() {
        HintDialog dialog = new HintDialog(activity).buildTwoButtonDialog();
        dialog.setMessage(AppUtils.getLocalizedString(R.string.world_unWorldUserinfo));
        dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.world_settingworlduserinfo), 0, this.getResources().getColor(R.color.c2), new GroupJoinClickListener(this, dialog));
        dialog.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0, 0, new DismissClickListener(this, dialog));
        dialog.dismissDelayed();
    }

    /**
     * The first click passes. Any later click within 500 ms of the previous one, whatever its id,
     * is dropped and resets the timer, so taps at 0, 300 and 700 ms pass only the first.
     */
    protected boolean isValidClick(View v) {
        if (v == null) {
            return false;
        }

        if (lastClickId == 0) {
            lastClickId = v.getId();
            lastClickTime = System.currentTimeMillis();
        } else {
            int vid = v.getId();
            long currentTime = System.currentTimeMillis();
            if (vid == lastClickId) {
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime;
                    return false;
                } else {
                    lastClickTime = currentTime;
                    return true;
                }

            } else {
                if (currentTime - lastClickTime > 500L) {
                    lastClickTime = currentTime;
                    lastClickId = vid;
                    return false;
                } else {
                    lastClickTime = currentTime;
                    lastClickId = vid;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 发送留言
     *
     * @param message 留言内容
     */
    public void sendMessage(String message) {
        // Empty text is ignored. Unlike the mode layout, this method does not close the panel or
        // clear the reply target.
        if (!TextUtils.isEmpty(message)) {
            GroupChatMessage chatMsg = new GroupChatMessage();
            chatMsg.setUid(SessionManager.getInstance().getUid());
            chatMsg.setContentId(feedId);
            chatMsg.setGroupId(targetId);
            chatMsg.setMsgType(1);
            chatMsg.setContent(message);
            chatMsg.setReplyUid(replyToId);
            chatMsg.setAtUids(MentionUtils.joinUserIds(message));
            chatMsg.setTime(timestamp);


            // Profile nickname, avatar and reply nickname are added only when targetId has no
            // reminder in the file store.
            if (!SingletonManager.getInstance().getFileStore().containsReminder(targetId)) {
                chatMsg.setNick(CurrentUserCache.getInstance().getProfile().getName());
                chatMsg.setAvatar(CurrentUserCache.getInstance().getProfile().getAvatar());
                chatMsg.setReplyNick(replyToName);
            }

            FeedCommands.requestFeedCommentAdd(chatMsg);
            inputEditText.setText("");
        }
    }

    @Override
    public void onShow() {
        hideInputPanel();
    }


    @Override
    public void onHide() {
        // Unsent text is sent on hide under the same check as trySend, including feedId > 0.
        if ((SingletonManager.getInstance().getFileStore().containsReminder(targetId) || CurrentUserCache.getInstance().hasProfile()) && feedId > 0) {
            sendMessage(inputEditText.getText().toString());
        }
    }
}
