/*
 * Binds a GroupChatMessage comment that carries a photo into a row showing avatar, name, time, a
 * thumbnail and the comment text. The thumbnail is the comment's image, or a fixed album icon when
 * there is none. The text view's width is capped by the measured width of a fixed reference
 * string. Taps on the avatar open the poster's group profile only when the file store has a
 * reminder for the comment's owner. Taps on the photo or text open the album, or show a toast when
 * the comment has no image URL.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.BitmapUtil;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.JyCustomTextView;
import com.obdarex.qinjian.views.RoundedImageView;
import com.obdarex.qinjian.views.feed.flow.FeedFlowBaseItemLayout;

/**
 * 评论样式<br/>
 * 	--显示内容: 发表人头像, 发表人名称, 发表时间, 评论内容, 照片 <br/>
 */
public class FeedCommentImageTagItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {
    /**
     * Copied from the bound comment in bindData so that onClick can use them later; both are 0
     * until the first bind.
     */
    protected long userId, itemId;
    /** 发表评论的人的头像 */
    private RoundedImageView avatarView;
    /** 发表评论的人的名称 */
    private TextView nameView;
    /** 发表评论的时间 */
    private TextView timeView;
    /** 评论内容 */
    private JyCustomTextView textView;
    /** 上传照片图标 */
    private ImageView imageView;


    public FeedCommentImageTagItemLayout(Context context) {
        super(context);
    }

    public FeedCommentImageTagItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCommentImageTagItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every one of these ids must exist in the inflated layout, or the setOnClickListener
        // calls below throw NullPointerException.
        avatarView = (RoundedImageView) findViewById(R.id.feedcomment_image_tag_avatar);
        nameView = (TextView) findViewById(R.id.feedcomment_image_tag_name);
        timeView = (TextView) findViewById(R.id.feedcomment_image_tag_time);
        textView = (JyCustomTextView) findViewById(R.id.feedcomment_image_tag_text);
        imageView = (ImageView) findViewById(R.id.feedcomment_image_tag_img);

        avatarView.setOnClickListener(this);
        textView.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        GroupChatMessage comment = (GroupChatMessage) feedItem;
        userId = comment.getUid();
        itemId = comment.getOwnerId();

        Group group = infoProvider.getAlbum();
        // A missing cache entry is replaced by an empty Contact, so the name and avatar helpers
        // always receive a non-null user.
        Contact user = userCache.findById(userId);
        if (user == null) {
            user = new Contact();
        }

        ImageHelper.displayAvatar(MessageTextUtils.nameWithRemarkFallback(comment.getAvatar(), user, user.getDetail()),
                R.drawable.button_niming_n_s, avatarView);
        String name = MessageTextUtils.displayNameOrFallback(comment.getNick(), group, user);
        if (TextUtils.isEmpty(name)) {
            name = AppUtils.getLocalizedString(R.string.status_history_user_unknow);
        }
        nameView.setText(name);
        timeView.setText(DateUtils.formatTime(comment.getTime()));

        // The radius and animation flags apply to both branches below; only the real photo gets
        // explicit size, memory caching and a variant.
        DisplayOptions options = new DisplayOptions();
        options.radius  = 100;
        options.animated = true;
        if (!TextUtils.isEmpty(comment.getImgUrl())) {
            // The size string is parsed into a point and fitted within a bound of 100. The larger
            // of the fitted width and height then picks the cached variant bucket.
            Point p = BitmapUtil.parseSizeString(comment.getImgSize());
            p = BitmapUtil.fitSizeWithBounds(p.x, p.y, 100);
            options.width  = p.x;
            options.height = p.y;
            options.cacheInMemory = true;
            options.variant = BitmapUtil.snapToBucket(Math.max(options.width, options.height));
            ImageDisplayHelper.displayImage(comment.getImgUrl(), imageView, options);
        }else{
            // With no image URL, the bundled album icon is loaded through a drawable URI and left
            // at its default size.
            ImageDisplayHelper.displayImage(UrlHelper.drawableUri(R.drawable.icon_xiangce_n_xl), imageView, options);
        }

        // 根据公司名称长度自适应
        String cityName = "示例城市样本网络服务集团";
        float cityNameLength = AppUtils.measureTextWidth(cityName, R.dimen.t3);
        // The cap is the reference width plus half the t3 text size. For example, a reference of
        // 200px with t3 of 30px gives 215px: a comment measuring 250px gets a fixed width of 215px
        // and wraps, while one measuring 150px uses WRAP_CONTENT.
        float maxLength = cityNameLength + AppUtils.getDimensionPx(R.dimen.t3) / 2;
        float commentLength = AppUtils.measureTextWidth(comment.getContent(), R.dimen.t3);
        // The cast requires the text view's parent to give it MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        if (commentLength > maxLength) {
            lp.width = (int) maxLength;
        }else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        textView.setLayoutParams(lp);
        textView.setText(comment.getContent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.feedcomment_image_tag_avatar:
            // Without a reminder for this owner, avatar taps do nothing.
            if(SingletonManager.getInstance().getFileStore().containsReminder(itemId)) {
                GroupChatMessage comment = (GroupChatMessage) feedItem;
                GroupUserInfoActivity.startWithInfo(context, userId, itemId, feedItem.getUrl(),
                        comment.getNick(), comment.getAvatar(), comment.getUserEnterGroupTime());
            }
            break;
        case R.id.feedcomment_image_tag_img:
        // Photo and text taps share one path; a comment without an image URL only shows a toast.
        case R.id.feedcomment_image_tag_text:
            GroupChatMessage comment = (GroupChatMessage) feedItem;
            if(TextUtils.isEmpty(comment.getImgUrl()))
            {
                ToastUtils.show(R.string.feedcomment_tag_delete_toast);
                return;
            }

            // The photo list goes through a static field, so it must be set before the album
            // activity starts and reads from position 0.
            SingletonManager.photos = GroupChatMessage.toPhotoList(comment);
            AlbumActivity.startAtPosition(context, comment.getOwnerId(), 0, 2);
            break;
        }
    }

}
