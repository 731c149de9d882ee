/*
 * Shows one user's feed timeline within a group by hosting a FeedUserFlowFragment built from the
 * group id, user id and group name passed as intent extras. start() packs the extras, and onCreate
 * reads them. When no group id came, onCreate closes the screen; otherwise it adds the fragment.
 * When the activity is launched again while it is on top, onNewIntent rereads the extras and asks
 * the existing fragment to reload from the new intent instead of building a second fragment.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.FeedUserFlowFragment;

/**
 *
 * 用户。。。的时间轴界面
 */
public class FeedUserFlowActivity extends QinJianBaseActivity {

    private long gid;
    private long uid;
    private String groupName;
    private FeedUserFlowFragment flowFragment;

    public static void start(Context context, long gid, long uid, String name) {
        Intent intent = new Intent(context, FeedUserFlowActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_uid", uid);
        intent.putExtra("key_name", name);
        // CLEAR_TOP together with SINGLE_TOP makes a launch reuse an existing instance at the top
        // of the task, so the new extras arrive through onNewIntent rather than onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeduserflow);

        gid = getIntent().getLongExtra("key_gid", -1);
        uid =  getIntent().getLongExtra("key_uid", -1);
        groupName =  getIntent().getStringExtra("key_name");

        if(gid == -1){
            finish();
        }else {
            initViews();
            initData();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so the getIntent calls below and the fragment's
        // reload both see the new extras rather than the ones from the first launch.
        setIntent(intent);
        gid = getIntent().getLongExtra("key_gid", -1);
        uid =  getIntent().getLongExtra("key_uid", -1);
        groupName =  getIntent().getStringExtra("key_name");
        if(gid == -1){
            finish();
        }else {
            if(flowFragment != null){
                flowFragment.reloadFromIntent(getIntent());
            }
        }
    }

    private void initViews() {
        flowFragment = FeedUserFlowFragment.newInstance(gid, uid, groupName);
        getSupportFragmentManager().beginTransaction().replace(R.id.feedflow_content, flowFragment, flowFragment.getClass().getSimpleName()).commitAllowingStateLoss();

    }

    private void initData() {

    }

}
