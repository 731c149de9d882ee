/*
 * Takes an invite code from the user, sends it, and hands the reply to
 * InviteCodeExchangeResultTask on the UI thread. The code field is shared state: start can prefill
 * it, afterTextChanged keeps it in step with the input (null when blank), and submit sends it only
 * when it is non-empty and the network is up. initView must run before initCode, because the
 * prefill goes through the text watcher added there, which enables the submit button.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.ErrorTipPopup;
import com.obdarex.qinjian.views.TipToast;
import com.obdarex.qinjian.views.TitleLayout;

public class InviteCodeInputActivity extends QinJianBaseActivity implements TextWatcher, View.OnClickListener {

    RelativeLayout rootLayout;
    private TextView submitButton;
    EditText codeInput;
    TitleLayout titleLayout;
    ErrorTipPopup loadingDialog5;

    String code;

    public static void start(Context context, String code) {
        Intent intent = new Intent(context, InviteCodeInputActivity.class);
        intent.putExtra("key_content", code);
        context.startActivity(intent);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitecode_input);
        initView();
        initCode();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down anywhere hides the keyboard before the event is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initView() {
        // This value is overwritten by the watcher as soon as initCode puts it into the field.
        code = getIntent().getStringExtra("key_content");
        rootLayout = (RelativeLayout) findViewById(R.id.invitecode_input_mainparent);
        submitButton = (TextView) findViewById(R.id.invitecode_input_button);
        // The button stays disabled until the watcher sees non-blank text.
        submitButton.setEnabled(false);
        codeInput = (EditText) findViewById(R.id.invitecode_input_edittext);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A soft-keyboard action has a null event; a hardware Enter fires on both down and
                // up, so only the down submits. Returning true consumes the action, so focus does
                // not move to the next field.
                if (submitButton.isEnabled() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submit();
                }
                return true;
            }
        });
        codeInput.addTextChangedListener(this);
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.invitecode_input_title), 0, null);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {//返回

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(this);
        addLayoutListener();
        initHint();
    }

    private void initCode() {
        if (!TextUtils.isEmpty(code)) {
            codeInput.setText(code);
            // The cursor is placed after the prefilled code.
            codeInput.setSelection(code.length());
        }
    }

    private void initHint() {
        SpannableString hint = new SpannableString(AppUtils.getResString(R.string.invitecode_input_hint));
        // The hint text gets size t4 in pixels (false means not dip) over the hint's whole length.
        AbsoluteSizeSpan hintSpan = new AbsoluteSizeSpan(AppUtils.getDimensionPx(R.dimen.t4),false);
        hint.setSpan(hintSpan, 0, hint.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        codeInput.setHint(new SpannedString(hint));
    }

    private void addLayoutListener() {
        // The reference is kept so onDestroy can remove this same listener instance.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
            }
        };
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (layoutListener != null) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        if (loadingDialog5 != null) {
            loadingDialog5.dismissTip();
        }
    }

    @Override
    public void onClick(View v) {
        if (isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.invitecode_input_button:
                submit();
                break;
        }
    }

    final void submit() {
        // Guard order: a missing code shows a toast first, then a missing network shows a 1000 ms
        // tip, and only then does loading start.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.invitecode_invalidcode);
        } else if (!AppUtils.isNetworkConnected(this)) {
            TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                    R.drawable.tips_tanchuang_toast_wuwangluo,
                    AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
        } else {
            showLoading();
            requestJoin();
        }
    }

    private void requestJoin() {
        // code is sent as typed; only the blank check in afterTextChanged trims, so inner and
        // outer spaces remain.
        GroupCommands.requestContentSend(code);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty or whitespace-only text, such as "   ", disables the button and sets code to null,
        // so submit rejects it.
        if (TextUtils.isEmpty(s)
                || TextUtils.isEmpty(s.toString().trim())
                || TextUtils.equals(s.toString().trim(), "")) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.radius_button_radius25_g6_bg);
            code = null;
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.radius_button_radius25_c3_bg);
            code = s.toString();
        }
    }

    @Override
    protected void initPushCodes() {
        super.initPushCodes();
        // Registers the reply code of the code exchange.
        pushCodes.add(4130);
    }

    @Override
    public void onAck(ResponseEntity response) {
        super.onAck(response);
        runOnUiThread(new InviteCodeExchangeResultTask(
                this,response
        ));
    }
}
