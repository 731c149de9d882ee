package com.obdarex.qinjian.fragment;

/**
 * Loads the first page again; its songs replace the list.
 */
class ReloadTask extends LoadOnlineMusicTask {
    ReloadTask(QLoveMusicAddFragment fragment) {
        super(fragment);
    }

    @Override
    int page() {
        return 1;
    }

    @Override
    int what() {
        return MSG_REPLACE;
    }
}
