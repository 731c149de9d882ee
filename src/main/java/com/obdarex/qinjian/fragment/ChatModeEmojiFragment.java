/*
 * Hosts a three-page pager that edits the chat input or sends stickers. Page 0 is an emoji grid,
 * and pages 1 and 2 are PhizFragment sticker sets 1 and 2. Picking an emoji inserts text into the
 * inherited inputView, and backspace deletes from it. Picking a sticker sends a type-5 message at
 * once through the session processor. The selected page is saved in EmojiconRecentsManager and
 * restored on the next creation. Tab highlighting goes through onPageSelected, and the send tab
 * calls notifyFinish.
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
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.phiz.PhizInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 聊天模式表情选择
 */
public class ChatModeEmojiFragment extends ChatModeBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, EmojiconGridFragment.OnEmojiconSelectedListener,
        PhizFragment.OnPhizSelectListener, com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    private PagerAdapter pagerAdapter;
    /**
     * Indexed to match the pager pages 0 to 2.
     */
    private View[] tabViews;
    private com.rockerhieu.emojicon.EmojiconRecentsManager recentEmojicons;

    /**
     * Starts at -1 so that the first onPageSelected, even for page 0, differs from it and
     * highlights a tab.
     */
    private int currentTab = -1;
    private TextView sendView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toType = getArguments().getInt("key_to_type");
        toId = getArguments().getLong("key_to_id");
        groupId = getArguments().getLong("key_gid");
        messageType = getArguments().getInt("key_message_type");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_emojicons, container, false);
        final ViewPager emojisPager = (ViewPager) rootView.findViewById(R.id.emojis_pager);
        emojisPager.setOnPageChangeListener(this);

        // The list order defines the page indexes that the tab views and the saved recent page
        // refer to.
        pagerAdapter = new EmojiPagerAdapter(
                getChildFragmentManager(),
                Arrays.<QinJianBaseFragment>asList(
                        EmojiconGridFragment.newInstance(this, this, R.layout.fragment_feeddetail_emoji, R.layout.feeddetail_emojicon_grid, R.layout.feeddetail_emojicon_item, 31),
                        PhizFragment.newInstance(this.container, 1, this, R.layout.fragment_feeddetail_phiz, R.layout.view_feeddetail_phiz_grid, R.layout.listitem_feeddetail_phiz_item, 10),
                        PhizFragment.newInstance(this.container, 2, this, R.layout.fragment_feeddetail_phiz, R.layout.view_feeddetail_phiz_grid, R.layout.listitem_feeddetail_phiz_item, 10))
        );

        emojisPager.setAdapter(pagerAdapter);
        tabViews = new View[3];
        tabViews[0] = rootView.findViewById(R.id.emojis_tab_0);
        tabViews[1] = rootView.findViewById(R.id.emojis_tab_1);
        tabViews[2] = rootView.findViewById(R.id.emojis_tab_2);
        for (int i = 0; i < tabViews.length; i++) {
            // Each tab gets a ChatEmojiPageClickListener built with the pager and its own index.
            tabViews[i].setOnClickListener(new ChatEmojiPageClickListener(this, emojisPager, i));
        }


        // get last selected page
        recentEmojicons = com.rockerhieu.emojicon.EmojiconRecentsManager.getInstance(rootView.getContext());
        int page = recentEmojicons.getRecentPage();
        // Selecting page 0 on a pager already at page 0 would not fire the callback, so it is
        // called directly. Other pages go through setCurrentItem without animation.
        if (page == 0) {
            onPageSelected(page);
        } else {
            emojisPager.setCurrentItem(page, false);
        }

        sendView = (TextView) rootView.findViewById(R.id.emojis_tab_send);
        sendView.setText(R.string.recorder_send);
        sendView.setOnClickListener(this);


        return rootView;
    }

    /**
     * With no selection, the emoji is appended. Otherwise it replaces the selected range, using
     * min and max so a reversed selection works. For example, start 5 and end 2 replace characters
     * 2 to 5.
     */
    public static void insertEmojicon(EditText editText, com.rockerhieu.emojicon.emoji.Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    public static void deleteBackward(EditText editText) {
        String text = editText.getText().toString();
        // Acts only on non-empty text with the cursor past position 0. A delete key event is then
        // sent, so the EditText removes text as a keyboard delete would.
        if (!TextUtils.isEmpty(text)) {
            if (Selection.getSelectionEnd(editText.getText()) > 0) {
                sendDeleteKey(editText);
            }
        }
    }

    private static void sendDeleteKey(EditText editText) {
        // Only a key-down event is dispatched, with zero times, repeat, meta state, device and
        // scan code, and soft-keyboard plus keep-touch-mode flags.
        editText.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Repeated selections of the same page and positions outside 0 to 2 are ignored. Otherwise
        // the old tab is unhighlighted, the new one highlighted, and the page saved.
        if (currentTab != position) {
            switch (position) {
                case 0:
                case 1:
                case 2:
                    if (currentTab >= 0 && currentTab < tabViews.length) {
                        tabViews[currentTab].setSelected(false);
                    }
                    tabViews[position].setSelected(true);
                    currentTab = position;
                    recentEmojicons.setRecentPage(position);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onEmojiconSelected(com.rockerhieu.emojicon.emoji.Emojicon emojicon) {
        insertEmojicon(inputView, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        deleteBackward(inputView);
    }

    @Override
    public void onPhizSelected(PhizInfo info) {
        if (info != null) {
            // Falls back to "1_1" if reading the sticker code throws.
            String code = "1_1";
            try {
                code = String.valueOf(info.getCode());
            } catch (Exception e) {
            }
            // The message is built directly with the recipient fields from onCreate and type 5,
            // then queued on the session processor.
            MessageListPacket msgPkg = new MessageListPacket();
            JyMessage message = new JyMessage();
            message.setMsgContent(code);
            message.setToId(toId);
            message.setGroupId(groupId);
            message.setToType(toType);
            message.setMsgType(5);
            msgPkg.setMessage(message);
            SessionManager.getInstance().getProcessor().send(msgPkg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emojis_tab_send:
                notifyFinish();
                break;
        }
    }

    /**
     * getItem returns the prebuilt fragments from the list rather than creating new ones, so the
     * page count equals the list size.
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

        public QinJianBaseFragment getFragment(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
