/*
 * Renders a blank spacer row in the feed flow. After inflation it finds the spacer child, and each
 * bind sets that child to 9 dp high with the g8 color resource as its background.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

public class FeedFlowSpaceItemLayout extends FeedFlowBaseItemLayout {

    private View followSpaceView;

    public FeedFlowSpaceItemLayout(Context context) {
        super(context);
    }

    public FeedFlowSpaceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowSpaceItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        followSpaceView = findViewById(R.id.follow_space_layout);
    }

    @Override
    protected void bindData() {
        // The 9 dp are converted to pixels first, so the spacer's physical height scales with
        // screen density.
        int height = AppUtils.dpToPx(9.0f);
        setHeightAndBackground(height, R.color.g8);
    }

    public void setHeightAndBackground(int height, int backgroundResId){
        // A height of zero or less is ignored: the spacer keeps its previous height and
        // background.
        if (height>0){
            // The cast requires the spacer's layout params to be RelativeLayout params, which
            // holds only while its parent in the layout file is a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)followSpaceView.getLayoutParams();
            params.height = height;
            followSpaceView.setLayoutParams(params);
            followSpaceView.setBackgroundResource(backgroundResId);
        }
    }

}
