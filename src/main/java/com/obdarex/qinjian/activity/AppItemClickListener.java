package com.obdarex.qinjian.activity;

import android.view.View;
import android.widget.AdapterView;

/** A favourite-app slot: an empty one gets an app, a taken one another app (from the catalogue). */
class AppItemClickListener implements AdapterView.OnItemClickListener {
    private final QLoveAppsActivity activity;

    AppItemClickListener(QLoveAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.settingEntity == null || activity.appAdapter == null) {
            return;
        }
        activity.editIndex = position;
        int mode = activity.appAdapter.getFavorite(position) == null ? QLoveAppsActivity.MODE_ADD : QLoveAppsActivity.MODE_REPLACE;
        QLoveAllAppsActivity.start(activity, activity.settingEntity, QLoveAppsActivity.REQUEST_FAVORITE_APP, mode);
    }
}
