/*
 * Runs the input bar under a feed detail screen: a text box with a send button, plus mode buttons
 * that either start another activity (camera, album) or show a mode fragment (record, emoji) in a
 * panel below the message list. The host must call setFragmentManager, setMessageContainer,
 * setPanelContainer and setFragmentContainer before any panel method runs, because hideInputPanel,
 * showKeyboard and applyPanelLayout use those objects directly. selectedModeId and currentFragment
 * are shared by onClick, removeCurrentFragment and showKeyboard. The layout weights of the two
 * containers decide how the space is split. Keyboard visibility reports arrive through
 * onKeyboardHeightChanged, and sending builds a GroupChatMessage that goes to
 * FeedCommands.requestFeedCommentAdd.
 */
package com.obdarex.qinjian.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CameraActivity;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.grid.VisibilityCallback;
import com.obdarex.qinjian.feed.CurrentUserCache;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.fragment.FeedDetailModeBaseFragment;
import com.obdarex.qinjian.fragment.FeedDetailModeEmojiFragment;
import com.obdarex.qinjian.fragment.FeedDetailModeRecordFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.sdk.util.TaskRunner;

/**
 * 定制化留言尾部布局
 */

public class CustomFeedDetailModeLayout extends LinearLayout implements
        OnClickListener, VisibilityCallback {
    /**
     * Used as the Logger tag; it holds the runtime class name, so a subclass logs under its own
     * name.
     */
    protected String tag = this.getClass().getSimpleName();;
    JyAtLimitEditText inputEditText;
    TextView sendButton;

    private View keyboardLayout;
    private ViewGroup messageContainer;
    ViewGroup panelContainer;
    private FrameLayout fragmentContainer;
    long feedId;
    long targetId;
    private String sourceName;
    long replyToId;
    private String replyToName;
    private String sourceTag;
    String sourceExtra;
    long timestamp;
    private int selectedModeId;
    private int sourceType;//0：世界模式；1：群模式；2：单聊模式

    boolean keyboardVisible;// 键盘弹出状态

    /**
     * Debounce state read and updated only by isValidClick; an id of 0 means no click has been
     * recorded yet.
     */
    private long lastClickTime = 0l;
    private int lastClickId = 0;

    Activity activity;
    FragmentManager fragmentManager;
    FeedDetailModeBaseFragment currentFragment = null;
    boolean fromModeSwitch = false; //用于是否再次弹开键盘

    /**
     * Maps each mode button's view id to the fragment class it shows; null means that button
     * starts an activity instead. The keys are also the full set of buttons that get click
     * listeners and have their selection reset. The map is static, so every instance shares it.
     */
    private static SparseArrayCompat<Class<? extends FeedDetailModeBaseFragment>> fragmentClasses = new SparseArrayCompat<Class<? extends FeedDetailModeBaseFragment>>();
    static {
        fragmentClasses.put(R.id.feeddetail_mode_camera, null);
        fragmentClasses.put(R.id.feeddetail_mode_record, FeedDetailModeRecordFragment.class);
        fragmentClasses.put(R.id.feeddetail_mode_systemalbum, null);
        fragmentClasses.put(R.id.feeddetail_mode_emoji, FeedDetailModeEmojiFragment.class);
    }

    public CustomFeedDetailModeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor goes through initView, which casts the context to Activity, so
        // inflating this view with a non-Activity context throws ClassCastException.
        initView(context);
    }

    public CustomFeedDetailModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomFeedDetailModeLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    public void initView(Context context) {
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.feed_detailmode_choice, this);
        keyboardLayout = findViewById(R.id.feeddetail_keybord_layout);
        keyboardLayout.setVisibility(VISIBLE);

        sendButton = (TextView) findViewById(R.id.feeddetail_send_button);
        sendButton.setOnClickListener(this);
        inputEditText = (JyAtLimitEditText) findViewById(R.id.feeddetail_edittext);
        inputEditText.setAnchorIndex(120);
        inputEditText.setLimitListener(new FeedDetailLimitListener(this));
        inputEditText.setOnTouchListener(new FeedDetailTouchListener(this));
        inputEditText.setOnEditorActionListener(new FeedDetailEditorActionListener(this));
        inputEditText.addTextChangedListener(new FeedDetailTextWatcher(this));

        // The send button starts disabled; sendButton is package-visible, so the helper listeners
        // that receive this layout can reach it.
        sendButton.setEnabled(false);
        sendButton.setSelected(false);
    }

    /** After an @-member pick: the panel closes and editing goes on with the keyboard. */
    public void stopRefresh() {
        showKeyboard();
    }

    /**
     * Closes any mode panel and the soft keyboard, gives all space back to the message list,
     * restores the default hint and emoji icon, and deselects every mode button.
     */
    public void hideInputPanel() {

        setInputHint(getContext().getResources().getString(R.string.chat_input_hint));

        removeCurrentFragment();
        // Both containers must sit in a LinearLayout, because their params are cast to
        // LinearLayout.LayoutParams.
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

        ((ImageView)findViewById(R.id.feeddetail_mode_emoji)).setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
        // Every key in fragmentClasses must exist in this layout's view tree, or findViewById
        // returns null and setSelected throws.
        for(int i = 0; i < fragmentClasses.size(); i++) {
            findViewById(fragmentClasses.keyAt(i)).setSelected(false);
        }
    }

    /**
     * A mode fragment is found by the tag clazz.getSimpleName(), so it must have been added under
     * that tag to be removed here. currentFragment is cleared only when such a fragment is found.
     * selectedModeId returns to -1 whenever it was not already -1, and this includes camera and
     * album, which have no class.
     */
    private void removeCurrentFragment() {
        if (selectedModeId != -1) {
            Class<? extends FeedDetailModeBaseFragment> clazz = fragmentClasses.get(selectedModeId);
            if (clazz != null) {
                Fragment fr = fragmentManager.findFragmentByTag(clazz.getSimpleName());
                if (fr != null) {
                    // commitAllowingStateLoss lets the removal run even after the activity has
                    // saved its state, when commit would throw IllegalStateException.
                    fragmentManager.beginTransaction().remove(fr).commitAllowingStateLoss();
                    currentFragment = null;
                }
            }
            selectedModeId = -1;
        }
    }

    /**
     * With keyboardShown, the panel gets the fixed feeddetail_modekeyboard_height and the message
     * list (height 0, weight 1) takes the rest. For example, a 1000px parent with a 300px panel
     * leaves 700px for messages. Otherwise the message list goes back to full height and the panel
     * to 0.
     */
    void applyPanelLayout(int index, boolean keyboardShown) {
        LayoutParams messageParams = (LayoutParams) messageContainer.getLayoutParams();
        LayoutParams panelParams = (LayoutParams) panelContainer.getLayoutParams();
        if (keyboardShown) {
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

        // postInvalidate queues the redraw on the UI thread, so it also works when called from
        // another thread.
        messageContainer.postInvalidate();
        panelContainer.postInvalidate();
    }

    /**
     * 显示键盘
     * <p/>
     * selectedModeId表示当前输入框的编辑状态，如果是-1，说明
     * 当前输入框处于编辑状态；如果不是-1，说明当前输入框处于非编辑状态。
     */
    final void showKeyboard() {
        // Removing the fragment first puts selectedModeId back to -1, which marks the box as being
        // edited with the keyboard.
        removeCurrentFragment();

        LayoutParams messageParams = (LayoutParams) messageContainer.getLayoutParams();
        LayoutParams panelParams = (LayoutParams) panelContainer.getLayoutParams();
        messageParams.weight = 1;
        messageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        messageContainer.setLayoutParams(messageParams);

        panelParams.height = 0;
        panelContainer.setLayoutParams(panelParams);

        AppUtils.toggleKeyboard();
        keyboardLayout.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();

        ((ImageView)findViewById(R.id.feeddetail_mode_emoji)).setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
        for(int i = 0; i < fragmentClasses.size(); i++) {
            findViewById(fragmentClasses.keyAt(i)).setSelected(false);
        }
    }

    /**
     * Reopens the keyboard only when no mode panel is selected, so an open record or emoji panel
     * is left in place.
     */
    public void restoreKeyboard() {
        if (selectedModeId == -1) {
            showKeyboard();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Mode buttons get their listener here rather than in initView. Android calls
        // onFinishInflate only when this view itself comes from an XML layout.
        if (fragmentClasses.size() > 0) {
            for(int i = 0; i < fragmentClasses.size(); i++) {
                findViewById(fragmentClasses.keyAt(i)).setOnClickListener(this);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // A true result means this click came within 500 ms of the previous one, and it is
        // dropped.
        if (isValidClick(v)) {
            return;
        }
        fromModeSwitch = false; //默认用户切换模式退出时不需要再次弹出键盘


        switch (v.getId()) {
            case R.id.feeddetail_send_button:
                trySend();
                break;
            case R.id.feeddetail_mode_camera:
                // Camera and album have no panel fragment; after starting the other activity the
                // panel is closed.
                CameraActivity.startForResult(activity, 1, 0x2);
                hideInputPanel();
                break;
            case R.id.feeddetail_mode_systemalbum:
                PictureActivity.startPickWithSize(activity, 2, 2, 1);
                hideInputPanel();
                break;
            default:
                // The default branch handles record, emoji and any other clicked id.
                fromModeSwitch = true; //用户切换输入框模式时需要再次弹出键盘

                // While emoji mode is chosen, the emoji button shows a keyboard icon, and tapping
                // it again goes back to typing.
                if (v.getId() == R.id.feeddetail_mode_emoji) {
                    ((ImageView)findViewById(R.id.feeddetail_mode_emoji)).setImageResource(R.drawable.button_jianpan_s_m);
                } else {
                    ((ImageView)findViewById(R.id.feeddetail_mode_emoji)).setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
                }

                // Only the clicked mode button stays selected; all other buttons are deselected.
                for(int i = 0; i < fragmentClasses.size(); i++) {
                    int modeId = fragmentClasses.keyAt(i);
                    if(modeId == v.getId()) {
                        findViewById(modeId).setSelected(true);
                    }else {
                        findViewById(modeId).setSelected(false);
                    }
                }

                // A second tap on emoji while the emoji fragment is showing returns to the
                // keyboard. The explicit resets cover the case where removeCurrentFragment did not
                // find the fragment by its tag.
                if(v.getId() == R.id.feeddetail_mode_emoji && currentFragment instanceof FeedDetailModeEmojiFragment) {
                    showKeyboard();
                    currentFragment = null;
                    selectedModeId = -1;
                }else {
                    selectedModeId = v.getId();
                    Class<? extends FeedDetailModeBaseFragment> clazz = fragmentClasses.get(selectedModeId);
                    if (clazz != null) {
                        // A new fragment is built only when there is none or it has a different
                        // class; tapping record again while record is showing changes only the
                        // selection.
                        if (currentFragment == null || !TextUtils.equals(clazz.getSimpleName(), currentFragment.getClass().getSimpleName())) {
                            currentFragment = FeedDetailModeBaseFragment.newInstance(clazz, fragmentContainer, inputEditText, feedId, targetId, sourceType,
                                                                    sourceName, replyToId, sourceTag, sourceExtra, timestamp,this);

                            if (currentFragment != null) {
                                // selectedModeId already holds the clicked id, so the text row
                                // stays visible for emoji and is hidden for record.
                                keyboardLayout.setVisibility(isKeyboardMode() ? View.VISIBLE : View.GONE);
                                AppUtils.hideKeyboard(activity);
                                inputEditText.clearFocus();
                                //需要延迟执行，否则inputEditText清除焦点事件响应未完成
                                postDelayed(new FeedDetailShowFragmentTask(this,v), 100l);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sending is allowed if the file store has a reminder for targetId or the user has a profile;
     * otherwise a dialog is shown. When feedId is 0 or less, nothing happens. For non-empty text,
     * sendMessage has already called hideInputPanel, so the panel is closed twice; for empty text
     * only the call here closes it.
     */
    final void trySend() {
        if (SingletonManager.getInstance().getFileStore().containsReminder(targetId) || CurrentUserCache.getInstance().hasProfile()) {
            if (feedId > 0) {
                sendMessage(inputEditText.getPlainText().toString());
                hideInputPanel();
            }
        } else {
            showNotJoinedDialog();
        }
    }

    /**
     * Modes where the text row stays usable: emoji, or no mode (-1).
     */
    public boolean isKeyboardMode() {
        return selectedModeId == R.id.feeddetail_mode_emoji || selectedModeId == -1;
    }

    protected void showNotJoinedDialog() {
        HintDialog dialog = new HintDialog(activity).buildTwoButtonDialog();
        dialog.setMessage(AppUtils.getLocalizedString(R.string.world_unWorldUserinfo));
        dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.world_settingworlduserinfo), 0, this.getResources().getColor(R.color.c2), new GroupConfirmClickListener(this, dialog));
        dialog.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0, 0, new TaskProcessor(this, dialog));
        dialog.dismissDelayed();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setPanelContainer(ViewGroup panelContainer) {
        this.panelContainer = panelContainer;
    }

    public void setMessageContainer(ViewGroup messageContainer) {
        this.messageContainer = messageContainer;
    }


    public void setFeedId(long id) {
        this.feedId = id;
    }

    /**
     * The edit text keeps the group id only when the file store has a reminder for it; otherwise
     * it is reset to 0. Must run after initView, because it uses inputEditText.
     */
    public void setTargetId(long inTargetId) {
        targetId = inTargetId;
        inputEditText.setGroupId(inTargetId);
        if (!SingletonManager.getInstance().getFileStore().containsReminder(inTargetId)) {
            inputEditText.setGroupId(0);
        }
    }

    /**
     * Passing (0, null) clears the reply; replyToName is used only when sendMessage fills in the
     * nickname fields.
     */
    public void setReplyTarget(long pId, String pName) {
        this.replyToId = pId;
        this.replyToName = pName;
    }

    public void setTimestamp(long pTime){
        this.timestamp = pTime;
    }


    public void setFragmentContainer(FrameLayout container) {
        fragmentContainer = container;
    }


    /**
     * A null hint is ignored, so the current hint stays.
     */
    public void setInputHint(String hint) {
        if (hint != null) {
            inputEditText.setHint(hint);
        }
    }

    /**
     * Returns true for a click to drop. The first click only records its id and time. Later clicks
     * are dropped if they come 500 ms or less after the previous click, whatever their id, and
     * each one resets the timer. For example, taps at 0, 300 and 700 ms: the first passes, the tap
     * at 300 is dropped, and the tap at 700 is also dropped because it is only 400 ms after the
     * tap at 300. A null view counts as passing.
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
     * h and oldh are only logged. When the keyboard goes away for a reason other than a mode tap,
     * the panel is closed on a later loop pass. fromModeSwitch is cleared on every call, so it
     * covers only the first keyboard event after a mode tap.
     */
    public void onKeyboardHeightChanged(boolean bVisible, int h, int oldh) {
        Logger.d(tag,"keybordHeightChagned bVisible:"+bVisible +",h:"+h + ",oldh:"+oldh);
        keyboardVisible = bVisible;
        if(!keyboardVisible&&!fromModeSwitch) {
            post(new HideInputPanelTask(this));

        }
        fromModeSwitch = false;  //切换模式时防止二次弹出键盘
    }

    /**
     * 发送留言
     *
     * @param message 留言内容
     */
    public void sendMessage(String message) {
        // Empty or null text is ignored, with no side effects.
        if (!TextUtils.isEmpty(message)) {
            GroupChatMessage chatMsg = new GroupChatMessage();
            chatMsg.setUid(SessionManager.getInstance().getUid());
            chatMsg.setNewsId(feedId);
            chatMsg.setGroupId(targetId);
            chatMsg.setMsgType(1);
            chatMsg.setContent(message);
            chatMsg.setReplyUid(replyToId);
            // Mention uids are read from the message text itself.
            chatMsg.setAtUids(MentionUtils.joinUserIds(message));
            chatMsg.setTime(timestamp);


            // Nickname, avatar and reply nickname come from the current profile only when targetId
            // has no reminder in the file store.
            if (!SingletonManager.getInstance().getFileStore().containsReminder(targetId)) {
                chatMsg.setNick(CurrentUserCache.getInstance().getProfile().getName());
                chatMsg.setAvatar(CurrentUserCache.getInstance().getProfile().getAvatar());
                chatMsg.setReplyNick(replyToName);
            }

            FeedCommands.requestFeedCommentAdd(chatMsg);
            // After the request is made, the input is cleared, the panel closed and the reply
            // target reset, so the next message is not sent as a reply.
            inputEditText.getEditableContent().clear();
            hideInputPanel();
            setReplyTarget(0, null);
        }
    }

    public void sendPendingText(String url) {
        // The link is handed to SaveLinkTask through TaskRunner, and the panel closes at once
        // without waiting for that task.
        TaskRunner.dispatch(new SaveLinkTask(this, url),false);
        hideInputPanel();
    }

    @Override
    public void onShow() {
        // Showing starts with the panel closed and no reply target.
        hideInputPanel();
        setReplyTarget(0, null);
    }

    public JyAtEditText getInputEditText() {
        return this.inputEditText;
    }

    @Override
    public void onHide() {
        // Text still in the input is sent when the view hides, if the user may send; sendMessage
        // ignores empty text.
        if (SingletonManager.getInstance().getFileStore().containsReminder(targetId) || CurrentUserCache.getInstance().hasProfile()) {
            sendMessage(inputEditText.getPlainText().toString());
        }
    }
}
