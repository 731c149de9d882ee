/*
 * Shows a completion screen after device setup, with no data of its own. Both the back arrow and
 * the done button only finish the activity. The title bar sets up the same right-hand text as the
 * welcome page, but keeps it invisible and gives it an empty handler. initData, onResume and
 * onDestroy add no behaviour.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TitleLayout;

/**
 * 家备设备设置完成
 */

public class QLoveManagerSetDownActivity extends QinJianBaseActivity implements View.OnClickListener {

    /**
     * Needs no extras, because the screen shows only static layout content.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QLoveManagerSetDownActivity.class);
        context.startActivity(intent);
    }

    private TitleLayout titleLayout;
    private ImageView doneImage;
    private View doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlove_manager_setdone);
        initViews();
        initData();
    }

    private void initViews() {
        initTitleBar();
        doneImage = (ImageView) findViewById(R.id.qlove_manager_setdone_iv);
        doneButton = findViewById(R.id.qlove_manager_setdone_btn);
        doneButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleLayout.setMiddleTextSimple(AppUtils.getResString(R.string.qlove_manager_title), 0, null);
        // The click handler is empty, so this text does nothing even if shown.
        titleLayout.setRightTextSimple(AppUtils.getResString(R.string.qlove_manager_welcome_pass), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // INVISIBLE rather than GONE keeps the right-hand area's space in the title bar while
        // hiding it.
        titleLayout.getRightLayout().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Repeated taps are dropped before the done button's handling.
        if (isQuickClick(view))
            return;
        switch (view.getId()) {
            case R.id.qlove_manager_setdone_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
