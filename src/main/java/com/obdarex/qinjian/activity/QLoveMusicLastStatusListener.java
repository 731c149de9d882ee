package com.obdarex.qinjian.activity;

/**
 * The play state of a song started by the last button; see QLoveMusicPlayStatusListener.
 */
class QLoveMusicLastStatusListener extends QLoveMusicPlayStatusListener {
    QLoveMusicLastStatusListener(QLoveMusicActivity activity) {
        super(activity);
    }
}
