/*
 * Lets the user enter a phone number and country code and add it as a contact of the device passed
 * in through the arguments. initViews binds the form only when device info is present; otherwise
 * it finishes the host. onClick opens the country picker, checks and sends the number, or switches
 * to a bulk-add screen. onActivityResult stores the picked code in countryCode, which decides
 * whether mobile-number validation applies and is also sent with the request. onInit registers
 * contact-add events, and they are forwarded to the UI thread.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AddNewContactsActivity;
import com.obdarex.qinjian.activity.QLoveAddAllContactActivity;
import com.obdarex.qinjian.activity.CountryActivity;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.sdk.util.PhoneValidator;

public class AddQinjianPhoneFragment extends QinJianBaseFragment implements View.OnClickListener{

    private EditText phoneEdit;
    private TextView countryCodeText;
    private TextView quickAddText;
    private Button sureButton;
    private TextView errorText;
    private View dividerView;
    private RadioGroup flowGroup;
    private RadioButton option1Button;
    private RadioButton option2Button;

    private JyQLoveDeviceInfo deviceInfo;
    private Context hostActivity;
    /**
     * Defaults to "86" until the picker returns another code; the validation in onClick and the
     * reset in PhoneTextWatcher apply only while it is "86".
     */
    private String countryCode = "86";
    private String phoneNumber;
    private View rootView;
    /**
     * Sent as the relation argument of addPhoneContact; starts at "0".
     */
    String relation="0";

    public static AddQinjianPhoneFragment newInstance(JyQLoveDeviceInfo msg)
    {
        AddQinjianPhoneFragment newFragment = new AddQinjianPhoneFragment();

        // Supply the device info as an argument.
        Bundle args = new Bundle();
        args.putParcelable("mDeviceInfo", msg);
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_your_phone_number, null);
        hostActivity = getActivity();
        deviceInfo = (JyQLoveDeviceInfo) getArguments().getParcelable("mDeviceInfo");

        initViews();

        return rootView;
    }

    private void initViews() {
        // Without device info nothing is bound and the host is finished, and the cast requires the
        // host to be an AddNewContactsActivity.
        if (deviceInfo == null) { ((AddNewContactsActivity) hostActivity).finish(); }
        else {
            dividerView = rootView.findViewById(R.id.view);
            dividerView.setBackgroundColor(Color.parseColor("#DBDBDB"));

            flowGroup = (RadioGroup) rootView.findViewById(R.id.flow_rg);
            option1Button = (RadioButton) rootView.findViewById(R.id.radiobutton1);
            option2Button = (RadioButton) rootView.findViewById(R.id.radiobutton2);
            option1Button.setChecked(false);
            option2Button.setChecked(true);


            errorText = (TextView) rootView.findViewById(R.id.error_tv);
            errorText.setVisibility(View.GONE);
            sureButton = (Button) rootView.findViewById(R.id.sure);
            sureButton.setOnClickListener(this);
            quickAddText = (TextView) rootView.findViewById(R.id.quickly_add);
            // setFlags replaces the paint's flags with just the underline flag.
            quickAddText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            quickAddText.setOnClickListener(this);
            countryCodeText = (TextView) rootView.findViewById(R.id.country_code);
            countryCodeText.setOnClickListener(this);
            phoneEdit = (EditText) rootView.findViewById(R.id.phone_edit);
            phoneEdit.addTextChangedListener(new PhoneTextWatcher());
            flowGroup.setOnCheckedChangeListener(new PhoneFlowCheckedListener(this));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country_code:
                // Request code 10 is the one onActivityResult matches to read the chosen code.
                CountryActivity.start(hostActivity, 10);
                break;
            case R.id.sure:
                phoneNumber = phoneEdit.getText().toString().trim();
                // With no network a toast is shown and nothing else happens, not even validation.
                if(!AppUtils.isNetworkConnected()) {
                    ToastUtils.show(AppUtils.getResString(R.string.tips_toast_no_net_error));
                    break;
                }
                // Mobile-number validation applies only to code "86"; a number under any other
                // code goes straight to sending.
                if ("86".equals(countryCode) && !PhoneValidator.isMobileNumber(phoneNumber)) {
                    errorText.setVisibility(View.VISIBLE);
                    dividerView.setBackgroundColor(Color.parseColor("#F35568"));
                } else {
                    // sendInvite passes the device id, the trimmed number, two empty strings, the
                    // country code and the relation.
                    showLoadingDialog(true);
                    sendInvite();
                }
                break;
            case R.id.quickly_add:
                // Opens the bulk-add screen with the same device info and the value 0, then
                // finishes the current activity.
                QLoveAddAllContactActivity.start(hostActivity, deviceInfo, 0);
                getActivity().finish();
                break;
        }
    }

    private void sendInvite() {
        ContactController.addPhoneContact(deviceInfo.getDeviceId(), phoneNumber, "", "", countryCode,relation);
    }

    public class PhoneTextWatcher implements TextWatcher {
        private CharSequence previousText;
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {
            // The reset happens only when the sequence recorded in beforeTextChanged is shorter
            // than 11 characters and the code is "86". For example, editing a 10-character entry
            // clears the error, while editing under code "1" leaves it shown.
            if (previousText.length() < 11 && "86".equals(countryCode)) {
                errorText.setVisibility(View.GONE);
                dividerView.setBackgroundColor(Color.parseColor("#DBDBDB"));
            }
        }
    };


    @Override
    protected void onInit(){
        eventIds.add(ContactController.EVENT_CONTACT_ADD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The picker hands back the code under key_code; the label shows the name.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            countryCode = data.getStringExtra("key_code");
            countryCodeText.setText(data.getStringExtra("key_name"));
        }
    }

    @Override
    public void onDeviceStatusChanged(DeviceEvent deviceEvent) {
        final DeviceEvent de=deviceEvent;
        // Events are forwarded, together with this fragment, to a runnable on the UI thread.
        getActivity().runOnUiThread(new PhoneDeviceEventRunnable(this,de));
    }
}
