/*
 * Shows a group's avatar, type, member count and name from an exchange info, takes an invite code,
 * and labels the request button by whether the user is in the group. setExchangeInfo must be
 * called before the dialog is first shown, since onCreate reads it, and setPresetCode only takes
 * effect if set before then too. The request button and the editor's done action both end in
 * submitInvite.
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
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.UserInfoConfirmActivity;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;

public class GroupInviteCodeDialog extends Dialog implements TextWatcher, View.OnClickListener {
    private ImageView avatarView;
    private EditText codeEdit;
    private Context context;
    private JyInviteCodeExchangeInfo exchangeInfo;
    private TextView groupNameView;
    private TextView groupSizeView;
    private TextView groupTypeView;
    /**
     * True when the file store holds a reminder for this group id, read once in bindViews; it
     * picks the button label and skips the join step.
     */
    private boolean joined;
    /**
     * Filled into the code box, with the caret at its end, when non-empty.
     */
    private String presetCode;
    private TextView requestButton;

    public void setExchangeInfo(JyInviteCodeExchangeInfo exchangeInfo) {
        this.exchangeInfo = exchangeInfo;
    }

    public void setPresetCode(String presetCode) {
        this.presetCode = presetCode;
    }

    public GroupInviteCodeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_groupinvitecode_input_layout);
        WindowManager.LayoutParams m = getWindow().getAttributes();
        // Width is 80 dp narrower than the screen: on a 1080 px screen at 3 px per dp this is 1080
        // minus 240, or 840 px.
        m.width = AppUtils.getScreenWidth() - AppUtils.dpToPx(80.0f);
        getWindow().setAttributes(m);
        setCancelable(true);
        bindViews();
        // bindListeners must follow bindViews, because it uses codeEdit, which bindViews looks up.
        bindListeners();
    }

    private void bindListeners() {
        // The done action routes through GroupInviteEditorActionListener into submitInvite.
        this.codeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.codeEdit.setOnEditorActionListener(new GroupInviteEditorActionListener(this));
        this.codeEdit.addTextChangedListener(this);
    }

    private void bindViews() {
        this.codeEdit = (EditText) findViewById(R.id.dialog_groupinvitecode_code);
        this.avatarView = (ImageView) findViewById(R.id.dialog_groupinvitecode_avatar);
        this.requestButton = (TextView) findViewById(R.id.dialog_groupinvitecode_requst);
        this.groupNameView = (TextView) findViewById(R.id.dialog_groupinvitecode_groupname);
        this.groupTypeView = (TextView) findViewById(R.id.dialog_groupinvitecode_grougtype);
        this.groupSizeView = (TextView) findViewById(R.id.dialog_groupinvitecode_grougsize);
        findViewById(R.id.dialog_groupinvitecode_close).setOnClickListener(this);
        // exchangeInfo must already be set; each field read below fills one view.
        ImageHelper.displayAvatar(this.exchangeInfo.getGroupAvatar(), R.drawable.button_niming_n_s, this.avatarView);
        this.groupTypeView.setText(GroupUtils.getGroupTypeName(this.exchangeInfo.getGroupType()));
        this.groupSizeView.setText("" + this.exchangeInfo.getMemberCount());
        this.groupNameView.setText(this.exchangeInfo.getGroupName());
        if (!TextUtils.isEmpty(this.presetCode)) {
            this.codeEdit.setText(this.presetCode);
            this.codeEdit.setSelection(this.presetCode.length());
        }
        this.joined = SingletonManager.getInstance().getFileStore().containsReminder(this.exchangeInfo.getGroupId());
        // Three states: joined shows the in-group label on its own background; status 0 shows the
        // not-in label; any other status shows the in-progress label.
        if (this.joined) {
            this.requestButton.setText(R.string.world_feedflow_groupstatus_in);
            this.requestButton.setBackgroundResource(R.drawable.radius_button_radius20_g6_bg);
        } else if (this.exchangeInfo.getStatus() == 0) {
            this.requestButton.setText(R.string.world_feedflow_groupstatus_notin);
            this.requestButton.setBackgroundResource(R.drawable.radius_button_radius20_c3_bg);
        } else {
            this.requestButton.setText(R.string.world_feedflow_groupstatus_doing);
            this.requestButton.setBackgroundResource(R.drawable.radius_button_radius20_c3_bg);
        }
        this.requestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_groupinvitecode_close:
                // Both the app helper and the input method manager, using the code box's window
                // token, are asked to hide the keyboard before dismissing.
                AppUtils.hideKeyboard((Activity) this.context);
                ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.codeEdit.getWindowToken(), 0);
                dismiss();
                return;
            case R.id.dialog_groupinvitecode_requst:
                submitInvite();
                return;
            default:
                return;
        }
    }

    /**
     * Reached from the request button and, being package-private, from the editor action listener.
     * Joined: just closes. Not joined with a status other than 0: closes without opening anything.
     * Status 0: an empty code does nothing and the dialog stays; otherwise the confirmation
     * activity starts with the group id, join type and name, then the dialog closes.
     */
    final void submitInvite() {
        if (!this.joined) {
            if (this.exchangeInfo.getStatus() != 0) {
                AppUtils.hideKeyboard((Activity) this.context);
                ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.codeEdit.getWindowToken(), 0);
                dismiss();
                return;
            } else if (TextUtils.isEmpty(this.codeEdit.getText().toString())) {
                return;
            } else {
                UserInfoConfirmActivity.startWithType(this.context, this.exchangeInfo.getGroupId(), this.exchangeInfo.getJoinType(), this.exchangeInfo.getGroupName());
            }
        }
        AppUtils.hideKeyboard((Activity) this.context);
        ((InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.codeEdit.getWindowToken(), 0);
        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that is blank after trimming counts as empty, so the button is enabled and selected
        // only when the code has something besides surrounding whitespace.
        if (!TextUtils.isEmpty(s) && !s.toString().trim().equals("")) {
            this.requestButton.setEnabled(true);
            this.requestButton.setSelected(true);
            return;
        }
        this.requestButton.setEnabled(false);
        this.requestButton.setSelected(false);
    }
}
