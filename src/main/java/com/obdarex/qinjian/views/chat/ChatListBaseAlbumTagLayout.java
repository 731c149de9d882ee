/*
 * Fills a chat row with a photo and a line of text inside a bubble, using the own-side or
 * other-side background depending on isSelf. When the message carries an album tag, the tag's
 * content is shown and the bubble gets AlbumTagClickListener. Otherwise the message's own text is
 * shown.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * Row for a tag put on a group album photo (type 9): the photo and the tag's text. Tapping it
 * opens the photo in the album.
 */
public class ChatListBaseAlbumTagLayout extends ChatListBaseItemLayout {

    ImageView imageView;
    EmojiconTextView textView;

    public ChatListBaseAlbumTagLayout(Context context) {
        super(context);
    }

    public ChatListBaseAlbumTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatListBaseAlbumTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // contentView belongs to the base row layout. Assigning it here lets the base class work
        // on this row's bubble.
        contentView = findViewById(R.id.chat_albumtag_layout);
        imageView = (ImageView) findViewById(R.id.chat_albumtag_image);
        textView = (EmojiconTextView) findViewById(R.id.chat_text);
    }

    @Override
    protected void onBindContent() {
        contentView.setBackgroundResource(isSelf ? R.drawable.adaptive_duohangqipaoziji_1_m : R.drawable.adaptive_duohangqipaoduifang_1_m);
        textView.setText(message.getAlbumTag() != null ? message.getAlbumTag().getContent() : message.getMsgContent());
        // The image always comes from the remote URL, with default display options.
        ImageDisplayHelper.displayImage(message.getImageUrl(), imageView, new DisplayOptions());
        // Setting null removes a click handler that an earlier bind of this same view may have
        // left.
        contentView.setOnClickListener(message.getAlbumTag() != null ? new AlbumTagClickListener(this) : null);
    }
}
