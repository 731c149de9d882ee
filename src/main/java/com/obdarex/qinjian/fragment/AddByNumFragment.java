/*
 * Lets the user type a number and submit it to add a contact for the signed-in user. onCreateView
 * binds the edit field and two add controls, and both controls route to onClick. onClick strips
 * spaces and posts feedback runnables on the handler for empty or wrong-length input; otherwise it
 * passes the session uid and the number to ContactController. Each setUserVisibleHint call drops
 * focus from the field and hides the keyboard.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.LimitLengthEditText;

public class AddByNumFragment extends QinJianBaseFragment implements View.OnClickListener {

    LimitLengthEditText addByNumEdit;
    private ImageView addDeviceImageView;
    private TextView addDeviceTextView;

    /**
     * Handler tied to the looper of the thread that builds the fragment; feedback runnables are
     * posted through it rather than run inside onClick.
     */
    private Handler handler=new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout =  inflater.inflate(R.layout.add_by_num_layout, null);
        addByNumEdit = (LimitLengthEditText) layout.findViewById(R.id.add_by_num_edit);
        addDeviceImageView = (ImageView) layout.findViewById(R.id.add_new_device_iv);
        addDeviceTextView = (TextView) layout.findViewById(R.id.add_new_device_tv);

        addByNumEdit.addTextChangedListener(new NumberTextWatcher(this));

        addDeviceImageView.setOnClickListener(this);
        addDeviceTextView.setOnClickListener(this);

        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

            // Runs on both show and hide, and the null checks cover calls made before onCreateView
            // has bound the field or while detached.
            if(getActivity()!=null && addByNumEdit!=null){
                addByNumEdit.clearFocus();
                hideSoftInput(addByNumEdit);
            }
    }

    public static void hideSoftInput(View edit){

        InputMethodManager softInput = (InputMethodManager)edit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard only when an input method is active, using the field's window token.
        if (softInput.isActive()) {
            softInput.hideSoftInputFromWindow(edit.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Spaces are stripped first, so "123 456 7890" becomes "1234567890", which is 10
        // characters long and passes the length check.
        String number = addByNumEdit.getText().toString().replace(" ", "");

        if(number == null || number.equals("")) {
            handler.post(new EmptyNumberRunnable(this));
            return;
        }

        if(number.length() != 10) {
            handler.post(new WrongLengthRunnable(this));
            return;
        }

        // Validation runs before the id check, so every click reaches the empty and length checks,
        // and both add controls send the same request.
        switch (v.getId()) {
            case R.id.add_new_device_iv:
            case R.id.add_new_device_tv:
                ContactController.addByQinjianNumber(SessionManager.getInstance().getUid(), number);
                break;
            default:
                break;
        }
    }
}
