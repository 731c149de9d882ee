/*
 * Collects a number to invite as a contact for the device passed in through the arguments, checks
 * it on send, and hands device events to the UI thread. initViews binds the edit field, radio
 * group, divider and error label, and hooks up the editor action, text watcher, check listener and
 * send listener. The fragment is its own text watcher, so each edit clears the error state and
 * caches the text in inputPhone, which submitNumber later checks. initViews adds a global layout
 * listener on the parent layout, and onDestroyView removes it.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.R;

public class AddQinjianNumberFragment extends QinJianBaseFragment implements TextWatcher{
    private View rootView;
    LinearLayout parentLayout;
    EditText inviteEdit;
    private Button sendButton;
    private View dividerView;
    private TextView errorText;
    String previousText;
    private String inputPhone;

    JyQLoveDeviceInfo deviceInfo;
    String relation="0";
    private Context hostActivity;
    private RadioGroup flowGroup;
    private RadioButton option1Button;
    private RadioButton option2Button;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Stores the device info under "mDeviceInfo", the key that onCreateView reads back.
     */
    public static AddQinjianNumberFragment newInstance(JyQLoveDeviceInfo msg)
    {
        AddQinjianNumberFragment newFragment = new AddQinjianNumberFragment();

        // Supply the device info as an argument.
        Bundle args = new Bundle();
        args.putParcelable("mDeviceInfo", msg);
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.number_by_adding_qinjian, null);
        hostActivity = getActivity();
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance.
        deviceInfo = (JyQLoveDeviceInfo) getArguments().getParcelable("mDeviceInfo");

        initViews();

        return rootView;
    }

    private void initViews()
    {
        parentLayout = (LinearLayout) rootView.findViewById(R.id.qlove_invite_mainparent);
        errorText = (TextView) rootView.findViewById(R.id.error_tv);
        errorText.setVisibility(View.GONE);
        dividerView = rootView.findViewById(R.id.view);
        dividerView.setBackgroundColor(Color.parseColor("#DBDBDB"));


        flowGroup = (RadioGroup) rootView.findViewById(R.id.flow_rg);
        option1Button = (RadioButton) rootView.findViewById(R.id.radiobutton1);
        option2Button = (RadioButton) rootView.findViewById(R.id.radiobutton2);
        option1Button.setChecked(false);
        option2Button.setChecked(true);

        inviteEdit = (EditText) rootView.findViewById(R.id.qlove_invite_edittext);
        inviteEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        inviteEdit.setOnEditorActionListener(new InviteEditorActionListener(this));

        inviteEdit.addTextChangedListener(this);

        inviteEdit.requestFocus();
        addLayoutListener();

        flowGroup.setOnCheckedChangeListener(new NumberFlowCheckedListener(this)
        );
        
        sendButton = (Button) rootView.findViewById(R.id.qlove_invite_send_button);
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    @Override
    protected void onInit(){
        // Adds the ids this screen listens for to the inherited eventIds list, including
        // ContactController.EVENT_DEVICE_FOUND.
        eventIds.add(4129);
        eventIds.add(40985);

        eventIds.add(ContactController.EVENT_DEVICE_FOUND);
    }

    @Override
    public void onDeviceStatusChanged(DeviceEvent deviceEvent) {
        final DeviceEvent de=deviceEvent;
        // Device events are handed to a runnable on the UI thread, so any view work they trigger
        // happens there.
        getActivity().runOnUiThread(new NumberDeviceEventRunnable(this,de));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears a shown error: the label is hidden, the divider goes back to the normal
        // colour and the send button is enabled again.
        errorText.setVisibility(View.GONE);
        dividerView.setBackgroundColor(Color.parseColor("#DBDBDB"));
        sendButton.setEnabled(true);

        // inputPhone holds the latest full text, and submitNumber reads it instead of the view.
        inputPhone =s.toString();
    }

    final void submitNumber()
    {
        // Empty input, or inputPhone still null because nothing was typed, shows the error and
        // sends nothing.
        if (TextUtils.isEmpty(inputPhone)) {
            errorText.setVisibility(View.VISIBLE);
            dividerView.setBackgroundColor(Color.parseColor("#F35568"));
            return;
        }
        // A value is sent only if it is exactly 10 characters and begins with "86", e.g.
        // "8612345678"; "861234567" (9 characters) or "1234567890" shows the error instead. A
        // loading dialog is shown after sending.
        if (inputPhone.startsWith("86") && inputPhone.length() == 10)
        {
            ContactController.sendAddContactMessage(inputPhone);
            showLoadingDialog(true);

        } else {
            errorText.setVisibility(View.VISIBLE);
            dividerView.setBackgroundColor(Color.parseColor("#F35568"));
        }
    }


    private void addLayoutListener(){

        layoutListener =new InviteLayoutListener(this);
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in addLayoutListener before the view is torn down, so the
        // observer keeps no reference to this fragment.
        parentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        layoutListener = null;
        super.onDestroyView();
    }

}
