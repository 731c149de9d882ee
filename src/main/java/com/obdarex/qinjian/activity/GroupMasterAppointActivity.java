/*
 * Hosts a fragment for the group given by the intent's key_gid extra, placing it in the layout's
 * fragment container when the activity is created.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.GroupMasterAppointFragment;

public class GroupMasterAppointActivity extends QinJianBaseActivity {

    private Fragment fragment;
    private long groupId;

    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, GroupMasterAppointActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmasterappoint);
        initData();
        initFragment();
    }

    private void initData() {
        // A missing extra leaves -1, which is passed to the fragment unchanged; this screen does
        // not finish in that case.
        groupId = getIntent().getLongExtra("key_gid", -1);

    }

    private void initFragment() {
        fragment = GroupMasterAppointFragment.newInstance(groupId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_layout, fragment, InviteGroupMemberActivity.class.getSimpleName());
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of the transaction not being restored.
        transaction.commitAllowingStateLoss();
    }
}
