/*
 * Draws the playback progress of a sound message on each animator tick. The animated integer is
 * used as a pixel width: a progress strip that wide is decoded, the message bubble is composited
 * over it into a new bitmap, and the result is shown in soundBg. Bubble bitmaps are decoded once
 * and cached on the layout; only the strip and output bitmap are made per frame.
 */
package com.obdarex.qinjian.views.chat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.BitmapUtil;
import com.nineoldandroids.animation.ValueAnimator;

class SoundAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ChatListBaseSoundLayout layout;

    SoundAnimationUpdateListener(ChatListBaseSoundLayout chatListBaseSoundLayout) {
        this.layout = chatListBaseSoundLayout;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int intValue = (Integer) valueAnimator.getAnimatedValue();
        // Values below 1 skip the frame, so a zero-width strip is never decoded.
        if (intValue >= 1) {
            // Both cached bubbles are filled on the first frame though each frame uses one;
            // subtype 0 picks one drawable set, any other subtype the other.
            if (this.layout.bubbleBitmap == null) {
                if (this.layout.message.getSubType() == 0) {
                    this.layout.bubbleBitmap = BitmapUtil.decodeNinePatch(R.drawable.adaptive_danhangqipiaoziji_1_m, this.layout.soundWidth, this.layout.soundHeight, 0);
                } else {
                    this.layout.bubbleBitmap = BitmapUtil.decodeNinePatch(R.drawable.adaptive_yfdanhangziji_n_m, this.layout.soundWidth, this.layout.soundHeight, 0);
                }
            }
            if (this.layout.overlayBitmap == null) {
                if (this.layout.message.getSubType() == 0) {
                    this.layout.overlayBitmap = BitmapUtil.decodeNinePatch(R.drawable.adaptive_danhangqipiaoduifang_1_m, this.layout.soundWidth, this.layout.soundHeight, 0);
                } else {
                    this.layout.overlayBitmap = BitmapUtil.decodeNinePatch(R.drawable.adaptive_yfdanhangduifang_n_m, this.layout.soundWidth, this.layout.soundHeight, 0);
                }
            }
            Bitmap bitmap;
            Bitmap progressBitmap;
            // isSelf picks bubbleBitmap or overlayBitmap; the strip is decoded at width intValue
            // and soundHeight, e.g. value 120 gives a strip 120 px wide.
            if (this.layout.isSelf) {
                bitmap = this.layout.bubbleBitmap;
                if (this.layout.message.getSubType() == 0) {
                    progressBitmap = BitmapUtil.decodeNinePatch(R.drawable.icon_yuyinqipiaojinduwo_n_m, intValue, this.layout.soundHeight, 0);
                } else {
                    progressBitmap = BitmapUtil.decodeNinePatch(R.drawable.icon_yhjfjindutiaowo_n_m, intValue, this.layout.soundHeight, 0);
                }
            } else {
                bitmap = this.layout.overlayBitmap;
                if (this.layout.message.getSubType() == 0) {
                    progressBitmap = BitmapUtil.decodeNinePatch(R.drawable.icon_yuyinjinduta_n_m, intValue, this.layout.soundHeight, 0);
                } else {
                    progressBitmap = BitmapUtil.decodeNinePatch(R.drawable.icon_yhjfjindutiaota_n_m, intValue, this.layout.soundHeight, 0);
                }
            }
            Bitmap createBitmap;
            try {
                // Output height comes from the chat_sound_height dimension, not soundHeight; on
                // out-of-memory the frame is skipped and the previous image stays shown.
                createBitmap = Bitmap.createBitmap(this.layout.soundWidth, AppUtils.getDimensionPx(R.dimen.chat_sound_height), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                return;
            }
            // progress bar first, then the bubble composited over it with DST_ATOP
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // With DST_ATOP the bubble is the source, so the result takes the bubble's alpha:
            // progress pixels show inside the bubble shape and bubble pixels show where no
            // progress was drawn.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            canvas.drawBitmap(progressBitmap, 0.0f, 0.0f, null);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            paint.setXfermode(null);
            if (progressBitmap != null) {
                // The per-frame strip is recycled right after drawing since only createBitmap is
                // kept; the cached bubbles are left alone.
                progressBitmap.recycle();
            }
            this.layout.soundBg.setVisibility(View.VISIBLE);
            this.layout.soundBg.setImageBitmap(createBitmap);
        }
    }
}
