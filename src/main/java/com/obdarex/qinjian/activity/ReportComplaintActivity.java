/*
 * Reads the reported item's ids, text and title from the intent, shows a single-choice list of
 * reasons from a string array, and records the chosen row. Registering code 61463 in initPushCodes
 * makes the base class subscribe this screen, and each answer is handed to ReportResultRunnable on
 * the main thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.ErrorTipPopup;
import com.obdarex.qinjian.views.TitleLayout;

/**
 * Report a post or a group: pick a reason (1 based; 0 is none picked) and submit it. The answer
 * (event 61463) closes the screen on success.
 */
public class ReportComplaintActivity extends QinJianBaseActivity implements AdapterView.OnItemClickListener {

    TitleLayout titleLayout;
    ErrorTipPopup popup;
    int selectedItem;
    long groupId;
    long feedId;
    long userId;
    String content;

    /**
     * The title goes into the title bar; the ids and content are kept for the submission.
     */
    public static void start(Context context, String title, long feedId, long groupId, long userId, String content) {
        Intent intent = new Intent(context, ReportComplaintActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_feedid", feedId);
        intent.putExtra("key_uid", userId);
        intent.putExtra("key_content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_complaint);
        Intent intent = getIntent();
        // A missing id reads as 0.
        groupId = intent.getLongExtra("key_gid", 0L);
        feedId = intent.getLongExtra("key_feedid", 0L);
        userId = intent.getLongExtra("key_uid", 0L);
        content = intent.getStringExtra("key_content");

        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new ReportBackListener(this));
        titleLayout.setMiddleTextSimple(intent.getStringExtra("key_title"), 0, null);
        titleLayout.setRightTextSimple(getString(R.string.report_complaint_submit), 0, new ReportSubmitListener(this));

        ListView listView = (ListView) findViewById(R.id.report_complaint_list);
        // Single-choice mode with the single-choice row layout keeps a check mark on the last
        // tapped reason.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.report_complaint_items)));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initPushCodes() {
        pushCodes.add(61463);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first row, position 0, is stored as 1, so the field's starting value of 0 means no
        // reason picked yet.
        selectedItem = position + 1;
    }

    /**
     * This replaces the base class's dispatch; runOnUiThread runs the result handler on the main
     * thread, at once if already there.
     */
    @Override
    public void onAck(ResponseEntity response) {
        runOnUiThread(new ReportResultRunnable(this, response));
    }
}
