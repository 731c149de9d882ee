/*
 * Shows the invite screen for one group and sends each invite option to its own screen. The WeChat
 * option is the exception: it sends a request and handles the reply here. start packs the group
 * id, name and skip flag into the intent, and onCreate reads them back before it builds the title
 * and the fragment. groupListener is registered on the group's DataCache and keeps the latest
 * group and the signed-in user's contact entry; onDestroy removes it from the same cache. Replies
 * under the registered push code are handed to InviteMessageResultTask on the UI thread.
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
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.fragment.InviteMainFragment;
import com.obdarex.qinjian.share.ShareManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;
import com.obdarex.qinjian.zxing.CaptureActivity;
import com.umeng.socialize.sso.UMSsoHandler;

public class InviteActivity extends QinJianBaseActivity {

    /**
     * Extra key that start writes the skip flag under and onCreate reads it back from.
     */
    private static String skipKey;
    private Boolean showSkip = false;
    long groupId;
    String groupName;

    private InviteMainFragment mainFragment;
    ShareManager shareManager;

    /**
     * CLEAR_TOP with SINGLE_TOP removes any activities above an existing InviteActivity in the
     * task and delivers the intent to that instance instead of stacking a second one.
     */
    public static void start(Context context, long groupId, String groupName, Boolean showSkip) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_name", groupName);
        intent.putExtra(skipKey, showSkip);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    Group groupInfo = null;
    Contact userInfo = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupinvite);

        groupName = getIntent().getStringExtra("key_name");
        // A missing group id reads as 0.
        groupId = getIntent().getLongExtra("key_gid", 0);
        showSkip = getIntent().getBooleanExtra(skipKey, false);

        // initTitle must run after showSkip is read, because it decides from that flag whether to
        // add the Skip button.
        initTitle();
        initView();
    }

    private void initView() {
        shareManager = ShareManager.getInstance(this);
        shareManager.setListener(shareListener);

        // shareManager must be assigned first because InviteMessageResultTask shares through it.
        // This listener must be removed from the same group's cache in onDestroy, so groupId must
        // not change in between.
        DataCache.getInstance(groupId).addListener(groupListener, true);

        mainFragment = InviteMainFragment.newInstance(groupName);
        getSupportFragmentManager().beginTransaction().replace(R.id.invite_fragment_content, mainFragment, InviteMainFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Every option except WeChat only opens another screen for the same groupId; the WeChat option
     * stays on this screen behind the loading dialog.
     */
    public void onMenuClick(int id) {
        switch (id) {
            case R.id.invite_wechat_layout:
                showLoading();
                // WeChat invite is two steps. This request is sent, its answer (the invite link,
                // 4129) comes back to onAck, and InviteMessageResultTask starts the share with the
                // group and inviter that groupListener keeps.
                GroupCommands.requestAvatarTypeSet(1, groupId);
                break;
            case R.id.invite_qrcode_layout:
                CaptureActivity.start(this, groupId);
                break;
            case R.id.invite_phonenumber_layout:
                InvitePhoneNumberActivity.start(this, groupId);
                break;
            case R.id.invite_phonebook_layout:
                ContactActivity.start(this, groupId);
                break;
            case R.id.invite_other_layout:
                InviteGroupMemberActivity.start(this, groupId);
                break;
        }
    }

    @Override
    protected void initPushCodes() {
        super.initPushCodes();
        // Adds the WeChat invite reply code to the inherited pushCodes set on top of whatever the
        // base class registers.
        pushCodes.add(4129);
    }

    /**
     * 初始化按钮栏
     */
    private void initTitle() {
        TitleLayout title = (TitleLayout) findViewById(R.id.titlebar);
        title.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setMiddleTextSimple(getResources().getString(R.string.invite_title), 0, null);
        // Skip appears only when the caller passed true to start; the default is false.
        if (showSkip) {
            title.setRightTextSimple(AppUtils.getLocalizedString(R.string.skip), 0, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Skip asks for a group refresh, opens the main screen and closes this one, so
                    // back will not return here.
                    GroupCommands.requestGroupRefresh();
                    QinJianMainActivity.start(InviteActivity.this);
                    finish();
                }
            });
        }
    }

    @Override
    public void onAck(ResponseEntity response) {
        super.onAck(response);
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so the result handling may touch views.
        runOnUiThread(new InviteMessageResultTask(this,response));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Umeng SSO handler registered for this request code so a share
        // login can finish; codes with no handler are ignored.
        UMSsoHandler handle = ShareManager.getInstance(InviteActivity.this).getSocialService().getConfig().getSsoHandler(requestCode);
        if (handle != null) {
            handle.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the loading dialog when the screen leaves view so it is not left showing.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareManager != null) {
            // Clears the listener so ShareManager stops calling back into this activity once it is
            // destroyed.
            shareManager.setListener(null);
        }
        DataCache.getInstance(groupId).removeListener(groupListener);
    }

    /**
     * Share outcomes are routed to InviteShareCallback, which receives this activity.
     */
    ShareManager.ShareListener shareListener = new InviteShareCallback(this);

    private NoopGroupDataListener groupListener = new NoopGroupDataListener() {

        @Override
        public void onEntriesChanged(LongSparseArray<Contact> entries) {
            // The inviter's own entry names them in the invitation that InviteMessageResultTask
            // shares.
            userInfo = entries == null ? null : entries.get(SessionManager.getInstance().getUid());
        }

        @Override
        public void onGroupChanged(Group groupInfo) {
            InviteActivity.this.groupInfo = groupInfo;
            // The arrival of group info also ends the loading dialog that the WeChat step opens.
            dismissLoadingDialog();
        }
    };

}
