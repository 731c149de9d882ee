/*
 * Shows a recommendation as one image with a line of text and opens the recommendation's group
 * screen when tapped. The image comes from the cover URL, or from the icon URL when the cover URL
 * is null or empty. It is loaded through the app's image display helper with a default options
 * object.
 */
package com.obdarex.qinjian.views.feed.world;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Recommendation;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.WorldRecommendGroupActivity;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.views.feed.flow.WorldRecommendBaseItemLayout;

public class WorldRecommendSubjectItemLayout extends WorldRecommendBaseItemLayout implements View.OnClickListener {

    private ImageView imageView;
    private TextView contentView;

    public WorldRecommendSubjectItemLayout(Context context) {
        super(context);
    }

    public WorldRecommendSubjectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorldRecommendSubjectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.worldrecommend_subject_img);
        contentView = (TextView) findViewById(R.id.worldrecommend_subject_content);
        setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        Recommendation recommendation = (Recommendation) entity;
        String url = recommendation.getCoverUrl();
        // Falls back only on a null or empty cover URL. An icon URL that is also empty is still
        // passed to the image helper.
        if (TextUtils.isEmpty(url)) {
            url = recommendation.getIconUrl();
        }
        // A new default options object is made on every bind, and none of its settings are
        // changed.
        DisplayOptions options = new DisplayOptions();
        ImageDisplayHelper.displayImage(url, imageView, options);
        // A null title is shown as empty text.
        contentView.setText(recommendation.getTitle() == null ? "" : String.valueOf(recommendation.getTitle()));
    }

    @Override
    public void onClick(View v) {
        Recommendation recommendation = (Recommendation) entity;
        // Uses the same id, type and title arguments as the hot and new strip rows, so all three
        // open the same group screen.
        WorldRecommendGroupActivity.start(context, recommendation.getId(), recommendation.getType(), recommendation.getTitle());
    }
}
