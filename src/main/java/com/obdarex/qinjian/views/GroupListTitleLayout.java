/*
 * Title bar for the group list. After inflation it binds two image buttons that open the user info
 * and global notice screens, and it shows or hides an indicator view based on a stored per-user
 * setting. updateTingtongVisibility reads that setting for the current session uid, so it can be
 * called again after the setting changes, but only after onFinishInflate has found the indicator
 * view.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GlobalNoticeActivity;
import com.obdarex.qinjian.activity.UserInfoActivity;
import com.obdarex.sdk.util.PropertyStore;

/**
 * 群组列表界面的titleview
 */
public class GroupListTitleLayout extends RelativeLayout implements View.OnClickListener{

    /**
     * Kept so onClick can start activities with it and the property store can be opened per user.
     */
    private Context context;
    private ImageView meButton;
    private ImageView noticeButton;
    private View tingtongView;

    public GroupListTitleLayout(Context context) {
        super(context);
        this.context = context;
    }

    public GroupListTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GroupListTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        meButton = (ImageView) findViewById(R.id.grouplist_title_me);
        noticeButton = (ImageView) findViewById(R.id.grouplist_title_notice);
        tingtongView = findViewById(R.id.tingtong_img);
        meButton.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        updateTingtongVisibility();
    }

    public void updateTingtongVisibility() {
        PropertyStore pstore = PropertyStore.getInstance(context, SessionManager.getInstance().getUid());
        // The stored value is text, and Boolean.valueOf is true only for "true" in any letter
        // case, so a missing key (default "false") or any other text hides the indicator.
        boolean result = Boolean.valueOf(pstore.getValue("setting_tingtong_type", "false"));
        if(result){
            tingtongView.setVisibility(VISIBLE);
        }else {
            tingtongView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through with no action.
        switch (v.getId()) {
            case R.id.grouplist_title_me:
                UserInfoActivity.start(context);
                break;
            case R.id.grouplist_title_notice:
                GlobalNoticeActivity.start(context);
                break;
        }
    }
}
