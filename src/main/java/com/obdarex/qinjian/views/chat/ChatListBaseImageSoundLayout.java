/*
 * Binds a chat row that shows a square image, with a bar under it that holds either a voice clip
 * or a place's address. The bar's content is chosen by message type and by whether a playable
 * sound URL exists. The row also answers its own clicks: the bar plays the clip, and the image
 * opens the album for sent photos. A long press on the bubble is handed to
 * ImageSoundLongClickListener.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.sdk.util.FileUtils;

/**
 * Row for a photo (message type 2), a photo with a voice clip (type 2 with a sound) and a place
 * (type 7, the map image with its address). Tapping the photo opens it in the album; tapping the
 * clip plays it.
 */
public class ChatListBaseImageSoundLayout extends ChatListBaseItemLayout implements View.OnClickListener {

    ImageView imageView;
    View soundLayout;
    ImageView soundIcon;
    TextView soundTime;
    View burnView;

    public ChatListBaseImageSoundLayout(Context context) {
        super(context);
    }

    public ChatListBaseImageSoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseImageSoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.chat_imagesound_layout);
        imageView = (ImageView) findViewById(R.id.chat_imagesound_image);
        soundLayout = findViewById(R.id.chat_imagesound_soundlayout);
        soundIcon = (ImageView) findViewById(R.id.chat_imagesound_soundicon);
        soundTime = (TextView) findViewById(R.id.chat_imagesound_soundtime);
        burnView = findViewById(R.id.chat_burnread_timetext);
    }

    @Override
    protected void onBindContent() {
        // The long-click and image-click handlers are set again on every bind, so each one acts on
        // the message currently bound.
        contentView.setOnLongClickListener(new ImageSoundLongClickListener(this));
        imageView.setOnClickListener(this);
        // Sub-type 3 shows the burn-after-reading time view; any other sub-type hides it.
        burnView.setVisibility(message.getSubType() == 3 ? View.VISIBLE : View.GONE);

        DisplayOptions options = new DisplayOptions();
        options.width = AppUtils.getDimensionPx(R.dimen.chat_smallvideo_width);
        // The height is set equal to the width, so the image is requested as a square the size of
        // the small-video dimension.
        options.height = options.width;
        // The local file is preferred when its path is non-empty and points at a file. Otherwise
        // the remote URL is used.
        String local = message.getImageLocalUrl();
        ImageDisplayHelper.displayImage(!TextUtils.isEmpty(local) && FileUtils.isFile(local) ? local
                : message.getImageUrl(), imageView, options);

        if (message.getMsgType() == 7) {
            // A place shows its address under the map.
            soundLayout.setVisibility(View.VISIBLE);
            soundIcon.setVisibility(View.GONE);
            soundTime.setText(message.getMsgContent());
            // With no click handler, tapping the address does nothing, so an address bar never
            // plays a sound.
            soundLayout.setOnClickListener(null);
        } else if (TextUtils.isEmpty(message.getPlayableSoundUrl())) {
            // No playable sound hides the whole bar, so a plain photo shows only the image.
            soundLayout.setVisibility(View.GONE);
        } else {
            soundLayout.setVisibility(View.VISIBLE);
            soundIcon.setVisibility(View.VISIBLE);
            soundIcon.setImageResource(isSelf ? R.drawable.icon_yuyinziji_n_m : R.drawable.icon_yuyinduifang_n_m);
            // Under one second shows as 1".
            soundTime.setText(Math.max(1, message.getSoundLen()) + "\"");
            soundLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The same handler serves the bar and the image, and it tells them apart by the view that
        // was clicked.
        if (v == soundLayout) {
            SoundPlayer.getInstance().play(message.getPlayableSoundUrl(), true);
        } else if (v == imageView && message.getMsgType() == 2 && message.getMsgState() == 0) {
            AlbumActivity.startForImage(getContext(), message.getGroupId(), message.getToType(), message.getToId(),
                    (long) message.getMsgSeqServer());
        }
    }
}
