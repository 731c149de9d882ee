/*
 * A play/pause button drawn over a cover image, inflated from a layout. setPlaying swaps the
 * button icon and either starts or cancels an endless rotation of the cover about its own center.
 * position is only held for callers through its getter and setter.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdarex.qinjian.R;

public class FeedMusicPlayButtomView extends FrameLayout{

    private ImageView playButton;
    private ImageView coverImage;
    private long position;
    private Context context;
    /**
     * Boxed, so it is null until setPlaying runs; setPlaying with null throws when it is unboxed
     * in the branch.
     */
    private Boolean playing;

    private RotateAnimation rotateAnimation;

    public FeedMusicPlayButtomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    public FeedMusicPlayButtomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public FeedMusicPlayButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FeedMusicPlayButtomView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feed_music_play_buttom, this);
        this.coverImage = (ImageView)findViewById(R.id.feed_music_play_buttom_img);
        this.playButton = (ImageView)findViewById(R.id.feed_music_play_buttom_imgbt);

        // Pivot at 0.5 of the view's own width and height, so the cover spins about its center.
        rotateAnimation = new RotateAnimation(0,360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // One full turn takes 5 seconds and repeats until cancelled.
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // fillAfter is false, so the cover returns to its unrotated pose once the animation stops.
        rotateAnimation.setFillAfter(false);

    }

    public ImageView getCoverImage(){
        return this.coverImage;
    }

    public void setPlaying(Boolean playing) {
        this.playing = playing;
        updateAnimation();
        if(this.playing) {
            this.playButton.setImageResource(R.drawable.button_yiyueqiuzanting_n_m);
        }else{
            this.playButton.setImageResource(R.drawable.button_yiyueqiubofang_n_m);
        }
    }

    private void updateAnimation(){
        if(playing){
            startRotation();
        }else{
            stopRotation();
        }
    }

    public Boolean getPlaying() {
        return playing;
    }

    private void stopRotation(){
        rotateAnimation.cancel();
    }

    private void startRotation(){
        // The animation is attached to the cover and then timed from now; stopRotation cancels
        // this same instance.
        coverImage.setAnimation(rotateAnimation);
        rotateAnimation.startNow();

    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
