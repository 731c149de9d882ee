/*
 * Renders one animated-sticker comment in a feed detail list: bindData reads the GroupChatMessage
 * held as feedItem, fills avatar, name and time, then sizes and loads the sticker animation
 * through Fresco. Sticker size scales from a 320 base to the chat_phiz_width dimension, and
 * lastImageId lets a recycled row skip reloading the same resource. Tapping the avatar opens the
 * sender's group profile when the file store holds a reminder for userId.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.phiz.PhizCache;
import com.obdarex.qinjian.phiz.PhizInfo;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.views.RoundedImageView;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;

public class FeedCommentAnimItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {

    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private SimpleDraweeView animationView;

    protected long userId;
    protected long groupId;

    private int avatarSize;
    /**
     * Resource id of the sticker last loaded into animationView; starts at 0.
     */
    int lastImageId;
    
    private RoundingParams roundingParams;
    private GenericDraweeHierarchyBuilder hierarchyBuilder;

    private Drawable placeholderDrawable;
    
    public FeedCommentAnimItemLayout(Context context) {
        super(context);
    }

    public FeedCommentAnimItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentAnimItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatarView = (RoundedImageView) findViewById(R.id.feedcomment_anim_avatar);
        nameView = (TextView) findViewById(R.id.feedcomment_anim_name);
        timeView = (TextView) findViewById(R.id.feedcomment_anim_time);
        avatarView.setOnClickListener(this);
        animationView = (SimpleDraweeView) findViewById(R.id.feedcomment_anim_view);

        avatarSize = AppUtils.getDimensionPx(R.dimen.chat_phiz_width);
        

        // placeholder drawable
        roundingParams = RoundingParams.fromCornersRadius(22f).setOverlayColor(AppUtils.getResColor(R.color.c6));
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        hierarchyBuilder.setRoundingParams(roundingParams).setFadeDuration(0);
        // Transparent placeholder, so nothing shows in the sticker area while it loads.
        placeholderDrawable = getResources().getDrawable(R.color.transparent);
    }

    @Override
    protected void bindData() {
    	GroupChatMessage message = (GroupChatMessage) feedItem;
    	// The message uid goes to groupId, which keys the contact lookup below, and its group id
    	// goes to userId, which gates the avatar tap.
    	this.groupId = message.getUid();
        this.userId = message.getGroupId();

        Group group = infoProvider.getAlbum();
        Contact user = userCache.findById(groupId);
        // On a cache miss an empty Contact is used so the helper calls below receive a non-null
        // user.
        if (user == null)
            user = new Contact();

        String avatar = MessageTextUtils.nameWithRemarkFallback(message.getAvatar(), user, user.getDetail());
        ImageHelper.displayAvatar(avatar, R.drawable.button_niming_n_s, avatarView);

        String name = MessageTextUtils.displayNameOrFallback(message.getNick(), group, user);
        // An empty result falls back to the localized unknown-user string.
        name = TextUtils.isEmpty(name) ? AppUtils.getLocalizedString(R.string.status_history_user_unknow) : name;
        nameView.setText(name);

        timeView.setText(DateUtils.formatTime(message.getTime()));

        updateAnimation(message);
    }

    private void updateAnimation(GroupChatMessage message) {
    	PhizInfo phiz = PhizCache.getInstance().getPhiz(message.getContent());
    	
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
    	// Scale example: a 160-wide sticker with avatarSize 100 gets 160 * 100 / 320 = 50 pixels,
    	// integer division truncating; a zero dimension uses avatarSize itself.
    	if (phiz.getWidth() == 0) {
    		lp.width = avatarSize;
    	} else {
    		lp.width = phiz.getWidth() * avatarSize / 320;
    	}
    	if (phiz.getHeight() == 0) {
    		lp.height = avatarSize;
    	} else {
    		lp.height = phiz.getHeight() * avatarSize / 320;
    	}
    	animationView.setLayoutParams(lp);

    	// Rebinding a row to the same sticker keeps the running controller and hierarchy; only a
    	// different resource rebuilds them.
    	if (lastImageId != phiz.getResourceId()) {
    		ImageRequest imageRequest = ImageRequestBuilder
    				.newBuilderWithResourceId(phiz.getResourceId())
    				.build();

    		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
    		// FeedCommentAnimListener receives this layout and gets the controller's load events.
    		builder.setControllerListener(new FeedCommentAnimListener(this));

    		// Animations start on load, and passing the old controller lets Fresco reuse it on
    		// recycled rows.
    		AbstractDraweeController controller = builder.setImageRequest(imageRequest)
    				.setAutoPlayAnimations(true)
    				.setOldController(animationView.getController())
    				.build();

    		// The builder is shared, so both placeholder and rounding are set again before every
    		// build.
    		RoundingParams params = animationView.getHierarchy().getRoundingParams();
    		params.setCornersRadius(14f);
    		GenericDraweeHierarchy hierarchy = hierarchyBuilder
    				.setPlaceholderImage(placeholderDrawable)
    				.setRoundingParams(params)
    				.build();
    		animationView.setHierarchy(hierarchy);

    		animationView.setController(controller);
    	}

    	// Recorded after the check so the next bind compares against this sticker.
    	lastImageId = phiz.getResourceId();
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.feedcomment_anim_avatar:
    		// Without a reminder entry for userId the avatar tap does nothing.
    		if (SingletonManager.getInstance().getFileStore().containsReminder(userId)) {
    			GroupChatMessage message = (GroupChatMessage) feedItem;
                GroupUserInfoActivity.startWithInfo(context, groupId, userId, feedItem.getGroupName(),
                        message.getNick(), message.getAvatar(), message.getUserEnterGroupTime());
            }
    		break;

    	default :
    		break;
    	}
    }

}
