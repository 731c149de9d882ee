/*
 * Shows a group reached through an invite code: avatar, name, type with member count and
 * description, plus a join button whose state depends on membership. start passes a
 * JyInviteCodeExchangeInfo as a parcelable extra, and onCreate closes the screen straight away if
 * it is missing. initView must run before initTitle, because initTitle posts a resize on the image
 * view that initView looks up.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

public class InviteCodeInfoActivity extends QinJianBaseActivity implements View.OnClickListener {

    private JyInviteCodeExchangeInfo info;

    ImageView image;
    private TextView groupNameView;
    private TextView groupTypeView;
    private TextView actionButton;
    private TextView descView;

    private TitleLayout titleLayout;

    public static void start(Context context, JyInviteCodeExchangeInfo info) {
        Intent intent = new Intent(context, InviteCodeInfoActivity.class);
        intent.putExtra("key_content", info);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setContentView means no view code runs without info.
        info = getIntent().getParcelableExtra("key_content");
        if (info == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_invitecode_info);
        initView();
        initTitle();
    }

    private void initTitle() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.invitecode_info_title), 0, null);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {//返回


            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The post runs after layout, when the width is known; setting the height to that width
        // makes the avatar square, for example 720 px wide gives 720 px high.
        image.post(new Runnable() {

            @Override
            public void run() {
                image.getLayoutParams().height = image.getWidth();
                image.setLayoutParams(image.getLayoutParams());
            }
        });
    }

    private void initView() {
        image = (ImageView) findViewById(R.id.invitecode_info_image);
        groupNameView = (TextView) findViewById(R.id.invitecode_info_groupname);
        groupTypeView = (TextView) findViewById(R.id.invitecode_info_grouptype);
        actionButton = (TextView) findViewById(R.id.invitecode_info_button);
        descView = (TextView) findViewById(R.id.invitecode_info_desc);

        DisplayOptions mOptions = new DisplayOptions();
        ImageDisplayHelper.displayImage(info.getGroupAvatar(), image, mOptions);
        groupNameView.setText(info.getGroupName());
        // An open group with 12 members reads as the open-type text followed by " 12人".
        groupTypeView.setText(AppUtils.getResString(groupTypeText(info.getGroupType())) + " " + info.getMemberCount() + "人");
        descView.setText(info.getGroupDesc());
        // Three states: already a member (the group id is in the file store's reminders) gives a
        // grey button with no click; status 0 gives the active not-in button; any other status
        // gives a grey in-progress button.
        if (SingletonManager.getInstance().getFileStore().containsReminder(info.getGroupId())) {
            actionButton.setText(R.string.world_feedflow_groupstatus_in);
            actionButton.setBackgroundResource(R.drawable.radius_button_radius25_g6_bg);
            actionButton.setOnClickListener(null);
        }else if (info.getStatus() == 0) {
            actionButton.setText(R.string.world_feedflow_groupstatus_notin);
            actionButton.setBackgroundResource(R.drawable.radius_button_radius25_c3_bg);
            actionButton.setOnClickListener(this);
        } else {
            actionButton.setText(R.string.world_feedflow_groupstatus_doing);
            actionButton.setBackgroundResource(R.drawable.radius_button_radius25_g6_bg);
            actionButton.setOnClickListener(null);
        }

    }

    /**
     * Every type other than TYPE_OPEN falls to the second label.
     */
    private int groupTypeText(int groupType) {
        if(groupType == GroupUtils.TYPE_OPEN) {
            return R.string.creategroup_grouptype_open;
        }
        return R.string.creategroup_grouptype_q;
    }
    @Override
    public void onClick(View v) {
        if (isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.invitecode_info_button:
                // Joining continues in UserInfoConfirmActivity with the group and the signed-in
                // uid; finishing means back does not return to this info screen.
                UserInfoConfirmActivity.startWithType(this, info.getGroupId(), SessionManager.getInstance().getUid(), info.getGroupName());
                finish();
                break;
        }
    }
}
