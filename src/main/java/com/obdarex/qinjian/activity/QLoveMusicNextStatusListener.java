package com.obdarex.qinjian.activity;

/**
 * The play state of a song started by the next button; see QLoveMusicPlayStatusListener.
 */
class QLoveMusicNextStatusListener extends QLoveMusicPlayStatusListener {
    QLoveMusicNextStatusListener(QLoveMusicActivity activity) {
        super(activity);
    }
}
