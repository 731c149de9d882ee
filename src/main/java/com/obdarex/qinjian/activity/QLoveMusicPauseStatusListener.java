package com.obdarex.qinjian.activity;

/**
 * The play state of a song started by the pause button; see QLoveMusicPlayStatusListener.
 */
class QLoveMusicPauseStatusListener extends QLoveMusicPlayStatusListener {
    QLoveMusicPauseStatusListener(QLoveMusicActivity activity) {
        super(activity);
    }
}
