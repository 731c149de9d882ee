package com.obdarex.qinjian.views.chat;

import com.nineoldandroids.animation.Animator;

/**
 * Ends the played-part overlay of a voice bubble when its progress animation stops, whether it
 * ran to the end or was cancelled.
 */
class SoundAnimatorListener implements Animator.AnimatorListener {
    final ChatListBaseSoundLayout layout;

    SoundAnimatorListener(ChatListBaseSoundLayout chatListBaseSoundLayout) {
        this.layout = chatListBaseSoundLayout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        layout.soundBg.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
