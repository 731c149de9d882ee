/*
 * Two-step picker inside one container: first a list of groups, then the members of the chosen
 * group, ending in InviteMessageActivity for the target group. currentFragment records which step
 * is showing, and the back key on the member step returns to the group list instead of leaving.
 * groupId is the group that invitees are brought into.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.GroupListSingleSelectionFragment;
import com.obdarex.qinjian.fragment.InviteGroupMemberListFragment;
import com.obdarex.qinjian.views.TitleLayout;

public class InviteGroupMemberActivity extends QinJianBaseActivity {

    private long groupId;

    private Fragment currentFragment;

    TitleLayout titleLayout;
    private ViewGroup container;

    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, InviteGroupMemberActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitegroupmember);
        initData();
        initView();
        initListener();
    }

    private void initView() {
        initTitle();
        container = (ViewGroup) findViewById(R.id.fragment_layout);
        showGroupList();
    }

    private void initData() {
        // A missing group id reads as -1.
        groupId = getIntent().getLongExtra("key_gid", -1);


    }

    private void initListener() {

    }

    private GroupListSingleSelectionFragment.OnGroupSelectedListener groupListener = new GroupListSingleSelectionFragment.OnGroupSelectedListener() {


        @Override
        public void onGroupSelected(long gid, long uid) {
            // The listener's second argument becomes the source group of the member list, and this
            // activity's groupId becomes the target.
            showMemberList(uid, groupId);
        }

    };

    private InviteGroupMemberListFragment.OnFinishListener memberListener = new InviteGroupMemberListFragment.OnFinishListener() {

        @Override
        public void onFinish(String groupName) {
            // After the member step finishes, the message screen opens for the target group with
            // the name it reported, and this picker closes.
            InviteMessageActivity.start(InviteGroupMemberActivity.this, groupId, groupName);
            finish();
        }
    };

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {//返回


            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.othergroupmemberinvite_grouplist_title), 0, null);
    }

    final void showGroupList() {
        currentFragment = GroupListSingleSelectionFragment.newInstance(
                groupId, false,
                groupListener
        );
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both steps use the same tag and replace the container's content, so only one fragment is
        // ever in it.
        transaction.replace(this.container.getId(), currentFragment, InviteGroupMemberActivity.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    void showMemberList(long fromGroupId, long toGroupId) {
        currentFragment = InviteGroupMemberListFragment.newInstance(
                fromGroupId, toGroupId,
                memberListener
        );
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(this.container.getId(), currentFragment, InviteGroupMemberActivity.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the member step, back rebuilds the group list as a new fragment, so the earlier
        // selection is not kept, and the title is made visible again.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentFragment != null && currentFragment instanceof InviteGroupMemberListFragment) {
            titleLayout.setVisibility(View.VISIBLE);
            showGroupList();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
