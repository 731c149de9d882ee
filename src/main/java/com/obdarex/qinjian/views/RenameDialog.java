/*
 * Dialog without a title, holding a 16-character edit box and cancel and confirm buttons. Confirm
 * passes the text to the confirm listener and closes only when that listener returns true. Cancel
 * passes the text to the cancel listener if one exists and always closes. The keyboard is hidden
 * before either close.
 */
package com.obdarex.qinjian.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdarex.qinjian.R;

public class RenameDialog extends Dialog implements View.OnClickListener {
    /**
     * Uses the runtime class name, so subclasses get their own tag.
     */
    protected String tag = getClass().getSimpleName();

    private JyCustomLimitEditText editText;
    private TextView cancelButton;
    private TextView confirmButton;
    private Context context;
    private TextView titleView;

    private OnRenameListener confirmListener;
    private OnRenameListener cancelListener;

    public RenameDialog(Context context) {
        super(context, R.style.dialogstyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rename_layout);

        titleView = (TextView) findViewById(R.id.dialog_title);

        editText = (JyCustomLimitEditText) findViewById(R.id.dialog_title_edittext);
        editText.setMaxLength(16);

        // The keyboard opens with the dialog, and the window resizes to stay above it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onRename(editText.getText().toString());
                }
                hideKeyboard();
                cancel();
                break;
            case R.id.btn_confirm:
                // With no confirm listener, or when the listener returns false, the dialog stays
                // open so the name can be corrected.
                if (confirmListener != null && confirmListener.onRename(editText.getText().toString())) {
                    hideKeyboard();
                    cancel();
                }
                break;
        }
    }

    /**
     * 监听接口
     */

    public interface OnRenameListener {

        public boolean onRename(String newName);
    }

    /**
     * 设置确认监听事件
     *
     * @param listener
     */
    public void setConfirmListener(OnRenameListener listener) {
        confirmListener = listener;
    }

    /**
     * editText must be attached to a window to have a valid token, which is why both click paths
     * call this before cancel().
     */
    void hideKeyboard() {
        InputMethodManager ims = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
