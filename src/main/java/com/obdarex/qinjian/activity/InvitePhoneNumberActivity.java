/*
 * Sends a group invite to a phone number. The country code starts as "+86" and can be changed
 * through CountryActivity under request code 10. For "+86" the text watcher inserts spaces while
 * the user types, giving 3-4-4 groups; other codes keep the text as typed. sendMessage checks the
 * number for the current code and the network, then sends requestInviteByMobile. The reply under
 * 4100, registered in initView and unregistered in onDestroy, goes to InvitePhoneSendResultTask on
 * the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TipToast;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.sdk.util.PhoneUtils;

public class InvitePhoneNumberActivity extends QinJianBaseActivity implements TextWatcher, View.OnClickListener {

    private TextView sendButton;
    private TextView countryCodeView;
    EditText phoneInput;
    private long groupId;
    /**
     * Every formatting and validation branch compares against this exact string.
     */
    private String countryCode = "+86";
    private String phoneNumber;
    String previousText;

    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, InvitePhoneNumberActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendsms);
        // A missing group id reads as 0.
        groupId = getIntent().getLongExtra("key_gid", 0);
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }


    private void initView() {
        sendButton = (TextView) findViewById(R.id.sendsms_send_button);
        sendButton.setEnabled(false);
        phoneInput = (EditText) findViewById(R.id.sendsms_sms_edittext);
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft-keyboard actions have a null event; a hardware Enter submits only on
                // key-down, and returning true keeps focus in the field.
                if (sendButton.isEnabled() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    sendMessage();
                }
                return true;
            }
        });
        phoneInput.addTextChangedListener(this);
        SessionManager.getInstance().getProcessor().registerListener(4100, this);

        //init titlelayout
        TitleLayout title = (TitleLayout) findViewById(R.id.titlebar);
        sendButton.setText(R.string.invite_invitebtn);
        title.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {//返回


            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setMiddleTextSimple(getResources().getString(R.string.sendsms_invite), 0, null);
        title.setRightVisible(false);
        countryCodeView = (TextView)findViewById(R.id.sendsms_quhao);

        phoneInput.requestFocus();
        sendButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.sendsms_send_button:
                sendMessage();
                break;
            case R.id.sendsms_quhao:
                // Request code 10 is the one onActivityResult matches.
                CountryActivity.start(this, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick under request code 10 changes the country code.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The chosen country code arrives in "key_code". Existing text is then reformatted for
            // it.
            countryCode = data.getStringExtra("key_code");
            countryCodeView.setText(countryCode);
            initHint();
        }
    }

    final void sendMessage() {
        // For "+86", "138 0013 8000" is checked as "13800138000"; for other codes only the length
        // of the space-free text counts, so "12345" is rejected and "123456" accepted.
        if ("+86".equals(countryCode)) {
            if (!PhoneUtils.isPhoneNumber(removeSpaces(phoneNumber))) {
                ToastUtils.show(R.string.sendsms_invalidmobile);
                return;
            }
        } else {
            // removeSpaces turns a null phoneNumber into "", so a number never typed fails here.
            if (removeSpaces(phoneNumber).length()<=5) {
                ToastUtils.show(R.string.sendsms_invalidmobile);
                return;
            }
        }
        if (!TextUtils.isEmpty(removeSpaces(phoneNumber))) {
            if (!AppUtils.isNetworkConnected(this)) {
                TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                        R.drawable.tips_tanchuang_toast_wuwangluo,
                        AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
                return;
            }
            showLoading();
            // phoneNumber is sent as the watcher kept it, so for "+86" it includes the inserted
            // spaces.
            GroupCommands.requestInviteByMobile(groupId, phoneNumber, null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The text before each edit is saved so afterTextChanged can tell typing from deleting by
        // comparing lengths.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Other country codes get no formatting; the button is enabled whenever text is present.
        if(!"+86".equals(countryCode)) {
            phoneNumber= s.toString();
            sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            return;
        }
        // Blank or whitespace-only text disables the button.
        if (TextUtils.isEmpty(s)
                || TextUtils.isEmpty(s.toString().trim())
                || TextUtils.equals(s.toString().trim(), "")) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
            phoneNumber = s.toString();
            try {
                // While typing, a space is appended at length 3 or 8, so "138" becomes "138 ".
                // setText runs the watcher again, and that pass finds the space already at the
                // boundary and stops.
                if (phoneNumber.length() > previousText.length()) {
                    if (phoneNumber.length() == 3 || phoneNumber.length() == 8) {
                        phoneNumber = phoneNumber + " ";
                        phoneInput.setText(phoneNumber);
                        phoneInput.setSelection(phoneNumber.length());
                    } else if (phoneNumber.length() == 4 || phoneNumber.length() == 9) {
                        if (!phoneNumber.substring(0, phoneNumber.length() - 1).endsWith(" ") && !phoneNumber.endsWith(" ")) {
                            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1) + " " + phoneNumber.charAt(phoneNumber.length() - 1);
                            phoneInput.setText(phoneNumber);
                            phoneInput.setSelection(phoneNumber.length());
                        }
                    }
                } else {
                    // When deleting leaves a trailing space, it is removed too: "138 0" minus one
                    // digit is "138 ", which becomes "138".
                    if (phoneNumber.endsWith(" ")) {
                        phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
                        phoneInput.setText(phoneNumber);
                        phoneInput.setSelection(phoneNumber.length());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().getProcessor().unregisterListener(4100, this);
    }

    @Override
    public void onAck(ResponseEntity response) {
        runOnUiThread(new InvitePhoneSendResultTask(this, response));
    }

    private String removeSpaces(String s) {
        // Null or empty input gives "", so callers can take the length without a null check.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.replaceAll(" ", "");
    }

    /**
     * After a country change, the current text is reformatted for the new code: "+86" strips the
     * spaces and regroups the digits, and other codes only strip the spaces.
     */
    private void initHint() {
        String phone = phoneInput.getText().toString();
        if ("+86".equals(countryCode)) {
            phoneInput.setText(formatPhone(removeSpaces(phone)));
            phoneInput.setSelection(phoneInput.getText().toString().length());
        } else {
            if(!TextUtils.isEmpty(phone)) {
                phoneInput.setText(phone.replaceAll(" ", ""));
                phoneInput.setSelection(phoneInput.getText().toString().length());
            }
        }
    }

    // Splits a mainland number into 3-4-4 groups
    private String formatPhone(String phone) {
        String phoneNumber = "";
        String phoneNumber2 = "";
        String phoneNumber3 = "";
        // "13800138000" splits into "138", "0013", "8000" and gives "138 0013 8000"; "13800" gives
        // "138 00"; four or fewer digits, such as "1380", come back unchanged, because both splits
        // need more than 4.
        if (!TextUtils.isEmpty(phone)) {
            int length = phone.length();
            if (length > 7) {
                phoneNumber3 = phone.substring(7);
            }
            if (length > 4) {
                phoneNumber2 = phone.substring(3, Math.min(length, 7));
                phoneNumber = phone.substring(0, 3);
            }
            if (!TextUtils.isEmpty(phoneNumber3)) {
                phone = phoneNumber + " " + phoneNumber2 + " " + phoneNumber3;
            } else if (!TextUtils.isEmpty(phoneNumber2)) {
                phone = phoneNumber + " " + phoneNumber2;
            }
        } else {
            phone = "";
        }
        return phone;
    }
}
