/*
 * Shows a device's list of big events (calendar entries), with a view mode and an edit mode for
 * deleting selected entries. It adds the big-event list, delete, add and update codes and 41001 to
 * the inherited requestCodes list. onCalendarEvent reloads the list from ContactController when a
 * list event arrives, and asks for the list again after any other event. Mode 0 is the normal view
 * and mode 1 shows selection and the delete action; deleting sends the selected ids and goes back
 * to mode 0, and the add icon opens another activity for the same device.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.QLoveCalendarAdapter;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.SpaceItemDecoration;
import com.obdarex.qinjian.views.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class QloveAllCalendarActivity extends QinJianBaseActivity implements View.OnClickListener {


    /**
     * The device goes under "key_content", the key onCreate reads; without it the screen closes
     * straight away.
     */
    public static void start(Context context, JyQLoveDeviceInfo info) {

        Intent intent = new Intent(context, QloveAllCalendarActivity.class);
        intent.putExtra("key_content", info);

        context.startActivity(intent);
    }

    private View backLayout;
    private View deleteIcon;
    private View addIcon;
    private View titleRight;
    private View titleRightDelete;
    private View emptyView;
    private RecyclerView calendarList;
    private LinearLayoutManager layoutManager;
    JyQLoveDeviceInfo deviceInfo;

    QLoveCalendarAdapter calendarAdapter;

    /**
     * Filled by onCalendarEvent, which clears it and copies in the cached events for the device
     * each time a list event arrives.
     */
    List<JyQLoveBigEvent> events = new ArrayList<>();

    /**
     * 0 is the normal view and 1 is edit mode, as setMode applies them.
     */
    private int mode = 0;


    @Override
    protected void registerRequestCodes() {
        requestCodes.add(ContactController.EVENT_BIGEVENT_LIST);
        requestCodes.add(ContactController.EVENT_BIGEVENT_DELETE);
        requestCodes.add(ContactController.EVENT_BIGEVENT_ADD);
        requestCodes.add(ContactController.EVENT_BIGEVENT_UPDATE);
        requestCodes.add(41001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceInfo = getIntent().getParcelableExtra("key_content");
        if (null == deviceInfo) {
            // The screen closes before any layout is set, so no view field is used afterwards.
            finish();
        } else {
            initViews();
            initData();
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_calendar);

        backLayout = findViewById(R.id.calendar_back_layout);
        backLayout.setOnClickListener(this);

        deleteIcon = findViewById(R.id.calendar_delete_icon);
        deleteIcon.setOnClickListener(this);

        titleRight = findViewById(R.id.title_right);
        titleRightDelete = findViewById(R.id.title_right_delete);
        titleRightDelete.setOnClickListener(this);

        emptyView = findViewById(R.id.view_empty_calendar);

        addIcon = findViewById(R.id.calendar_add_icon);
        addIcon.setOnClickListener(this);

        calendarList = (RecyclerView) findViewById(R.id.calendar_content);
        calendarList.addItemDecoration(new SpaceItemDecoration(QloveAllCalendarActivity.this, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.transparent)));

        // The delete icon stays disabled until updateEmptyState sees a non-empty list.
        deleteIcon.setEnabled(false);


    }

    private void initData() {

        // The adapter is created before setMode, which calls the adapter.
        layoutManager = new LinearLayoutManager(QloveAllCalendarActivity.this);
        calendarAdapter = new QLoveCalendarAdapter(QloveAllCalendarActivity.this);
        calendarList.setLayoutManager(layoutManager);
        calendarList.setAdapter(calendarAdapter);


        setMode(0);
        // Loading stays visible until onCalendarEvent gets a list event.
        showLoading();
        // Without a network, loading is hidden, a toast is shown and no request is sent.
        if (!AppUtils.isNetworkConnected()) {
            hideLoading();
            CustomToast.getInstance().show(AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
        } else {
            ContactController.requestEvents(deviceInfo.getDeviceId());
        }
    }

    /**
     * An empty list hides the list, shows the empty view and disables the delete icon; a non-empty
     * one does the opposite.
     */
    final void updateEmptyState() {
        if (events.isEmpty()) {
            calendarList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            deleteIcon.setEnabled(false);

        } else {
            calendarList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            deleteIcon.setEnabled(true);
        }
    }

    /**
     * Values other than 0 and 1 change only the stored mode and redraw the rows.
     */
    private void setMode(int mode) {

        this.mode = mode;
        if (this.mode == 0) {
            calendarAdapter.setEditMode(false);
            titleRight.setVisibility(View.VISIBLE);
            titleRightDelete.setVisibility(View.GONE);

        }

        if (this.mode == 1) {
            calendarAdapter.setEditMode(true);
            titleRight.setVisibility(View.GONE);
            titleRightDelete.setVisibility(View.VISIBLE);
        }

        // Redraws the rows so they pick up the edit mode just set on the adapter.
        calendarAdapter.notifyDataSetChanged();

    }


    @Override
    public void onCalendarEvent(final DeviceEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A change comes back as its own event: the list is asked for again.
                if (event.getType() != ContactController.EVENT_BIGEVENT_LIST) {
                    ContactController.requestEvents(deviceInfo.getDeviceId());
                    return;
                }
                // Cleared before refilling, so entries deleted on the device drop out and repeated
                // list events add no duplicates.
                events.clear();
                events.addAll(ContactController.getBigEvents(deviceInfo.getDeviceId()));
                calendarAdapter.setEvents(events);
                // Loading is hidden only here, so after a delete or add it stays up until the list
                // comes back.
                hideLoading();
                updateEmptyState();
                calendarAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_back_layout:
                // In edit mode Back leaves edit mode instead of closing the screen.
                if (mode == 1) {
                    setMode(0);
                } else {
                    finish();
                }
                break;
            case R.id.calendar_delete_icon:
                setMode(1);
                break;
            case R.id.title_right_delete:
                ArrayList<String> select = (ArrayList<String>) calendarAdapter.getSelectedIds();
                // With no selection nothing is sent and edit mode stays on.
                if (null != select && !select.isEmpty()) {
                    ContactController.deleteCalendarEvents(deviceInfo.getDeviceId(), select);
                    showLoading();

                    // Returns to view mode at once; the list changes only when the following list
                    // event arrives.
                    setMode(0);
                }


                break;
            case R.id.calendar_add_icon:
                // Adding happens on another screen; this list updates only when an event reaches
                // onCalendarEvent.
                QloveCalendarAddActivity.startWithDeviceInfo(QloveAllCalendarActivity.this, deviceInfo);

                break;
        }

    }
}
