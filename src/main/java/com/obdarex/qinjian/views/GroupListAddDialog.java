/*
 * A full-screen dialog offering three ways to add a group: entering an invite code, creating a
 * group, or scanning a code. Each option starts its screen and then closes the dialog; a tap on
 * the main layout starts nothing and only closes it.
 */
package com.obdarex.qinjian.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateGroupActivity;
import com.obdarex.qinjian.activity.InviteCodeInputActivity;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.zxing.CaptureActivity;

public class GroupListAddDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View enterLayout;
    private View mainLayout;
    private View newLayout;
    private View scanLayout;

    public GroupListAddDialog(Context context, int theme) {
        super(context, theme);
        // The layout is set here in the constructor, so the lookups in bindClicks find their views
        // before the dialog is shown.
        setup(context);
    }

    public void setup(Context context) {
        this.context = context;
        setContentView(R.layout.view_grouplistadd_pop);
        WindowManager.LayoutParams m = getWindow().getAttributes();
        // Sizing the window to the app screen width and height makes the dialog fill the app area.
        m.width = AppUtils.getAppScreenWidth();
        m.height = AppUtils.getAppScreenHeight();
        getWindow().setAttributes(m);
        getWindow().setBackgroundDrawable(AppUtils.getResDrawable(R.drawable.g1_5_transparent));
        setCancelable(true);
        bindClicks();
    }

    private void bindClicks() {
        this.mainLayout = findViewById(R.id.grouplist_add_opt_main_layout);
        this.newLayout = findViewById(R.id.grouplist_add_opt_new_layout);
        this.enterLayout = findViewById(R.id.grouplist_add_opt_enter_layout);
        this.scanLayout = findViewById(R.id.grouplist_add_opt_scan_layout);
        this.newLayout.setOnClickListener(this);
        this.enterLayout.setOnClickListener(this);
        this.scanLayout.setOnClickListener(this);
        this.mainLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grouplist_add_opt_enter_layout:
                InviteCodeInputActivity.start(this.context, "");
                break;
            case R.id.grouplist_add_opt_new_layout:
                CreateGroupActivity.start(this.context, -1);
                break;
            case R.id.grouplist_add_opt_scan_layout:
                CaptureActivity.start(this.context, 0L);
                break;
        }
        // dismiss runs for every clicked view, after any screen above has been started, and only
        // while the dialog is showing.
        if (isShowing()) {
            dismiss();
        }
    }
}
