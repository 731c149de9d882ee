/*
 * Collects a phone number and country code and asks SessionManager to send an SMS code for it.
 * Each edit of the phone field runs through the TextWatcher callbacks, which keep phoneNumber and
 * the send button's enabled state in step and, for +86, insert grouping spaces. sendSms validates
 * the number without its spaces, checks the network and then calls requestSmsCode with a
 * SendSmsResponseCallback. Tapping the country code opens CountryActivity with request 10, and the
 * returned code runs reformatInput so the existing text fits the new format. The launch type
 * selects the flow: 3 is update mode, 2 is a re-login screen where Back is ignored, and anything
 * else is the default.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ShapeDrawableFactory;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.TipToast;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.sdk.util.PhoneUtils;

public class SendSmsActivity extends QinJianBaseActivity implements TextWatcher, View.OnClickListener {

    EditText phoneEditText;

    RelativeLayout rootLayout;

    private TextView sendButton;

    /**
     * Text as last seen by afterTextChanged, grouping spaces included. It stays null until the
     * user types, and it keeps its old value when the field becomes blank under +86.
     */
    String phoneNumber;

    /**
     * Snapshot taken in beforeTextChanged, so afterTextChanged can compare lengths to tell typing
     * from deleting.
     */
    String previousText;

    /**
     * Replaced by the code that CountryActivity returns. Both validation and formatting branch on
     * whether it equals "+86".
     */
    private String countryCode = "+86";

    /**
     * Set only for type 3 and passed through to requestSmsCode.
     */
    boolean isUpdateMode;

    private int type;

    private long groupId;

    private TextView countryCodeView;

    /**
     * Kept in a field so that onDestroy can remove the same instance it registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SendSmsActivity.class);
        intent.putExtra("key_type", type);
        // Type 2 adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context starting the
        // activity is not an Activity.
        if (type == 2) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendsms);

        // A missing extra falls back to type 1, the plain flow. Type 2 shows the re-login toast
        // and type 3 turns on update mode.
        type = getIntent().getIntExtra("key_type", 1);
        groupId = getIntent().getLongExtra("key_gid", 0);
        if (type == 2) {
            ToastUtils.show(R.string.sendsms_relogin);
        } else if (type == 3) {
            isUpdateMode = true;
        }

        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden on every touch-down, and the event is still passed on, so buttons
        // and the field keep receiving taps.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.sendsms_mainparent);

        sendButton = (TextView) findViewById(R.id.sendsms_send_button);
        sendButton.setEnabled(false);

        phoneEditText = (EditText) findViewById(R.id.sendsms_sms_edittext);
        // The two radii arrays mirror each other: every position that is mediumRadius in one is 0
        // in the other, so the phone field and the country code view form one shape where they
        // meet.
        float[] radii = new float[] { 0, 0, ShapeDrawableFactory.mediumRadius,
                ShapeDrawableFactory.mediumRadius, ShapeDrawableFactory.mediumRadius,
                ShapeDrawableFactory.mediumRadius, 0, 0
        };
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            phoneEditText.setBackground(ShapeDrawableFactory.createRoundedDrawableWithRadii(
                    ShapeDrawableFactory.smallRadius, AppUtils.getResColor(R.color.c3),
                    AppUtils.getResColor(R.color.transparent), radii));
        } else {
            phoneEditText.setBackgroundDrawable(ShapeDrawableFactory.createRoundedDrawableWithRadii(
                    ShapeDrawableFactory.smallRadius, AppUtils.getResColor(R.color.c3),
                    AppUtils.getResColor(R.color.transparent), radii));
        }
        phoneEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneEditText.setOnEditorActionListener(new SendSmsEditorActionListener(this));
        // The activity is the TextWatcher, so every edit, including its own setText calls, goes
        // through afterTextChanged.
        phoneEditText.addTextChangedListener(this);

        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        // Only the update flow gets a back arrow; every other type hides the left button.
        if (type == 3) {
            titleLayout.setMiddleTextSimple(
                    getResources().getString(R.string.sendsms_updatemobile_title), 0, null);
            titleLayout.setLeftImage(R.drawable.button_back_n_m, new SendSmsBackListener(this));
        } else {
            titleLayout.setMiddleTextSimple(getResources().getString(R.string.sendsms_title), 0,
                    null);
            titleLayout.setLeftVisible(false);
        }

        countryCodeView = (TextView) findViewById(R.id.sendsms_quhao);
        float[] countryRadii = new float[] { ShapeDrawableFactory.mediumRadius,
                ShapeDrawableFactory.mediumRadius, 0, 0, 0, 0,
                ShapeDrawableFactory.mediumRadius, ShapeDrawableFactory.mediumRadius
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            countryCodeView.setBackground(ShapeDrawableFactory.createRoundedDrawableWithRadii(0,
                    0, AppUtils.getResColor(R.color.c3), countryRadii));
        } else {
            countryCodeView.setBackgroundDrawable(ShapeDrawableFactory
                    .createRoundedDrawableWithRadii(0, 0,
                            AppUtils.getResColor(R.color.c3), countryRadii));
        }

        phoneEditText.requestFocus();
        sendButton.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);

        // register layout change listener on the root view
        registerLayoutListener();
    }

    /**
     * Watches global layout changes of the root view through KeyboardHeightLayoutListener.
     */
    private void registerLayoutListener() {
        layoutListener = new KeyboardHeightLayoutListener(this);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (layoutListener != null) {
            // The null check covers the case where the listener was never registered.
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    @Override
    public void onClick(View v) {
        // Returns without acting when isQuickClick reports the tap.
        if (isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
        case R.id.sendsms_send_button:
            sendSms();
            break;
        case R.id.sendsms_quhao:
            // Request code 10 must match the branch in onActivityResult that reads "key_code".
            CountryActivity.start(this, 10);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10 returns a country code in "key_code"; request 1 closes this screen. Both
        // assume data is non-null when the result is RESULT_OK.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra("key_code");
            countryCodeView.setText(countryCode);

            // reformat input
            reformatInput();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * For +86 the digits must pass PhoneUtils.isPhoneNumber. Other codes need more than 5
     * characters once spaces are removed, so "12345" is rejected and "123456" is accepted.
     * stripSpaces turns a null phoneNumber into "", so these checks do not throw. A valid number
     * still needs a network connection before the loading state is shown and the request goes out.
     */
    final void sendSms() {
        if ("+86".equals(countryCode)) {
            if (!PhoneUtils.isPhoneNumber(stripSpaces(phoneNumber))) {
                ToastUtils.show(R.string.sendsms_invalidmobile);
                return;
            }
        } else {
            if (stripSpaces(phoneNumber).length() <= 5) {
                ToastUtils.show(R.string.sendsms_invalidmobile);
                return;
            }
        }
        if (TextUtils.isEmpty(stripSpaces(phoneNumber))) {
            ToastUtils.show(R.string.sendsms_invalidmobile);
            return;
        }

        if (!AppUtils.isNetworkConnected(this)) {
            TipToast
                    .getInstance()
                    .show(R.drawable.adaptive_tanchuang_n_s,
                            R.drawable.tips_tanchuang_toast_wuwangluo,
                            AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
            return;
        }

        showLoading();
        requestSmsCode();
    }

    private void requestSmsCode() {
        // phoneNumber is passed as typed, spaces included, with the country code as a separate
        // argument.
        SessionManager
                .getInstance()
                .requestSmsCode(countryCode, phoneNumber, isUpdateMode, false,
                        new SendSmsResponseCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Type 2 swallows Back, so the user cannot leave the re-login screen that way.
        if (type != 2) {
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * For +86 the field shows "XXX XXXX XXXX": 11 digits plus 2 spaces is 13 characters, so send
     * is enabled only at length 13. When typing, a space is added after 3 and after 8 characters,
     * e.g. "138" becomes "138 " and "138 1234" becomes "138 1234 ". At length 4 or 9 a missing
     * space is inserted before the last character, e.g. "1381" becomes "138 1". When deleting, a
     * trailing space is removed too, so "138 1" backspaced becomes "138". setText calls back into
     * this method; the endsWith checks are what stop that re-entry from editing again. Other
     * country codes store the text as typed and enable send whenever it is not blank.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if ("+86".equals(countryCode)) {
            // Blank or all-space text only disables send and leaves phoneNumber as it was.
            if (TextUtils.isEmpty(editable)
                    || editable.toString().trim().equals("")) {
                sendButton.setEnabled(false);
            } else {
                phoneNumber = editable.toString();
                if (phoneNumber.length() == 13) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }

                try {
                    // Any growth in length counts as typing, so a paste that lands on length 3 or
                    // 8 also gets a trailing space.
                    if (phoneNumber.length() > previousText.length()) {
                        if (phoneNumber.length() == 3
                                || phoneNumber.length() == 8) {
                            phoneNumber = phoneNumber + " ";
                            phoneEditText.setText(phoneNumber);
                            phoneEditText.setSelection(phoneNumber.length());

                        } else if (phoneNumber.length() == 4
                                || phoneNumber.length() == 9) {
                            if (!phoneNumber.substring(0, phoneNumber.length() - 1).endsWith(" ")
                                    && !phoneNumber.endsWith(" ")) {
                                phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1)
                                        + " " + phoneNumber.charAt(phoneNumber.length() - 1);
                                phoneEditText.setText(phoneNumber);
                                phoneEditText.setSelection(phoneNumber.length());
                            }
                        }
                    } else if (phoneNumber.endsWith(" ")) {
                        phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
                        phoneEditText.setText(phoneNumber);
                        phoneEditText.setSelection(phoneNumber.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            phoneNumber = editable.toString();
            // Send is enabled as soon as any non-space character is present; there is no length
            // rule here.
            sendButton.setEnabled(!TextUtils.isEmpty(stripSpaces(phoneNumber)));
        }
    }

    /**
     * Returns "" for null or empty input, so callers can take its length without a null check.
     * Only plain spaces are removed.
     */
    private String stripSpaces(String s) {
        return TextUtils.isEmpty(s) ? "" : s.replaceAll(" ", "");
    }

    // splits the number into groups of 3, 4 and the rest, separated by spaces
    private String formatPhoneNumber(String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            int allLength = phoneNum.length();
            String phone3 = "";
            String phone2 = "";
            if (allLength > 7) {
                phone3 = phoneNum.substring(7);
            }
            if (allLength > 4) {
                phone2 = phoneNum.substring(3, Math.min(allLength, 7));
                phoneNum = phoneNum.substring(0, 3);
            }
            if (!TextUtils.isEmpty(phone3)) {
                phoneNum = phoneNum + " " + phone2 + " " + phone3;
            } else if (!TextUtils.isEmpty(phone2)) {
                phoneNum = phoneNum + " " + phone2;
            }
        } else {
            phoneNum = "";
        }
        return phoneNum;
    }

    /**
     * Switching to +86 regroups the digits. Any other code strips the spaces. Each setText goes
     * through afterTextChanged under the new code, and the cursor is then moved to the end.
     */
    private void reformatInput() {
        String text = phoneEditText.getText().toString();
        if ("+86".equals(countryCode)) {
            phoneEditText.setText(formatPhoneNumber(stripSpaces(text)));
            phoneEditText.setSelection(phoneEditText.getText().toString().length());
        } else {
            if (!TextUtils.isEmpty(text)) {
                text = text.replaceAll(" ", "");
                phoneEditText.setText(text);
                phoneEditText.setSelection(phoneEditText.getText().toString().length());
            }
        }
    }
}
