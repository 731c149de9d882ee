/*
 * Bottom input dialog for adding a vote option to a feed. The caller sets feedId and userId, then
 * shows the dialog. The send button is enabled only for non-blank text. Either the send button or
 * the keyboard action calls submitVote, which sends the option through FeedCommands, hides the
 * keyboard and closes the dialog.
 */
package com.obdarex.qinjian.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class VoteInputDialog extends Dialog implements TextWatcher, View.OnClickListener {

    private EditText inputEdit;
    private ImageView sendButton;

    private Context context;
    /**
     * Both default to 0 until setFeedId and setUserId are called, and both are sent as they are
     * with the option.
     */
    private long feedId, userId;

    public VoteInputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_feedflow_addvote_layout);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the full screen width, and y is the screen height minus 50dp. On a
        // 1920px-tall screen at 3x density, that gives 1920 - 150 = 1770.
        params.width = AppUtils.getAppScreenWidth();

        //设置位置
        params.y = AppUtils.getAppScreenHeight() - AppUtils.dpToPx(50.0F);
        getWindow().setAttributes(params);

        initViews();
        // initViews must run first, because initEditor attaches listeners to inputEdit.
        initEditor();
    }

    private void initEditor() {
        // Sets the Done action key; EditorActionListener submits on any action id regardless.
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputEdit.setOnEditorActionListener(new EditorActionListener(this));

        inputEdit.addTextChangedListener(this);
    }

    private void initViews() {
        inputEdit = (EditText) findViewById(R.id.feedflow_addvote_editview);
        sendButton = (ImageView) findViewById(R.id.feedflow_addvote_button);
        InputMethodManager inputMethodManager = (InputMethodManager) QinJianApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputEdit, 0);

        sendButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank or whitespace-only text, such as "   ", disables and deselects the send button;
        // any visible character enables it.
        if (TextUtils.isEmpty(s) || s.toString().trim().equals("")) {
            sendButton.setEnabled(false);
            sendButton.setSelected(false);
        } else {
            sendButton.setEnabled(true);
            sendButton.setSelected(true);
        }
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedflow_addvote_button:
                submitVote();

                break;
        }
    }

    final void submitVote() {
        String option = inputEdit.getText().toString();
        // Empty text sends nothing, but the keyboard is still hidden and the dialog still closed.
        if (!TextUtils.isEmpty(option)) {
            FeedCommands.requestVoteOption(feedId, userId, option);
        }

        // context must be an Activity for this cast. The input method manager then also hides the
        // keyboard using the edit text's window token.
        AppUtils.hideKeyboard((Activity) context);
        InputMethodManager ims = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

        dismiss();
    }
}
