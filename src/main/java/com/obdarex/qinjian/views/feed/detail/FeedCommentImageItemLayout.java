/*
 * Renders one image comment in a feed detail list from the GroupChatMessage held as feedItem:
 * avatar, name and time, then either a still image through ImageDisplayHelper or an animated image
 * through a Fresco drawee, chosen by AppUtils.getGifType on the message content. After each bind
 * only one of the two image views is visible, and the type icon is hidden in both cases. Tapping
 * either image opens PhotoViewActivity on the content; tapping the avatar opens the sender's group
 * profile only when the file store holds a reminder for userId.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.activity.PhotoViewActivity;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.views.RoundedImageView;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;
import com.obdarex.sdk.util.FileUtils;

public class FeedCommentImageItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {

    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private ImageView imageView;
    private ImageView typeIconView;
    private SimpleDraweeView gifView;

    protected long userId;
    protected long groupId;

    private RoundingParams roundingParams;
    private GenericDraweeHierarchyBuilder hierarchyBuilder;
    private Drawable placeholderDrawable;
	/**
	 * Two placeholders for the drawee: transparent when a cached file already exists, the
	 * placeholder colour otherwise.
	 */
	private Drawable transparentDrawable;

    public FeedCommentImageItemLayout(Context context) {
        super(context);
    }

    public FeedCommentImageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentImageItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (RoundedImageView) findViewById(R.id.feedcomment_image_avatar);
        nameView = (TextView) findViewById(R.id.feedcomment_image_name);
        timeView = (TextView) findViewById(R.id.feedcomment_image_time);
        imageView = (ImageView) findViewById(R.id.feedcomment_image_content);

        typeIconView = (ImageView) findViewById(R.id.feedcomment_image_item_type);

        gifView = (SimpleDraweeView) findViewById(R.id.feedcomment_image_gif_item);

        // All three listeners route to onClick, which dispatches on the view id.
        avatarView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        gifView.setOnClickListener(this);

        // Square corners with a g6 overlay colour; the builder carrying these is reused for every
        // drawee bind.
        roundingParams = RoundingParams.fromCornersRadius(0f).setOverlayColor(AppUtils.getResColor(R.color.g6));
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
        hierarchyBuilder.setRoundingParams(roundingParams).setFadeDuration(0);
        transparentDrawable = context.getResources().getDrawable(R.color.transparent);
        placeholderDrawable = context.getResources().getDrawable(R.color.placeholder);
    }

    @Override
    protected void bindData() {
    	GroupChatMessage message = (GroupChatMessage) feedItem;
    	// The uid goes to groupId for the contact lookup, and the group id to userId for the
    	// avatar tap.
    	this.groupId = message.getUid();
        this.userId = message.getGroupId();

        Group group = infoProvider.getAlbum();
        Contact user = userCache.findById(groupId);
        // On a cache miss an empty Contact keeps the helper calls below non-null.
        if (user == null)
            user = new Contact();

        String avatar = MessageTextUtils.nameWithRemarkFallback(message.getAvatar(), user, user.getDetail());
        ImageHelper.displayAvatar(avatar, R.drawable.button_niming_n_s, avatarView);

        String name = MessageTextUtils.displayNameOrFallback(message.getNick(), group, user);
        // An empty name falls back to the localized unknown-user string.
        name = TextUtils.isEmpty(name) ? AppUtils.getLocalizedString(R.string.status_history_user_unknow) : name;
        nameView.setText(name);

        timeView.setText(DateUtils.formatTime(message.getTime()));

        // Type 0 takes the still-image branch; any other value takes the animated branch.
        int imageType = AppUtils.getGifType(message.getContent());

        if (imageType == 0) {
            imageView.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.GONE);
            typeIconView.setVisibility(View.GONE);
            DisplayOptions options = new DisplayOptions();
            // The still image is requested at the fixed icon size, and a non-empty local path is
            // used in place of the content value.
            options.width = AppUtils.getDimensionPx(R.dimen.feedcomment_image_icon_width);
            options.height = AppUtils.getDimensionPx(R.dimen.feedcomment_image_icon_height);
            if (!TextUtils.isEmpty(message.getLocalPath())) {
                ImageDisplayHelper.displayImage(message.getLocalPath(), imageView, options);
            } else {
                ImageDisplayHelper.displayImage(message.getContent(), imageView, options);
            }
        } else {
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            typeIconView.setVisibility(View.GONE);

            DisplayOptions options = new DisplayOptions();
            options.variant = 0;
            String url = UrlHelper.buildSizedUrl(0, message.getContent());
            // a local copy takes precedence over the remote url
            if (!TextUtils.isEmpty(message.getLocalPath()))
            	url = "file://" + message.getLocalPath();

            // The cache lookup uses the content and variant 0 whatever the local path is; if a
            // file exists at that path the placeholder is transparent, otherwise the coloured
            // placeholder fills the view while loading.
            String path = CachePathResolver.resolveCachePath(message.getContent(), options);
            if (!TextUtils.isEmpty(path) && FileUtils.isFile(path)) {
            	gifView.setHierarchy(hierarchyBuilder.setPlaceholderImage(transparentDrawable).build());
            } else {
            	gifView.setHierarchy(hierarchyBuilder.setPlaceholderImage(placeholderDrawable).build());
            }
            gifView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Animations start on load, and passing the old controller lets Fresco reuse it on
            // recycled rows.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
            		.setImageRequest(ImageRequest.fromUri(url))
            		.setAutoPlayAnimations(true)
            		.setOldController(gifView.getController())
            		.build();
            gifView.setController(controller);
        }
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.feedcomment_image_avatar:
    		// Without a reminder entry for userId the avatar tap does nothing.
    		if (SingletonManager.getInstance().getFileStore().containsReminder(userId)) {
    			GroupChatMessage message = (GroupChatMessage) feedItem;
                GroupUserInfoActivity.startWithInfo(context, groupId, userId, feedItem.getGroupName(),
                        message.getNick(), message.getAvatar(), message.getUserEnterGroupTime());
            }
    		break;

    	case R.id.feedcomment_image_content:
    	// Both image views open the viewer on the message content, not on the local path.
    	case R.id.feedcomment_image_gif_item:
    		GroupChatMessage message = (GroupChatMessage) feedItem;
    		PhotoViewActivity.start(context, message.getContent());
    		break;

    	default:
    		break;
    	}
    }

}
