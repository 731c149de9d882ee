/*
 * Repeats an emoji adapter's delete action: each run reschedules itself 100 ms later before
 * calling onRepeat, so repeating continues until the callback is removed.
 */
package com.obdarex.qinjian.adapter;

class RepeatRunnable implements Runnable {

    final EmojiAdapter owner;

    RepeatRunnable(EmojiAdapter emoji) {

        this.owner = emoji;

    }

    @Override
    public void run() {
        try {
            this.owner.handler.postDelayed(this, 100);
            if (this.owner.repeatListener != null) {
                this.owner.repeatListener.onRepeat();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
