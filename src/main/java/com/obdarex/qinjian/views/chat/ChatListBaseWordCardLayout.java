/*
 * Shows a link card chat message. On bind it reads the card from the message, then sets the bubble
 * style, an optional picture, a title and a brief. It keeps the URL of the card's first content
 * entry. A tap on the card container then opens that URL in the in-app browser, with relative
 * paths resolved against the server base URL. unbind clears a loaded picture when the image view
 * supports it.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.process.db.entity.CardMessage;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.BrowserActivity;
import com.obdarex.qinjian.imageloader.util.BubbleDisplayOptions;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.imageloader.util.ImageLoaderImageView;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyCustomTextView;

public class ChatListBaseWordCardLayout extends ChatListBaseItemLayout implements
        View.OnClickListener, DisplayOptions.LoadingCallback {
    private ImageView imageView;
    private JyCustomTextView titleView;
    private JyCustomTextView briefView;
    /**
     * This is the target for a tap on the card. It is null, and a tap does nothing, when the card
     * is missing or has no contents.
     */
    private String linkUrl;

    public ChatListBaseWordCardLayout(Context context) {
        super(context);
    }

    public ChatListBaseWordCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseWordCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.chat_wordcard_img);
        contentView = findViewById(R.id.chat_wordcard_mainlayout);
        titleView = (JyCustomTextView) findViewById(R.id.chat_wordcard_title);
        briefView = (JyCustomTextView) findViewById(R.id.chat_wordcard_brief);
        contentView.setOnClickListener(this);
    }

    @Override
    protected void onBindContent() {
        // The reset comes first so that a card without contents can't open the link from an
        // earlier bind.
        linkUrl = null;
        CardMessage cardMessage = message.getFileContent();
        // With no card the views are left untouched.
        if (cardMessage != null) {
            setCardStyle();
            if (!TextUtils.isEmpty(cardMessage.getUrl())) {
                // An empty picture URL hides the image view, so the title and brief take its
                // place.
                imageView.setVisibility(VISIBLE);
                BubbleDisplayOptions bubbleOptions =
                        new BubbleDisplayOptions();
                bubbleOptions.animated = true;
                bubbleOptions.type = message.getMsgType();
                bubbleOptions.version = message.getUpdateTime();
                bubbleOptions.itemId = message.getMsgSeqLocal();
                ImageDisplayHelper.displayImage(cardMessage.getUrl(), imageView, bubbleOptions);
            } else {
                imageView.setVisibility(GONE);
            }

            titleView.setText(cardMessage.getTitle());
            briefView.setText(cardMessage.getBrief());
            if (cardMessage.getContents() != null && cardMessage.getContents().size() > 0) {
                // Only the first entry's URL is used, and any later entries are ignored.
                linkUrl = cardMessage.getContents().get(0).getUrl();
            }
        }
    }

    public void setCardStyle() {
        if (isSelf) {
            if (isRepeat) {
                contentView.setBackgroundResource(R.drawable.adaptive_duohangqipaoziji_2_m);
            } else {
                contentView.setBackgroundResource(R.drawable.adaptive_duohangqipaoziji_1_m);
            }
        } else {
            if (isRepeat) {
                contentView.setBackgroundResource(R.drawable.adaptive_duohangqipaoduifang_2_m);
            } else {
                contentView.setBackgroundResource(R.drawable.adaptive_duohangqipaoduifang_1_m);
            }
        }
        // The values are dp converted to pixels: 18 on the left, 15 on the right, and 10 at the
        // top and bottom.
        contentView.setPadding(AppUtils.dpToPx(18.0F), AppUtils.dpToPx(10.0F), AppUtils.dpToPx(15.0F), AppUtils.dpToPx(10.0F));

    }

    /**
     * The loading callbacks have nothing to do; the card does all its styling in setCardStyle.
     */
    @Override
    public void onLoadFail() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void unbind() {
        super.unbind();
        // The clearImage call only runs for the image-loader view type. A plain ImageView keeps
        // its drawable.
        if (imageView != null && imageView instanceof ImageLoaderImageView) {
            ((ImageLoaderImageView) imageView).clearImage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_wordcard_mainlayout:
                if (!TextUtils.isEmpty(linkUrl)) {
                    // Relative links are resolved against the server base URL
                    if (linkUrl.startsWith("/")) {
                        // A path such as "/a/b" becomes the base URL followed by "/a/b". An
                        // absolute link is passed unchanged.
                        BrowserActivity.start(context, ServerConfigManager.getInstance().getBaseUrl() + linkUrl, 0, true);
                    } else {
                        BrowserActivity.start(context, linkUrl, 0, true);
                    }
                }
                break;
        }
    }
}
