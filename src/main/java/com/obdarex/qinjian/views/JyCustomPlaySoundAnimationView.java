/*
 * An image view that animates a voice-playback icon. A side read from a styled attribute selects
 * one of two four-frame sets, and frame 0 of that set becomes the background. While playing,
 * frames 1 to 3 cycle as the image every 300 ms through message 500 on an AnimationHandler, which
 * reschedules itself. Message 501 ends the display by setting a transparent image, so the
 * background frame shows again.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.ResourceIds;

/**
 * 自定义音频播放动画
 */
public class JyCustomPlaySoundAnimationView extends ImageView {
    private Side side = Side.left;

    public enum Side {
        left, right
    }

    /**
     * Index 0 of each set is the idle image used as the background; the handler only ever shows
     * indices 1 to 3.
     */
    int[] otherFrames = {R.drawable.icon_yuyinduifang_n_m, R.drawable.icon_yuyinduifang1_n_m,
            R.drawable.icon_yuyinduifang2_n_m, R.drawable.icon_yuyinduifang3_n_m};
    int[] selfFrames = {R.drawable.icon_yuyinziji_n_m, R.drawable.icon_yuyinziji1_n_m, R.drawable.icon_yuyinziji2_n_m,
            R.drawable.icon_yuyinziji3_n_m};
    int[] frames;

    private Handler animHandler;
    /**
     * Assigned only in the constructors that take attributes.
     */
    private Context context;

    public JyCustomPlaySoundAnimationView(Context context) {
        super(context);
        this.initAnimation();
    }

    public JyCustomPlaySoundAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readSideAttr(attrs);
        this.initAnimation();
    }

    public JyCustomPlaySoundAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readSideAttr(attrs);
        this.initAnimation();
    }

    /**
     * Reads the first entry of ResourceIds.AttrIds.styleableH. The value right selects the right
     * side, any other non-empty value selects left, and an empty or missing value keeps the
     * default. It must run before initAnimation, which picks frames from side.
     */
    private void readSideAttr(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.AttrIds.styleableH);
        String side = array.getString(0);
        if (!TextUtils.isEmpty(side)) {
            if ("right".equals(side)) {
                this.side = Side.right;
            } else {
                this.side = Side.left;
            }
        }
        array.recycle();
    }

    /**
     * The one-argument constructor skips the attribute read, so those views always use the
     * left-side frames.
     */
    private void initAnimation() {
        animHandler = new AnimationHandler();

        if (side == Side.left) {
            frames = otherFrames;
        } else {
            frames = selfFrames;
        }

        this.setBackgroundResource(frames[0]);
    }

    private Boolean playing = false;

    /**
     * Starting sends one 500 message to begin the loop. Stopping first removes any pending 500 so
     * no frame is drawn after the clear, then sends 501.
     */
    public void setPlaying(Boolean playing) {
        if (playing) {
            animHandler.sendEmptyMessage(500);
        } else {
            animHandler.removeMessages(500);
            animHandler.sendEmptyMessage(501);
        }
        this.playing = playing;
    }

    private class AnimationHandler extends Handler {
        /**
         * Never reset, so a restarted animation continues from where the last one stopped.
         */
        int frameIndex = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    // frameIndex % 3 + 1 maps 0, 1, 2, 3 to 1, 2, 3, 1, so frame 0 is skipped.
                    // Pending 500 messages are removed before rescheduling, which keeps a single
                    // loop even when setPlaying(true) is called while already playing.
                    setImageResource(frames[(frameIndex % 3 + 1)]);
                    animHandler.removeMessages(500);
                    animHandler.sendEmptyMessageDelayed(500, 300);
                    frameIndex++;
                    break;
                case 501:
                    setImageResource(R.color.transparent);
                    break;
            }
        }
    }

}
