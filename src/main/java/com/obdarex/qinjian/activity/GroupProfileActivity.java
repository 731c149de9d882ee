/*
 * Displays a group profile text passed in the intent's key_name extra and offers a copy option on
 * long press. The long-press handler builds an options dialog with a single copy entry and places
 * it centered horizontally, near the pressed view's vertical position.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyCustomTextView;
import com.obdarex.qinjian.views.OptionsDialog;
import com.obdarex.qinjian.views.TitleLayout;

public class GroupProfileActivity extends QinJianBaseActivity implements View.OnLongClickListener{
    private TitleLayout titleLayout;
    JyCustomTextView profileText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_profile);
        initViews();
    }

    public static void start(Context context,String profile) {
        Intent intent = new Intent(context, GroupProfileActivity.class);
        intent.putExtra("key_name", profile);
        context.startActivity(intent);
    }
    private void initViews() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new ProfileClickListener(this));
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.group_profile), 0, null);
        titleLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
        profileText = (JyCustomTextView) findViewById(R.id.geoup_profile_text);
        profileText.setOnLongClickListener(this);
        String profile = getIntent().getStringExtra("key_name");
        profileText.setText(profile);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onLongClick(View v) {
        String fuzhi = AppUtils.getResString(R.string.dialog_chatmenu_fuzhi);
        final OptionsDialog dialog = new OptionsDialog(this,fuzhi,new CopyClickListener(this),null,null,null,null,null,null);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With TOP gravity, params.y is an offset from the top; getY is relative to the view's
        // parent, so the dialog lands near the text rather than exactly on it.
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        params.y = (int) v.getY();
        window.setAttributes(params);
        dialog.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
