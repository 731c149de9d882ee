/*
 * A device settings section with two rows, for common apps and for big events. initViews gives
 * each row its background, icon, label and click listener. onClick opens the matching activity for
 * the device that the host returns from getDeviceInfo(). The host must therefore be
 * QLoveOneSetMenuActivity, or the cast fails.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.QLoveBigEventListActivity;
import com.obdarex.qinjian.activity.QLoveCommonAppsActivity;
import com.obdarex.qinjian.activity.QLoveOneSetMenuActivity;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.LeftImageTextRightImageLayout;

public class QLoveOneSetAppliactionFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private Context activityContext;

    private LeftImageTextRightImageLayout commonAppsItem, bigEventItem;

    /**
     * The arguments are empty; the device is read from the host activity at click time.
     */
    public static QLoveOneSetAppliactionFragment newInstance(){
        QLoveOneSetAppliactionFragment fragment = new QLoveOneSetAppliactionFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_set_application, null);
        // Cast to QLoveOneSetMenuActivity in onClick.
        activityContext = getActivity();
        initViews();
        return rootView;
    }

	private void initViews(){
        commonAppsItem = (LeftImageTextRightImageLayout) rootView.findViewById(R.id.qlove_onesetmenu_common_apps);
        bigEventItem = (LeftImageTextRightImageLayout) rootView
                .findViewById(R.id.qlove_onesetmenu_big_event);

        // Both rows share the g9 background color.
        commonAppsItem.setBackgroundResource(R.color.g9);
        bigEventItem.setBackgroundResource(R.color.g9);

        commonAppsItem.setLeftImageResource(R.drawable.icon_chengxu_n_m);
        bigEventItem.setLeftImageResource(R.drawable.icon_jdajishi_n_m);

        commonAppsItem.setOnClickListener(this);
        bigEventItem.setOnClickListener(this);

        commonAppsItem.setLeftText(AppUtils
                .getResString(R.string.qlove_onesetmenu_common_apps));
        bigEventItem.setLeftText(AppUtils
                .getResString(R.string.qlove_onesetmenu_big_event));
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by their view ids; any other id does nothing.
		switch (v.getId()) {
        case R.id.qlove_onesetmenu_common_apps:
            // The device is fetched from the host on every click rather than stored here.
            QLoveCommonAppsActivity.start(activityContext, ((QLoveOneSetMenuActivity)activityContext).getDeviceInfo());
            break;
        case R.id.qlove_onesetmenu_big_event:
            QLoveBigEventListActivity.start(activityContext, ((QLoveOneSetMenuActivity)activityContext).getDeviceInfo());
            break;

		default:
			break;
		}
	}

}
