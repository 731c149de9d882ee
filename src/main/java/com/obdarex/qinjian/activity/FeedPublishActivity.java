/*
 * Composes a group feed post from a text field with emoji and @-mention input, plus attachment
 * blocks (album, songs, vote, schedule, video, text card) that sit as FeedBaseLayout children of
 * rootLayout. Each attachment button launches a picker activity with a CASE_* request code.
 * onActivityResult turns the returned extras into a content entity and passes it to
 * FeedLayoutFactory.addItem. collectContent rebuilds the shared draft NewsItem from the text and
 * those children, and updateSendButton reads that draft to enable or disable sending. The
 * lifecycle methods forward pause, resume and destroy to the child layouts, and pausing also
 * collapses the emoji panel and hides the soft keyboard.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GeoPoint;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.core.process.db.entity.ImageElement;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.core.process.db.entity.SongShareMessage;
import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.core.process.db.entity.TextMessage;
import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.fragment.ChatModeEmojiFragment;
import com.obdarex.qinjian.fragment.EmojiconGridFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.MentionUtils;
import com.obdarex.qinjian.views.JyAtLimitEditText;
import com.obdarex.qinjian.views.JyKeyBoardLayout;
import com.obdarex.qinjian.views.feed.publish.FeedBaseLayout;
import com.obdarex.qinjian.views.feed.publish.FeedImageLayout;
import com.obdarex.qinjian.views.feed.publish.FeedLayoutFactory;
import com.obdarex.qinjian.views.feed.publish.FeedMusicLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态发布Activity
 */
