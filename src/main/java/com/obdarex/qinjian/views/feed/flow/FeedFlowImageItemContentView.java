/*
 * Shows an album caption for a feed image item and makes the album name inside it clickable,
 * opening that album's photo list. setAlbumData formats the localized caption from the photo count
 * and album name and passes it to JyAtTextView through setEntity. onSpanned then finds the first 《
 * in the resulting text and spans the album name that follows it. The view registers itself as its
 * own span listener in initView.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.GroupAlbumPhotoListActicity;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyAtTextView;

public class FeedFlowImageItemContentView extends JyAtTextView implements JyAtTextView.SpanListener {

    /**
     * Kept for onSpanned; until setAlbumData receives a non-null part, no span is added.
     */
    private GroupAlbumPart albumItem;

    public FeedFlowImageItemContentView(Context context) {
        super(context);
    }

    public FeedFlowImageItemContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedFlowImageItemContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        setListener(this);
    }

    public void setAlbumData(GroupAlbumPart albumItem) {
        // A null part is ignored, leaving the previous album and caption in place.
        if (null != albumItem) {
            this.albumItem = albumItem;
            setEntity(albumItem,
                    String.format(AppUtils.getLocalizedString(R.string.feedflow_album_text), albumItem.getPhotoNums(), albumItem.getAlbumName()));
        }
    }

    /**
     * Opens the album's photo list. The caller passes getGroupId, getAlbumUid and getAlbumId into
     * id, userId and groupId in that order; onClick hands id on as the group and groupId as the album.
     */
    private class AlbumClickableSpan extends ClickableSpan {

        private long albumId;
        private long userId;
        private long groupId;
        private String albumName;

        public AlbumClickableSpan(long id, long userId, long groupId, String name) {
            this.albumId = id;
            this.userId = userId;
            this.groupId = groupId;
            this.albumName = name;
        }

        @Override
        public void onClick(View widget) {
            GroupAlbumPhotoListActicity.launch(context, albumId, groupId, albumName, userId);
        }

        /**
         * The album name is drawn in c2 with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.c2));
        }
    }

    @Override
    public void onSpanned(SpannableString ssb, CharSequence at) {
        if (albumItem == null) {
            return;
        }

        String source = ssb.toString().toString();
        // For a caption ending in "《Trip》", start is the index just past 《 and the span covers the
        // four characters of "Trip". If the text has no 《, indexOf returns -1 and the span starts
        // at 0.
        int idx = source.indexOf("《");
        int start = idx + 1;

        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins it, while text
        // inserted at its end does not.
        ssb.setSpan(new AlbumClickableSpan(albumItem.getGroupId(), albumItem.getAlbumUid(),
                        albumItem.getAlbumId(), albumItem.getAlbumName()),
                start, start + albumItem.getAlbumName().length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
