/*
 * Confirms inviting one user into a group. It shows the group in the titles and sends a user
 * request when the invite button is pressed. Two listeners sit on the group's DataCache:
 * groupCallback fills the titles, and groupListener opens the user's profile once they appear
 * among the members. A processor listener for 4101 delivers replies to onAck, which runs
 * InviteConfirmResultTask on the UI thread. initView must precede initData, which sets the
 * button's click listener, and groupId is read there so onDestroy removes both listeners from the
 * same cache.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.DataCache;
import com.obdarex.qinjian.feed.NoopGroupDataListener;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;

public class InviteConfirmActivity extends QinJianBaseActivity implements View.OnClickListener, AckListener {

    ImageView qrImage;
    TextView titleText1;
    TextView titleText2;
    private Button inviteButton;
    private long groupId;
    private long userId;
    String groupName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_confirm);
        initView();
        initTitle();
        initData();
    }

    private void initTitle() {
        TitleLayout title = (TitleLayout) findViewById(R.id.titlebar);
        title.setMiddleTextSimple(getResources().getString(R.string.invite_qrcode), AppUtils.getResColor(R.color.g9), null);
        title.getMiddleText().setTextColor(AppUtils.getResColor(R.color.g9));
        title.setLeftTextSimple(null, R.drawable.button_fanhuibai_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setBackgroundColor(AppUtils.getResColor(R.color.transparent));
        title.getLine().setVisibility(View.GONE);

    }

    public static void start(Context context, long groupId, long userId, String groupName) {
        Intent intent = new Intent(context, InviteConfirmActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_uid", userId);
        intent.putExtra("key_name", groupName);
        context.startActivity(intent);
    }

    private void initData() {
        // Missing ids read as 0.
        groupId = getIntent().getLongExtra("key_gid", 0);
        userId = getIntent().getLongExtra("key_uid", 0);
        groupName = getIntent().getStringExtra("key_name");

        DataCache.getInstance(groupId).addListener(groupListener, false);
        DataCache.getInstance(groupId).addListener(groupCallback, false);
        inviteButton.setOnClickListener(this);
        // Registered with this instance so onDestroy can unregister the same pair; the listener
        // outlives nothing past onDestroy.
        SessionManager.getInstance().getProcessor().registerListener(4101, this);
    }

    private void initView() {
        qrImage = (ImageView) findViewById(R.id.invite_confirm_iv);
        titleText1 = (TextView) findViewById(R.id.invite_confirm_title1_tv);
        titleText2 = (TextView) findViewById(R.id.invite_confirm_title2_tv);
        inviteButton = (Button) findViewById(R.id.invite_invite_btn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataCache.getInstance(groupId).removeListener(groupListener);
        DataCache.getInstance(groupId).removeListener(groupCallback);
        SessionManager.getInstance().getProcessor().unregisterListener(4101, this);
    }

    @Override
    public void onClick(View v) {
        if (isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.invite_invite_btn:
                // The request is built for this group and user and sent straight through the
                // session's processor.
                SessionManager.getInstance().getProcessor().send(GroupCommands.buildUserRequest(groupId, userId));
                break;
        }
    }

    /** Shows the group's name, member count and avatar in the titles when the group comes. */
    private final InviteConfirmCallback groupCallback = new InviteConfirmCallback(this);

    private NoopGroupDataListener groupListener = new NoopGroupDataListener() {
        @Override
        public void onEntriesChanged(LongSparseArray<Contact> entries) {
            // Once the invited user is among the members, their profile opens and this closes.
            if (entries != null && entries.get(userId) != null) {
                GroupUserInfoActivity.start(InviteConfirmActivity.this, userId, groupId);
                finish();
            }
        }
    };

    @Override
    public void onAck(ResponseEntity response) {
        // The reply is posted to the UI thread because the result task runs there.
        runOnUiThread(new InviteConfirmResultTask(
                this,response
        ));
    }
}
