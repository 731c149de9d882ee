package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.TitleLayout;

/**
 * The message screen after members of another group were invited into groupId: it says that the
 * invitation went to the chosen members of the named group; done goes back to the invite screen.
 */
public class InviteMessageActivity extends QinJianBaseActivity {

    public static void start(Context context, long groupId, String groupName) {
        Intent intent = new Intent(context, InviteMessageActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_name", groupName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitemessage);
        String groupName = getIntent().getStringExtra("key_name");
        View.OnClickListener close = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };
        TitleLayout title = (TitleLayout) findViewById(R.id.titlebar);
        title.setLeftImage(R.drawable.button_back_n_m, close);
        title.setMiddleTextSimple(getString(R.string.invitemessage_title), 0, null);
        ((TextView) findViewById(R.id.invitemessage_text)).setText(
                getString(R.string.invitemessage_sent, groupName == null ? "" : groupName));
        findViewById(R.id.invitemessage_done).setOnClickListener(close);
    }
}
