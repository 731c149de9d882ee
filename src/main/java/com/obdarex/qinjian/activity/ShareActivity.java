/*
 * Lets the user pick a group to share a feed item to. It hosts GroupListSingleSelectionFragment
 * seeded with the current group id, and selections go to ShareGroupSelectListener. Code 61459 is
 * added to pushCodes, and acks are handed to ShareFinishRunnable on the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.GroupListSingleSelectionFragment;
import com.obdarex.qinjian.views.TitleLayout;

public class ShareActivity extends QinJianBaseActivity {

    private TitleLayout titleLayout;

    private long groupId;

    private ViewGroup container;

    private Fragment currentFragment;

    long feedId;

    private GroupListSingleSelectionFragment.OnGroupSelectedListener groupListener = new ShareGroupSelectListener(this);

    public static void start(Context context, long gid, long feedId) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_feedid", feedId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitegroupmember);

        readIntentExtras();

        initViews();
        initData();
    }

    private void initViews() {
        initTitle();
        container = (ViewGroup) findViewById(R.id.fragment_layout);
        showGroupList();
    }

    private void readIntentExtras() {
        // Both ids default to -1 when the extra is missing.
        groupId = getIntent().getLongExtra("key_gid", -1);
        feedId = getIntent().getLongExtra("key_feedid", -1);
    }

    private void initData() {
    }

    @Override
    protected void initPushCodes() {
        // pushCodes is the base class's list, filled here in place of registering listeners
        // directly.
        pushCodes.add(61459);
    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new ShareBackListener(this));
        titleLayout.setMiddleTextSimple(
                getResources().getString(R.string.othergroupmemberinvite_grouplist_title), 0, null);
    }



    private void showGroupList() {
        currentFragment = GroupListSingleSelectionFragment.newInstance(groupId,
                true, groupListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is tagged with InviteGroupMemberActivity's simple name, and it replaces
        // whatever is already in the container.
        transaction.replace(container.getId(), currentFragment,
                InviteGroupMemberActivity.class.getSimpleName());
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAck(ResponseEntity ad) {
        runOnUiThread(new ShareFinishRunnable(this, ad));
    }

}
