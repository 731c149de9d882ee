/*
 * Collects a short tag of at most 12 characters and lets the user switch between the soft keyboard
 * and an emoji grid. returnResult puts the text under key_name into the launching intent and
 * finishes with RESULT_OK; a back press, or the keyboard closing in keyboard mode, returns an
 * empty string. toggleEmojiPanel flips the mode. Switching back to the keyboard collapses the
 * panel container and toggles the keyboard. Switching to emoji hides the keyboard, adds the grid
 * fragment the first time, and runs AlbumAddTagLayoutRunnable 100 ms later with the container's
 * params.
 */
package com.obdarex.qinjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.ChatModeEmojiFragment;
import com.obdarex.qinjian.fragment.EmojiconGridFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyChatRootRelativeLayout;
import com.obdarex.qinjian.views.JyCustomLimitEditText;

public class AlbumAddTagActivity extends QinJianBaseActivity implements EmojiconGridFragment.OnEmojiconSelectedListener,
        JyChatRootRelativeLayout.KeyboardListener, com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    private static final int MODE_KEYBOARD = 1;
    private static final int MODE_EMOJI = 2;
    private int mode = MODE_KEYBOARD;
    private ImageView emojiButton;
    View container;
    JyCustomLimitEditText editText;
    private EmojiconGridFragment emojiFragment;
    private Handler handler = new Handler();
    private JyChatRootRelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_addtag);
        initViews();
    }

    private void initViews() {
        rootLayout = (JyChatRootRelativeLayout) findViewById(R.id.album_add_rootview);
        rootLayout.setKeyboardListener(this);
        container = findViewById(R.id.album_container);
        emojiButton = (ImageView) findViewById(R.id.album_emoji);
        emojiButton.setOnClickListener(new AlbumAddTagNextClickListener(this));
        editText = (JyCustomLimitEditText) findViewById(R.id.album_edittext);
        // The same 12-character cap is checked again in onEmojiconSelected for emoji input.
        editText.setMaxLength(12);
        editText.setOnKeyListener(new AlbumAddTagKeyListener(this));
        editText.requestFocus();
        // Focus is requested first so the keyboard opens for this field.
        AppUtils.toggleKeyboard();
        rootLayout.setOnTouchListener(new AlbumAddTagTouchListener(this));
    }

    /**
     * The first keyboard callback of any kind only sets this flag, so that initial report cannot
     * close the screen; any later hidden report in keyboard mode returns an empty result.
     */
    private boolean wasKeyboardShown = false;

    @Override
    public void onKeyboardChanged(boolean isShowing, int keyboardHeight, int rootViewHeight) {
        if (!isShowing && wasKeyboardShown && mode == MODE_KEYBOARD) { //键盘关闭时等于按了一次返回键
            returnResult(""); //没有传递任何内容
        } else {
            wasKeyboardShown = true;
        }
    }

    @Override
    public void onBackPressed() { //按返回键时等于键盘关闭键， 传递一个空结果
        returnResult("");
    }

    void returnResult(String result) {
        // Reuses the launching intent, so the caller gets its own extras back alongside key_name.
        Intent data = getIntent();
        data.putExtra("key_name", result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
    }

    final void toggleEmojiPanel() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();

        switch (mode) {
            case MODE_EMOJI:
                setMode(MODE_KEYBOARD);
                // hide the panel and show keyboard
                params.height = 0;
                container.setLayoutParams(params);
                AppUtils.toggleKeyboard();
                break;
            case MODE_KEYBOARD:
                // The mode switches before the keyboard is hidden, so a keyboard-hidden report
                // arriving after this sees emoji mode and does not return a result.
                setMode(MODE_EMOJI);
                AppUtils.hideKeyboard(this);
                editText.clearFocus();

                // The fragment is made and added once; later switches reuse it in the container.
                if (emojiFragment == null) {
                    emojiFragment = EmojiconGridFragment.newInstance(this, this, R.layout.fragment_feedemoji, R.layout.feedemojicon_grid,
                            R.layout.feedemojicon_item, 31);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.album_container, emojiFragment, AlbumAddTagActivity.class.getSimpleName());
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity state has been saved, where commit would throw.
                    ft.commitAllowingStateLoss();
                }

                // handler was created with the activity on the main thread, so the runnable runs
                // there.
                handler.postDelayed(new AlbumAddTagLayoutRunnable(this, params), 100);
                break;
        }
    }

    public void setMode(int newMode) {
        this.mode = newMode;
        switch (mode) {
            case MODE_EMOJI:
                emojiButton.setImageResource(R.drawable.button_feed_publish_jianpan);
                break;
            case MODE_KEYBOARD:
                emojiButton.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
                break;
            // Any other value shows the same icon as keyboard mode.
            default:
                emojiButton.setImageResource(R.drawable.btn_feeddetail_custommode_biaoqing);
                break;
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        ChatModeEmojiFragment.deleteBackward(editText);
    }

    @Override
    public void onEmojiconSelected(com.rockerhieu.emojicon.emoji.Emojicon emo) {
        // The check uses UTF-16 length, so an emoji of two code units counts as two. For example,
        // 11 characters plus such an emoji make 13, and the emoji is dropped.
        String newInput = editText.getText().toString() + emo.getEmoji();
        if (newInput.length() > 12) return;
        ChatModeEmojiFragment.insertEmojicon(editText, emo);
    }

}