public class FeedPublishActivity extends QinJianBaseActivity
        implements View.OnClickListener, View.OnTouchListener, EmojiconGridFragment.OnEmojiconSelectedListener,
        com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Request codes for the launched pickers. onActivityResult routes each result by this value
     * alone, so every code must be distinct. CASE_BACK results finish this screen when the
     * returned intent asks for it.
     */
    static final int CASE_BACK = 0;
    private static final int CASE_LOCATION = 1;
    private static final int CASE_IMAGE = 2;
    private static final int CASE_SONG = 3;
    private static final int CASE_VOTE = 4;
    private static final int CASE_SCHEDULE = 5;

    private static final int CASE_VIDEO = 6;
    private static final int CASE_TEXTCARD = 7;
    private static final int CASE_AT_MEMBERS = 99;

    /**
     * Read from the launch intent in initData, with -1 when absent, and handed to the text field
     * before any mention lookups.
     */
    public long groupId;
    public String groupName;

    private LinearLayout rootLayout;

    private View locationLayout;
    private TextView locationText;
    private ImageView locationRemoveButton;
    private ImageView locationIcon;

    private ImageView emojiButton, imageButton, songButton, scheduleButton,
            voteButton, videoButton, textCardButton;

    private TextView sendButton;

    /**
     * Runs the delayed emoji-panel height task so it fires after the keyboard has been asked to
     * hide.
     */
    private Handler delayHandler = new Handler();
    private static final int EMOJI_LAYOUT_OPENED = 2;
    static final int EMOJI_LAYOUT_CLOSED = 1;
    /**
     * Either EMOJI_LAYOUT_CLOSED or EMOJI_LAYOUT_OPENED. toggleEmojiPanel flips it, the back key
     * and onPause reset it, and setInputMode keeps the emoji button icon in step with it.
     */
    private int inputMode = EMOJI_LAYOUT_CLOSED;
    private JyKeyBoardLayout keyboardLayout;
    ViewGroup emojiContainer;
    JyAtLimitEditText editText;

    private EmojiconGridFragment emojiFragment;

    /**
     * Rebuilt by collectContent on every send-button update. Only its content list is cleared
     * there, so the address and coordinates set from the location picker carry over between
     * rebuilds.
     */
    NewsItem draft = new NewsItem();
    Handler handler;

    /**
     * The groupNo argument is stored under key_feed_param_groupname, and initData reads it back
     * into groupName.
     */
    public static void start(Context ctx, long groupId, String groupNo) {
        Intent intent = new Intent(ctx, FeedPublishActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_feed_param_groupname", groupNo);
        ctx.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private void initData() {
        this.groupId = getIntent().getLongExtra("key_gid", -1L);
        this.groupName = getIntent().getStringExtra("key_feed_param_groupname");
        handler = new FeedPublishHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedpublish);

        // initData must run before initViews, because initViews passes groupId to the text field.
        initData();
        initViews();
    }

    private void initTitleBar() {

        TextView backText = (TextView) findViewById(R.id.title_left_text);
        sendButton = (TextView) findViewById(R.id.title_right_text);
        TextView middleText = (TextView) findViewById(R.id.title_middle_text);

        backText.setText(R.string.feedpublish_cancel);
        backText.setOnClickListener(new FeedPublishCloseListener(this));

        middleText.setText(R.string.feedpublish_title);

        sendButton.setText(getResources().getString(R.string.selectgroup_send));
        sendButton.setOnClickListener(new FeedPublishSendListener(this));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        initTitleBar();

        keyboardLayout = (JyKeyBoardLayout) findViewById(R.id.feedpublish_root);
        rootLayout = (LinearLayout) findViewById(R.id.feed_root_layout);
        editText = (JyAtLimitEditText) findViewById(R.id.feed_item_text);
        emojiContainer = (ViewGroup) findViewById(R.id.emoji_layout);

        locationText = (TextView) findViewById(R.id.feedpublish_location);
        locationLayout = findViewById(R.id.feedpublish_location_layout);
        locationRemoveButton = (ImageView) findViewById(R.id.feedpublish_location_remove);
        locationIcon = (ImageView) findViewById(R.id.feedpublish_location_icon);

        emojiButton = (ImageView) findViewById(R.id.feedpublish_emoji);
        imageButton = (ImageView) findViewById(R.id.feedpublish_image);
        songButton = (ImageView) findViewById(R.id.feedpublish_song);
        scheduleButton = (ImageView) findViewById(R.id.feedpublish_schedule);
        voteButton = (ImageView) findViewById(R.id.feedpublish_vote);
        videoButton = (ImageView) findViewById(R.id.feedpublish_video);
        textCardButton = (ImageView) findViewById(R.id.feedpublish_textcard);

        locationLayout.setOnClickListener(this);
        locationRemoveButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        songButton.setOnClickListener(this);
        scheduleButton.setOnClickListener(this);
        songButton.setOnClickListener(this);
        voteButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        textCardButton.setOnClickListener(this);

        editText.setGroupId(groupId);
        editText.setOnTouchListener(this);
        // The limit listener calls back when the text changes, which keeps the send button enabled
        // state current as the user types.
        editText.setAnchorIndex(5000);
        editText.setLimitListener(new FeedPublishTextListener(this));
        keyboardLayout.setListener(new FeedPublishKeyboardListener(this));
        // Runs last because it needs sendButton from initTitleBar as well as editText and
        // rootLayout. On a fresh screen there is no text and no child layout, so sending starts
        // disabled.
        updateSendButton();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.feed_item_text:
                // While a finger is down on the text field, its parent is told not to intercept,
                // so the field can scroll its own text. The block is lifted on ACTION_UP.
                // Returning false leaves normal touch handling to the field.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedpublish_location_layout:
                LocationActivity.start(FeedPublishActivity.this, CASE_LOCATION);
                break;
            case R.id.feedpublish_location_remove:
                clearLocation();
                break;
            case R.id.feedpublish_emoji:
                toggleEmojiPanel();
                break;
            case R.id.feedpublish_image:
                // Finds the photos already in an image block. If several image blocks exist, the
                // last one wins because existPhoto is reassigned. The picker may then add up to
                // nine photos in total: with four already present, it is asked for at most five.
                List<JyPhoto> existPhoto = new ArrayList<JyPhoto>();
                for (int i = 0; i < rootLayout.getChildCount(); i++) {
                    View child = rootLayout.getChildAt(i);
                    if (child instanceof FeedImageLayout) {
                        FeedImageLayout imgLayout = (FeedImageLayout) child;
                        GroupAlbumPart a = (GroupAlbumPart) imgLayout.getItem();
                        List<GroupPhoto> photos = a.getPhotos();
                        existPhoto = JyPhoto.fromDbPhotos(photos);
                    }
                }
                PictureActivity.startPickWithSize(FeedPublishActivity.this, CASE_IMAGE, 2,
                        9 - existPhoto.size());
                break;
            case R.id.feedpublish_song:
                // Passes the songs already in the music block to the picker, or an empty list when
                // there is none.
                ArrayList<SongInfo> lastContent = new ArrayList<SongInfo>();
                for (int i = 0; i < rootLayout.getChildCount(); i++) {
                    View child = rootLayout.getChildAt(i);
                    if (child instanceof FeedMusicLayout) {
                        FeedMusicLayout imgLayout = (FeedMusicLayout) child;
                        SongShareMessage a = (SongShareMessage) imgLayout.getItem();
                        lastContent = a.getSongs();
                    }
                }
                MusicActivity.startForResult(this, CASE_SONG, lastContent);
                break;
            case R.id.feedpublish_vote:
                // Rebuilds draft first so it reflects the current child layouts. The first Vote
                // found is sent for editing, and null means a new vote is created.
                collectContent();
                Vote vote = null;
                if (draft.getContents() != null) {
                    for (ContentPart c : draft.getContents()) {
                        if (c != null && c instanceof Vote) {
                            vote = (Vote) c;
                            break;
                        }
                    }
                }
                MakeVoteActivity.start(this, CASE_VOTE, vote);
                break;
            case R.id.feedpublish_schedule:
                // A schedule is always created fresh, since null is passed instead of an existing
                // one.
                MakeScheduleActivity.start(this, CASE_SCHEDULE, null);
                break;
            case R.id.feedpublish_video:
                FeedVideoActivity.start(this, CASE_VIDEO);
                break;
            case R.id.feedpublish_textcard:
                // Only a TextElement (an earlier text card) is sent for editing. The TextMessage
                // that collectContent builds from the text field is not a TextElement, so it is
                // skipped.
                collectContent();
                TextElement t1 = null;
                if (draft.getContents() != null) {
                    for (ContentPart c : draft.getContents()) {
                        if (c instanceof TextElement) {
                            t1 = (TextElement) c;
                            break;
                        }
                    }
                }
                MakeTextCardActivity.start(this, CASE_TEXTCARD, t1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing resets the emoji state and collapses the panel. onResume only resumes the child
        // layouts, so the user comes back with both panel and keyboard closed.
        onFlingStateChanged(false);
        setInputMode(EMOJI_LAYOUT_CLOSED);
        hideEmojiPanel();
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Child layouts are released before the base class tears down the activity.
        releaseChildLayouts();
        super.onDestroy();
    }

    private void toggleEmojiPanel() {
        editText.requestFocus();
        // The cast requires the emoji container to sit inside a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) emojiContainer.getLayoutParams();
        switch (inputMode) {
            case EMOJI_LAYOUT_CLOSED:
                setInputMode(EMOJI_LAYOUT_OPENED);
                hideKeyboard();
                // The emoji fragment is created and attached only on the first open and reused
                // afterwards. commitAllowingStateLoss avoids an IllegalStateException if the state
                // has already been saved.
                if (emojiFragment == null) {
                    emojiFragment = EmojiconGridFragment.newInstance(this, this, R.layout.fragment_feedemoji,
                            R.layout.feedemojicon_grid, R.layout.feedemojicon_item, 31);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(emojiContainer.getId(), emojiFragment, FeedPublishActivity.class.getSimpleName());
                    ft.commitAllowingStateLoss();
                }
                // The container's layout params are handed to EmojiLayoutHeightTask, which runs
                // 200 ms later, after the keyboard hide has been requested.
                delayHandler.postDelayed(new EmojiLayoutHeightTask(this, p), 200L);
                break;
            case EMOJI_LAYOUT_OPENED:
                setInputMode(EMOJI_LAYOUT_CLOSED);
                // A height of 0 collapses the panel before the keyboard is brought back.
                p.height = 0;
                emojiContainer.setLayoutParams(p);
                showKeyboard();
                break;
            default:
                break;
        }
        emojiContainer.postInvalidate();
    }

    @Override
    public void onEmojiconBackspaceClicked(View postionView) {
        ChatModeEmojiFragment.deleteBackward(editText);
    }

    public void showKeyboard() {
        editText.requestFocus();
        AppUtils.showKeyboard(editText);
    }

    /**
     * Only swaps the emoji button icon. Showing or hiding the panel is left to the callers, who
     * pair this with toggleEmojiPanel or hideEmojiPanel. An unknown mode shows the emoji icon.
     */
    public void setInputMode(int mode) {
        inputMode = mode;
        switch (inputMode) {
            case EMOJI_LAYOUT_CLOSED:
                emojiButton.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
                break;
            case EMOJI_LAYOUT_OPENED:
                emojiButton.setImageResource(R.drawable.button_feed_publish_jianpan);
                break;
            default:
                emojiButton.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
                break;
        }
    }

    final void hideEmojiPanel() {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) emojiContainer.getLayoutParams();
        p.height = 0;
        emojiContainer.setLayoutParams(p);
        emojiContainer.postInvalidate();
    }

    final void hideKeyboard() {
        // Uses the application's input method service together with the text field's window token,
        // so it hides the keyboard for this window.
        InputMethodManager imm = (InputMethodManager) CoreApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CASE_LOCATION:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    GeoPoint gp = (GeoPoint) data.getSerializableExtra("key_loaction");
                    if (gp != null) {
                        // A picked location switches the row to its filled look and shows the
                        // remove button. clearLocation switches it back.
                        locationLayout.setBackgroundResource(R.drawable.feed_publish_location_bg2);
                        locationText.setText(gp.getName());
                        locationText.setTextColor(AppUtils.getResColor(R.color.c1_70_transparent));
                        locationIcon.setImageResource(R.drawable.icon_weizhi_s_m);
                        locationRemoveButton.setVisibility(View.VISIBLE);
                        draft.setAddress(gp.getName());
                        draft.setLatitude(gp.getLongitude());
                        draft.setLongitude(gp.getLatitude());
                    }
                }
                break;
            case CASE_IMAGE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The new album is built from the photos of the last image block plus the new
                    // picks. If the total is under nine, an empty GroupPhoto is appended as an
                    // add-more slot. For example, 3 existing plus 2 new gives 5 photos plus the
                    // slot, while 6 plus 3 gives 9 and no slot.
                    List<JyPhoto> existPhoto = new ArrayList<JyPhoto>();
                    List<JyPhoto> newAddPhoto = data.getParcelableArrayListExtra("key_avatarpath");
                    for (int i = 0; i < rootLayout.getChildCount(); i++) {
                        View child = rootLayout.getChildAt(i);
                        if (child instanceof FeedImageLayout) {
                            FeedImageLayout imgLayout = (FeedImageLayout) child;
                            GroupAlbumPart a = (GroupAlbumPart) imgLayout.getItem();
                            List<GroupPhoto> photos = a.getPhotos();
                            existPhoto = JyPhoto.fromDbPhotos(photos);
                        }
                    }

                    existPhoto.addAll(newAddPhoto);
                    List<GroupPhoto> finalPhotos = JyPhoto.toDbPhotos(existPhoto);
                    if (existPhoto.size() < 9) {// add first or one by one
                        finalPhotos.add(new GroupPhoto());
                    }

                    GroupAlbumPart newAlbum = new GroupAlbumPart();
                    newAlbum.setPhotos(finalPhotos);
                    FeedLayoutFactory.addItem(this, rootLayout, newAlbum);
                    // The image and song cases return here, so super.onActivityResult is skipped
                    // for them, unlike the other cases.
                    return;
                }
                break;
            case CASE_SONG:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    SongInfo newSong = (SongInfo) data.getSerializableExtra("Music");

                    ArrayList<SongInfo> lastContent2 = new ArrayList<SongInfo>();
                    for (int i = 0; i < rootLayout.getChildCount(); i++) {
                        View child = rootLayout.getChildAt(i);
                        if (child instanceof FeedMusicLayout) {
                            FeedMusicLayout imgLayout = (FeedMusicLayout) child;
                            SongShareMessage a = (SongShareMessage) imgLayout.getItem();
                            lastContent2 = a.getSongs();
                        }
                    }
                    // A list that already holds ten entries, counted with any empty slot, refuses
                    // the new song.
                    if (lastContent2.size() == 10) {// full
                        // when
                        // add
                        // song
                        return;
                    }
                    // clear null holder
                    for (int i = lastContent2.size() - 1; i >= 0; i--) {
                        SongInfo song = lastContent2.get(i);
                        if (song.getSongId() == 0) {
                            lastContent2.remove(i);
                        }
                    }
                    lastContent2.add(newSong);
                    // This is true only when the song just added has songId 0 itself, since every
                    // earlier slot was removed above.
                    boolean hasBackHolder = lastContent2.get(lastContent2.size() - 1).getSongId() == 0;
                    if (lastContent2.size() < 10 && !hasBackHolder) {
                        lastContent2.add(new SongInfo());
                    }

                    SongShareMessage sm = new SongShareMessage();
                    sm.setSongs(lastContent2);
                    FeedLayoutFactory.addItem(this, rootLayout, sm);
                    return;
                }
                break;
            case CASE_VOTE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Vote vote = (Vote) data.getSerializableExtra("key_vote_entity");
                    if (vote != null) {
                        FeedLayoutFactory.addItem(this, rootLayout, vote);
                    }
                }
                break;
            case CASE_SCHEDULE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ScheduleMessage sm = (ScheduleMessage) data
                            .getSerializableExtra("key_schedule");
                    if (sm != null) {
                        FeedLayoutFactory.addItem(this, rootLayout, sm);
                    }
                }
                break;
            case CASE_VIDEO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A video is carried as an ImageElement. The video path is stored as both url
                    // and local path, the thumbnail as imgUrl, and the size as width*height text,
                    // for example 640*480. Missing dimensions give 0*0.
                    ImageElement newImage = new ImageElement();
                    String video = data.getStringExtra("key_feed_param_video");
                    String thumb = data.getStringExtra("key_feed_param_image");
                    int w = data.getIntExtra("key_feed_param_img_width", 0);
                    int h = data.getIntExtra("key_feed_param_img_height", 0);
                    newImage.setImgUrl(thumb);
                    newImage.setUrl(video);
                    newImage.setLocalPath(video);
                    newImage.setTime(134L);
                    newImage.setSize(w + "*" + h);
                    FeedLayoutFactory.addItem(this, rootLayout, newImage);
                }
                break;
            case CASE_TEXTCARD:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    TextElement sm = (TextElement) data.getSerializableExtra("key_textcard");
                    if (sm != null) {
                        FeedLayoutFactory.addItem(this, rootLayout, sm);
                    }
                }
                break;
            case CASE_BACK:
                // Closes the composer only when the returned intent sets key_feed_param_finish to
                // true. Any other result leaves it open.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean delete = data.getBooleanExtra("key_feed_param_finish", false);
                    if (delete) {
                        finish();
                    }
                }
                break;
            case CASE_AT_MEMBERS:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Mentions picked from the member list are loaded into the text field. A
                    // refresh task follows 200 ms later on the field's own queue.
                    editText.loadEntityFromIntent(data);
                    editText.postDelayed(new FeedPublishRefreshTask(this), 200L);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onFlingStateChanged(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // While the emoji panel is open, the back key only closes the panel and never reaches
        // super, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && inputMode == EMOJI_LAYOUT_OPENED) {
            setInputMode(EMOJI_LAYOUT_CLOSED);
            hideEmojiPanel();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void clearLocation() {
        locationLayout.setBackgroundResource(R.drawable.feed_publish_location_bg);
        locationRemoveButton.setVisibility(View.GONE);
        locationText.setTextColor(AppUtils.getResColor(R.color.g5));
        locationText.setText(AppUtils.getLocalizedString(R.string.feedpublish_add_location));
        // Icon
        locationIcon.setImageResource(R.drawable.icon_weizhi_n_m);

        draft.setAddress("");
    }

    final void collectContent() {
        // Text is added only when it is non-blank after trimming, but it is stored untrimmed, and
        // the mentioned user ids are taken from that same text. Attachments follow in their
        // on-screen order, so a post with text and a vote yields [TextMessage, Vote].
        draft.getContents().clear();

        String s = editText.getPlainText();
        if (!TextUtils.isEmpty(s.trim())) {
            TextMessage tm = new TextMessage();
            tm.setContent(s);
            draft.addContent(tm);
            draft.setAtUids(MentionUtils.joinUserIds(s));
        }

        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            if (child instanceof FeedBaseLayout) {
                FeedBaseLayout feedLayout = (FeedBaseLayout) child;
                draft.addContent(feedLayout.getItem());
            }
        }
    }

    /**
     * Rebuilds draft as a side effect. Every send-button update therefore also refreshes
     * draft.getContents().
     */
    private boolean hasContent() {
        collectContent();
        return draft.getContents() != null && !draft.getContents().isEmpty();
    }

    public void updateSendButton() {
        // Without content the button is made unclickable and grey (g7); with content it is made
        // clickable and shown in g2.
        if (!hasContent()) {
            sendButton.setClickable(false);
            sendButton.setTextColor(getResources().getColor(R.color.g7));
        } else {
            sendButton.setClickable(true);
            sendButton.setTextColor(getResources().getColor(R.color.g2));
        }
    }

    /**
     * The text was edited: the send button follows whether there is content.
     */
    final void onContentLimitReached() {
        updateSendButton();
    }

    @Override
    public void onEmojiconSelected(com.rockerhieu.emojicon.emoji.Emojicon emojicon) {
        ChatModeEmojiFragment.insertEmojicon(editText, emojicon);
    }

    /**
     * true forwards onResume and false forwards onPause to every FeedBaseLayout child. Other views
     * are skipped.
     */
    private void onFlingStateChanged(boolean show) {
        int count = rootLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = rootLayout.getChildAt(i);
            if (child != null && child instanceof FeedBaseLayout) {
                if (show) {
                    ((FeedBaseLayout) child).onResume();
                } else {
                    ((FeedBaseLayout) child).onPause();
                }
            }
        }
    }

    private void releaseChildLayouts() {
        int count = rootLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = rootLayout.getChildAt(i);
            if (child != null && child instanceof FeedBaseLayout) {
                ((FeedBaseLayout) child).onDestroy();
            }
        }
    }

}
