/*
 * Hosts a three-page pager for the feed comment bar. Page 0 is an emoji grid that edits the
 * comment input in place, and pages 1 and 2 are sticker pages where picking a sticker posts a
 * comment straight away. onCreate reads the feed and reply context from the arguments.
 * onPageSelected keeps the highlighted tab and the stored last page in step, and onCreateView
 * restores that page when the view is rebuilt. The send tab posts nothing; it only asks the
 * callback to hide the panel.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.CurrentUserCache;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.phiz.PhizInfo;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.HintDialog;

import java.util.Arrays;
import java.util.List;

public class FeedDetailModeEmojiFragment extends FeedDetailModeBaseFragment
    implements ViewPager.OnPageChangeListener, View.OnClickListener, EmojiconGridFragment.OnEmojiconSelectedListener, PhizFragment.OnPhizSelectListener, com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    private PagerAdapter pagerAdapter;
    private int selectedPage = -1;
    private View[] emojiTabs;
    private TextView sendButton;
    private com.rockerhieu.emojicon.EmojiconRecentsManager pageStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each missing argument falls back to -1 or "". With a feedId of -1, onPhizSelected builds
        // and sends no message.
        feedId = getArguments().getLong("key_feedid", -1L);
        groupId = getArguments().getLong("key_gid", -1L);

        commentType = getArguments().getInt("key_feedcommenttype", -1);
        commentContent = getArguments().getString("key_feedcommentcontent", "");
        replyUid = getArguments().getLong("key_feedreplyuid", -1L);
        imageSize = getArguments().getString("key_feedimgsize", "");
        atUids = getArguments().getString("key_feedatuids", "");
        time = getArguments().getLong("key_time", -1L);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feeddetail_emojicons, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.emojis_pager);
        pager.setOnPageChangeListener(this);
        // The page order must match emojiTabs and the stored page index: 0 is the emoji grid, and
        // 1 and 2 are sticker pages.
        QinJianBaseFragment[] fragments = new QinJianBaseFragment[3];
        fragments[0] = EmojiconGridFragment.newInstance(this, this,
            R.layout.fragment_feeddetail_emoji, R.layout.feeddetail_emojicon_grid, R.layout.feeddetail_emojicon_item,
            7 * 4 + 3);
        // The two sticker pages differ only in the second argument, 1 versus 2.
        fragments[1] = PhizFragment.newInstance(this.container, 1, this, R.layout.fragment_feeddetail_phiz, R.layout.view_feeddetail_phiz_grid, R.layout.listitem_feeddetail_phiz_item,
            10);
        fragments[2] = PhizFragment.newInstance(this.container, 2, this, R.layout.fragment_feeddetail_phiz, R.layout.view_feeddetail_phiz_grid, R.layout.listitem_feeddetail_phiz_item,
            10);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new EmojiPagerAdapter(
            getChildFragmentManager(),
            Arrays.asList(fragments));
        pager.setAdapter(pagerAdapter);
        emojiTabs = new View[3];
        emojiTabs[0] = rootView.findViewById(R.id.emojis_tab_0);
        emojiTabs[1] = rootView.findViewById(R.id.emojis_tab_1);
        emojiTabs[2] = rootView.findViewById(R.id.emojis_tab_2);

        for (int i = 0; i < emojiTabs.length; i++) {
            // Each tab listener gets the pager and its own index, so tab i is bound to page i.
            emojiTabs[i].setOnClickListener(new EmojiTabClickListener(this, pager, i));
        }
        pageStore = com.rockerhieu.emojicon.EmojiconRecentsManager.getInstance(rootView.getContext());
        // restore the last selected page
        this.selectedPage = -1;
        int selectedPage = pageStore.getRecentPage();
        // A new pager already sits on page 0, so moving it to 0 reports no selection; the handler
        // is called directly instead.
        if (selectedPage == 0) {
            onPageSelected(selectedPage);
        } else {
            // For other pages, the non-animated move fires onPageSelected, which highlights the
            // tab and stores the page again.
            pager.setCurrentItem(selectedPage, false);
        }

        sendButton = (TextView) rootView.findViewById(R.id.emojis_tab_send);
        sendButton.setText(R.string.recorder_send);
        sendButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Replaces the selected range with the emoji text, or inserts it at the caret when start
     * equals end; with no selection (start < 0) it appends. min and max cover selections made
     * backwards: a selection from 5 to 2 replaces the range 2..5. Null arguments are ignored.
     */
    public static void insertEmoji(EditText editText, com.rockerhieu.emojicon.emoji.Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end),
                emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    /**
     * Does nothing when the text is empty or the caret is at position 0. Otherwise it hands a DEL
     * key to the field, so the field's own key handling does the delete.
     */
    public static void handleBackspace(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return;
        }
        if (Selection.getSelectionEnd(editText.getText()) > 0) {
            sendDeleteKey(editText);
        }
    }

    private static void sendDeleteKey(EditText editText) {
        // Only the ACTION_DOWN event is dispatched; no matching ACTION_UP is sent.
        KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the current page again changes nothing.
        if (selectedPage == position) {
            return;
        }

        // Positions outside 0..2 are ignored, so the highlight and the stored page stay as they
        // were.
        switch (position) {
            case 0:
            case 1:
            case 2:
                // On the first selection selectedPage is -1, so no earlier tab is un-highlighted.
                if (selectedPage >=0 && selectedPage < emojiTabs.length) {
                    emojiTabs[selectedPage].setSelected(false);
                }
                emojiTabs[position].setSelected(true);
                selectedPage = position;
                // Stored so that the next onCreateView reopens this page.
                this.pageStore.setRecentPage(position);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onEmojiconSelected(com.rockerhieu.emojicon.emoji.Emojicon e) {
        // Returns silently when commentInput is null.
        insertEmoji(commentInput, e);
    }

    // backspace pressed in the emoji grid
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        handleBackspace(commentInput);
    }

    @Override
    public void onClick(View v) {
        // Only the send tab is handled. It sends nothing itself and only asks the callback to hide
        // the panel.
        switch (v.getId()) {
            case R.id.emojis_tab_send:
                if (callback != null) {
                    callback.onHide();
                }
                break;
        }
    }

    @Override
    public void onPhizSelected(PhizInfo phiz) {

        // A user counts as in the group when the file store holds a reminder for groupId.
        // Non-members may still post if they have a profile; that profile's nick and avatar are
        // then attached to the message.
        boolean isInGroup = SingletonManager.getInstance().getFileStore().containsReminder(groupId);
        if (!isInGroup && !CurrentUserCache.getInstance().hasProfile()) {
            showJoinGroupDialog();
            return;
        }

        if (feedId > 0) {
            GroupChatMessage message = new GroupChatMessage();
            message.setUid(SessionManager.getInstance().getUid());
            message.setNewsId(feedId);
            message.setGroupId(groupId);
            // Type 3 marks a sticker comment. The record fragment uses 4 for voice.
            message.setMsgType(3);
            message.setContent(phiz.getContent());
            message.setReplyUid(replyUid);
            message.setAtUids(atUids);
            message.setTime(time);

            if (!isInGroup) {
                message.setNick(CurrentUserCache.getInstance().getProfile().getName());
                message.setAvatar(CurrentUserCache.getInstance().getProfile().getAvatar());
            }

            // The comment is posted without going through the text input, and then the callback is
            // told to show.
            FeedCommands.requestFeedCommentAdd(message);
            if (callback != null) {
                callback.onShow();
            }
        }
    }


    /**
     * Both buttons get this fragment and the dialog, so each listener can dismiss the dialog.
     */
    protected void showJoinGroupDialog() {
        final HintDialog dialog = new HintDialog(host).buildTwoButtonDialog();
        dialog.setMessage(AppUtils.getLocalizedString(R.string.world_unWorldUserinfo));
        dialog.setConfirmButton(AppUtils.getLocalizedString(R.string.world_settingworlduserinfo), 0, getResources().getColor(R.color.c2)
            , new GroupUserConfirmClickListener(this, dialog));

        dialog.setCancelButton(AppUtils.getLocalizedString(R.string.world_group_jion_cancel), 0, 0,
            new EmojiDismissClickListener(this, dialog));

        dialog.show();
    }

    /**
     * Serves a fixed list of fragments. getItem returns the same instances each time, even when
     * the state adapter asks for a page again.
     */
    private static class EmojiPagerAdapter extends FragmentStatePagerAdapter {
        private List<QinJianBaseFragment> fragments;

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public EmojiPagerAdapter(FragmentManager fm, List<QinJianBaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public QinJianBaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
