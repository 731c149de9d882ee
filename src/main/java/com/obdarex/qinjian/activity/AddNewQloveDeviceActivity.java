/*
 * Screen for binding a new device, which swaps a QR-code capture fragment and a number-entry
 * fragment into one container. Both fragments are created once with the activity, and showFragment
 * replaces the container with one of them; the number tab is shown first. The activity subscribes
 * to the bind event only. An ErrorEvent with code 0 closes the screen, and any other code shows
 * the code and message through a runnable on the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obdarex.core.process.ErrorEvent;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.AddByNumFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.StatisticsReporter;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.zxing.fragment.CaptureFragment;

public class AddNewQloveDeviceActivity extends QinJianBaseActivity implements View.OnClickListener {
    private TextView switchOffView;
    private TextView switchOnView;
    private FragmentManager fragmentManager;
    private View backButton;
    /**
     * The same two instances are handed to replace on every switch; no new fragments are made per
     * click.
     */
    private AddByNumFragment addByNumFragment = new AddByNumFragment();
    private CaptureFragment captureFragment = new CaptureFragment();
    private int currentTab = 1;//0是二维码，1是数字

    public static void start(Context context) {
        Intent intent = new Intent(context, AddNewQloveDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void registerEventTypes() {
        // Only bind events are subscribed to, so onEvent receives the outcome of a bind request.
        eventTypes.add(ContactController.EVENT_BIND);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsReporter.report(this, 2502974);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.add_new_qlove_device_fragment);
        switchOffView = (TextView) findViewById(R.id.add_device_switch_off);
        switchOnView = (TextView) findViewById(R.id.add_device_switch_on);
        fragmentManager = getSupportFragmentManager();
        backButton = findViewById(R.id.back);
        // Starts on tab 1, the number fragment; the two tab views are not restyled here and keep
        // their look from the layout until the first click.
        showFragment(currentTab);
        switchOffView.setOnClickListener(this);
        switchOnView.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are rejected with a toast before any other work, including hiding
        // the keyboard.
        if (isQuickClick(view)) {
            ToastUtils.show(getResources().getString(R.string.operation_too_fast));
            return;
        }
        AppUtils.hideKeyboard(this, view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The "off" view selects number entry (tab 1) and the "on" view selects the scanner
            // (tab 0). The chosen view gets the tab background and g1 text, and the other gets a
            // transparent background and g9 text.
            case R.id.add_device_switch_off:
                currentTab = 1;
                showFragment(currentTab);
                switchOffView.setBackgroundResource(R.drawable.add_qlove_device_tab_item_background);
                switchOffView.setTextColor(getResources().getColor(R.color.g1));
                switchOnView.setBackgroundResource(R.drawable.transparent);
                switchOnView.setTextColor(getResources().getColor(R.color.g9));
                break;
            case R.id.add_device_switch_on:
                currentTab = 0;
                showFragment(currentTab);
                switchOnView.setBackgroundResource(R.drawable.add_qlove_device_tab_item_background);
                switchOnView.setTextColor(getResources().getColor(R.color.g1));
                switchOffView.setBackgroundResource(R.drawable.transparent);
                switchOffView.setTextColor(getResources().getColor(R.color.g9));

                break;
        }

    }

    /**
     * An index other than 0 or 1 adds no operation, so an empty transaction is committed and the
     * container is left as it was.
     */
    private void showFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (index == 0) {
            fragmentTransaction.replace(R.id.fragment_view, captureFragment);
        }
        if (index == 1) {
            fragmentTransaction.replace(R.id.fragment_view, addByNumFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onEvent(DeviceEvent deviceEvent) {
        // Events that are not ErrorEvent instances are ignored; code 0 counts as a successful
        // bind.
        if (deviceEvent instanceof ErrorEvent) {
            ErrorEvent errorEvent = (ErrorEvent) deviceEvent;
            if (errorEvent.getCode() == 0) {
                runOnUiThread(new FinishRunnable(this));
                finish();
            } else {
                // The failure code and result message go to ErrorToastRunnable, posted with
                // runOnUiThread so it runs on the main thread whichever thread delivered the
                // event.
                int key = errorEvent.getCode();
                String value = errorEvent.getResultMsg();
                runOnUiThread(new ErrorToastRunnable(this, key, value));
            }


        }
    }

}
