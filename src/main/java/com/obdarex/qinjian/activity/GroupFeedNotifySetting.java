/*
 * Lets the user pick one of three feed notification modes for a group and sends the choice to the
 * server. The group id comes from the intent. The screen is registered as a DataCache listener
 * between onStart and onStop, and cache callbacks are posted to the UI thread. A row tap and a
 * row's check turning on both lead to saveRemindType, which records the mode, redraws the three
 * checks and sends a settings request carrying that mode.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.httpentity.GroupSettingInfo;
import com.obdarex.core.process.event.HttpEntityResponse;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.qinjian.views.LeftTwoTextRightCheckLayout;
import com.obdarex.qinjian.views.TitleLayout;

public class GroupFeedNotifySetting extends QinJianBaseActivity implements View.OnClickListener, DataCache.CacheListener {

    private TitleLayout titleLayout;

    private LeftTwoTextRightCheckLayout remindThree;

    private LeftTwoTextRightCheckLayout remindTwo;

    private LeftTwoTextRightCheckLayout remindOne;
    private long groupId;
    /**
     * Last chosen mode, 1 to 3, as set by saveRemindType; it stays 0 until a choice is made.
     */
    int remindType;

    /**
     * Only groupId goes into the intent, under key_gid, which initData reads back.
     */
    public static void start(Context context, long groupId, int remindType) {
        Intent intent = new Intent(context, GroupFeedNotifySetting.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_remind_set);
        initData();
        initTitle();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and removing in onStop means updates arrive only while the screen is
        // visible; each restart registers again.
        registerListener();
    }

    private void registerListener() {
        DataCache.getInstance(groupId).addListener(this, false);
    }

    private void initData() {
        groupId = getIntent().getLongExtra("key_gid", -1);
        // -1 marks a missing extra; finish() does not stop onCreate, so initTitle and initViews
        // still run.
        if (groupId == -1) {
            finish();
        }
    }

    private void initViews() {
        remindOne = (LeftTwoTextRightCheckLayout)findViewById(R.id.remind_one);
        remindTwo = (LeftTwoTextRightCheckLayout) findViewById(R.id.remind_two);
        remindThree = (LeftTwoTextRightCheckLayout)findViewById(R.id.remind_three);
        remindOne.setOnClickListener(this);
        remindTwo.setOnClickListener(this);
        remindThree.setOnClickListener(this);
        remindOne.setLeftTextStyle(getResources().getString(R.string.groupsetting_tixing_all), R.dimen.t4, getResources().getColor(R.color.g2));
        remindOne.setSecondLeftTextStyle(getResources().getString(R.string.groupsetting_tixing_all_hint), R.dimen.t6, getResources().getColor(R.color.g5));
        // Each row starts unchecked and gets a listener carrying its mode number, 1, 2 or 3,
        // matching the ids handled in onClick.
        remindOne.setRightCheck(false, R.drawable.button_xuanzhe_s_m, R.drawable.liebiao_weixuan, new GroupFeedNotifySetting.CheckedChangeListener(1));
        remindOne.setBackgroundColor(AppUtils.getResColor(R.color.g9));
        remindTwo.setLeftTextStyle(getResources().getString(R.string.groupsetting_tixing_part), R.dimen.t4, getResources().getColor(R.color.g2));
        remindTwo.setSecondLeftTextStyle(getResources().getString(R.string.groupsetting_tixing_part_hint), R.dimen.t6, getResources().getColor(R.color.g5));
        remindTwo.setRightCheck(false, R.drawable.button_xuanzhe_s_m, R.drawable.liebiao_weixuan, new GroupFeedNotifySetting.CheckedChangeListener(2));
        remindTwo.setBackgroundColor(AppUtils.getResColor(R.color.g9));
        remindThree.setLeftTextStyle(getResources().getString(R.string.groupsetting_tixing_no), R.dimen.t4, getResources().getColor(R.color.g2));
        remindThree.setSecondLeftTextStyle(getResources().getString(R.string.groupsetting_tixing_no_hint), R.dimen.t6, getResources().getColor(R.color.g5));
        remindThree.setRightCheck(false, R.drawable.button_xuanzhe_s_m, R.drawable.liebiao_weixuan, new GroupFeedNotifySetting.CheckedChangeListener(3));
        remindThree.setBackgroundColor(AppUtils.getResColor(R.color.g9));
    }

    /**
     * 消息提醒方式
     *
     * @param type 1:全部提醒 2:部分提醒，3:不提醒
     */
    protected void saveRemindType(int type) {
        // The checks are redrawn locally before the request is sent, so the screen shows the
        // choice without waiting for a reply.
        remindType = type;
        updateChecks(remindType);
        HttpEntityResponse response = new HttpEntityResponse();
        GroupSettingInfo info = new GroupSettingInfo();
        info.setGid(groupId);
        info.setType(11);
        info.setFeedNotify(type);
        // The settings entity is wrapped in an HttpEntityResponse and sent through the session's
        // processor.
        response.setHttpEntity(info);
        SessionManager.getInstance().getProcessor().send(response);
    }

    private void initTitle() {
        titleLayout = (TitleLayout)findViewById(R.id.titlebar);
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m,new NotifyFinishClickListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.groupsetting_weichuan), 0,null);
    }


    class CheckedChangeListener implements CheckBoxView.OnCheckedChangeListener {

        private int position;

        public CheckedChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(int itemIndex, boolean isChecked) {
            // Only a change to checked saves anything; unchecking a row sends nothing.
            if (isChecked) {
                saveRemindType(position);
            }
        }
    }

    /**
     * @see DataCache.CacheListener#onGroupChanged(Group)
     */
    @Override
    public void onGroupChanged(Group group) {
        if (group != null) {
            runOnUiThread(new NoOpRunnable(this));
        }
    }

    protected void updateChecks(int newType) {

        // For types 1 to 3 exactly one row ends up checked, for example type 2 checks only
        // remindTwo; any other value unchecks all three.
        remindOne.setRightCheck(newType == 1, 0, 0, null);
        remindTwo.setRightCheck(newType == 2, 0, 0, null);
        remindThree.setRightCheck(newType == 3, 0, 0, null);
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> map) {
        // Cache callbacks may come off the main thread, so the map is handed to a runnable on the
        // UI thread.
        runOnUiThread(new NotifySettingUpdate(this, map));
    }

    @Override
    public boolean showAllEntries() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataCache.getInstance(groupId).removeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Row taps map to the same modes as the check listeners; other view ids are ignored.
        switch (v.getId()) {

            case R.id.remind_one:
                saveRemindType(1);
                break;
            case R.id.remind_two:
                saveRemindType(2);
                break;
            case R.id.remind_three:
                saveRemindType(3);
                break;
            default:
                break;
        }
    }

}
