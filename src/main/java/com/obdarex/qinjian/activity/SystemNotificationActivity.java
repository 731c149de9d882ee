/*
 * Lists system notifications and can delete all of them. onCreate binds the RecyclerView to an
 * adapter built on the notifications list, then shows a loading state and asks ContactManager for
 * notifications with 0L. Replies arrive in onResponse and are passed to databaseFinishedRunnable
 * on the UI thread. The delete-all button sends the ids of every notification currently in the
 * list.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdarex.core.httputils.JyQloveSysNotification;
import com.obdarex.core.process.manager.ContactManager;
import com.obdarex.core.process.message.DeviceEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.SysNotificationAdapter;

import java.util.ArrayList;
import java.util.List;

public class SystemNotificationActivity extends QinJianBaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    View deleteAllButton;
    private View backButton;

    /**
     * The adapter receives this same list instance. Its current entries are also what delete-all
     * acts on.
     */
    List<JyQloveSysNotification> notifications = new ArrayList<>();
    SysNotificationAdapter notificationAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SystemNotificationActivity.class));
    }

    @Override
    protected void registerCodes() {
        eventCodes.add(41004);
        eventCodes.add(41002);
        eventCodes.add(41000);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notification);
        initViews();
        loadNotifications();
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(this);
        backButton = findViewById(R.id.back);
        deleteAllButton = findViewById(R.id.delete_all);
        recyclerView = (RecyclerView) findViewById(R.id.system_notification_recycleview);
        recyclerView.setLayoutManager(layoutManager);
        notificationAdapter = new SysNotificationAdapter(this, notifications);
        recyclerView.setAdapter(notificationAdapter);
        backButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
    }

    final void loadNotifications() {
        // The loading state is shown before the request is sent.
        showLoading();
        ContactManager.requestSysNotifications(0L);
    }

    @Override
    public void onResponse(DeviceEvent e) {
        runOnUiThread(new databaseFinishedRunnable(this, e));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.delete_all:
            // An empty list sends no delete request.
            if (!notifications.isEmpty()) {
                ContactManager.deleteSysNotifications(extractIds(notifications));
            }
            break;
        }
    }

    /**
     * Collects ids in list order; an empty list gives an empty result.
     */
    private ArrayList<Long> extractIds(List<JyQloveSysNotification> notifications) {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (JyQloveSysNotification notificaiton : notifications) {
            ids.add(notificaiton.getId());
        }
        return ids;
    }

}
