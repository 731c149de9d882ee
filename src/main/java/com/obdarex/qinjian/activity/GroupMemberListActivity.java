/*
 * Shows a group's member list in a fragment, under a title bar with back and invite actions.
 * onCreate reads the group id, builds the title and fragment, then registers with DataCache for
 * that group until onDestroy. Group and entry updates from the cache are posted to the UI thread,
 * where updateInviteVisibility decides whether the invite button shows.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.GroupMemberListFragment;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

public class GroupMemberListActivity extends QinJianBaseActivity implements DataCache.CacheListener {

    private Fragment fragment;


    long groupId;

    Group groupInfo;
    Contact currentUser;

    private View inviteButton;
    private TitleLayout titleLayout;
    String groupName;

    public static void start(Context context, long groupId) {
        Intent intent = new Intent(context, GroupMemberListActivity.class);
        intent.putExtra("key_gid", groupId);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupmemberlist);
        initData();
        initFragment();
        registerListener();
    }

    private void initData() {
        groupId = getIntent().getLongExtra("key_gid", -1);

    }

    private void initFragment() {
        // The title is built before the listener is registered, so inviteButton is set before any
        // cache update can reach updateInviteVisibility.
        initTitle();
        fragment = GroupMemberListFragment.newInstance(groupId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_layout, fragment, InviteGroupMemberActivity.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new MemberListFinishClickListener(this));
        titleLayout.setMiddleTextSimple(AppUtils.getLocalizedString(R.string.groupinfosetting_title), 0, null);
        titleLayout.setRightTextSimple( AppUtils.getLocalizedString(R.string.invite_invitebtn), 0, new InviteClickListener(this));
        // Keeps the right-hand title view so that its visibility can be toggled later.
        inviteButton = titleLayout.getRightContent();
    }

    private void registerListener() {
        DataCache.getInstance(groupId).addListener(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCache.getInstance(groupId).removeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open keyboard when the screen is left.
        AppUtils.hideKeyboard(this);
    }

    @Override
    public void onGroupChanged(Group group) {

        runOnUiThread(new MemberOwnerUpdate(this, group));
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> map) {
        runOnUiThread(new MemberSelfUpdate(this, map));
    }

    @Override
    public boolean showAllEntries() {
        return false;
    }

    // Hides the invite button for non-master members of a regular group
    void updateInviteVisibility(Group group, Contact currentUser) {
        // If either value is still null the button is shown, so it disappears only once both the
        // group and the current user are known.
        if (group != null && currentUser != null) {

            // Example: a regular group and a user whose master is 0 gives INVISIBLE; a nonzero
            // master, or a group that is not regular, gives VISIBLE. INVISIBLE keeps the button's
            // space in the title bar.
            if (GroupUtils.isRegular(group) && currentUser.getMaster() == 0) {
                inviteButton.setVisibility(View.INVISIBLE);
            } else {
                inviteButton.setVisibility(View.VISIBLE);
            }
        } else {
            inviteButton.setVisibility(View.VISIBLE);
        }
    }
}
