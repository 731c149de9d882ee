/*
 * A device settings section with two rows: device contacts and the row with the datanet-firewall
 * id. initViews gives each row its background, label, icon and click listener. onClick opens
 * QLoveContactActivity or QLoveCallPhoneActivity for the device from the host's getDeviceInfo().
 * The host must therefore be QLoveOneSetMenuActivity.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveCallPhoneActivity;
import com.obdarex.qinjian.activity.QLoveContactActivity;
import com.obdarex.qinjian.activity.QLoveOneSetMenuActivity;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.LeftImageTextRightImageLayout;

public class QLoveOneSetCommunicationFragment extends Fragment implements
        View.OnClickListener {
    private View rootView;
    private Context activityContext;

    private LeftImageTextRightImageLayout deviceContactItem, firewallItem;

    /**
     * No arguments are needed; the device comes from the host activity when a row is clicked.
     */
    public static QLoveOneSetCommunicationFragment newInstance() {
        QLoveOneSetCommunicationFragment fragment = new QLoveOneSetCommunicationFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The null parent means the container's layout params are not applied to this view.
        rootView = inflater.inflate(R.layout.fragment_set_communication, null);
        // Used both as the launch context and, after a cast, as the source of the device.
        activityContext = getActivity();
        initViews();
        return rootView;
    }

    private void initViews() {
        deviceContactItem = (LeftImageTextRightImageLayout) rootView
                .findViewById(R.id.qlove_onesetmenu_device_contact);
        firewallItem = (LeftImageTextRightImageLayout) rootView
                .findViewById(R.id.qlove_datanet_firewall);

        // Both rows share the g9 background color.
        deviceContactItem.setBackgroundResource(R.color.g9);
        firewallItem.setBackgroundResource(R.color.g9);

        deviceContactItem.setLeftText(AppUtils
                .getResString(R.string.qlove_onesetmenu_contact));
        firewallItem
                .setLeftText(AppUtils.getResString(R.string.qlove_datanet_firewall));

        deviceContactItem.setLeftImageResource(R.drawable.icon_qtongxunlu_n_m);
        firewallItem.setLeftImageResource(R.drawable.icon_qdianhua_n_m);

        deviceContactItem.setOnClickListener(this);
        firewallItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by view id, and any other id is ignored.
        switch (v.getId()) {
        case R.id.qlove_datanet_firewall:
            // The firewall row opens QLoveCallPhoneActivity for the device currently held by the
            // host.
            QLoveCallPhoneActivity.start(activityContext, ((QLoveOneSetMenuActivity)activityContext).getDeviceInfo());
            break;
        case R.id.qlove_onesetmenu_device_contact:
            QLoveContactActivity.start(activityContext, ((QLoveOneSetMenuActivity)activityContext).getDeviceInfo());
            break;
        default:
            break;
        }
    }

}
