/*
 * Calls shakeCenterPoint on the location fragment when run; the task holds no state of its own.
 */
package com.obdarex.qinjian.fragment;

class LocationRefreshTask implements Runnable {

    final ChatModeLocationFragment fragment;

    LocationRefreshTask(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.shakeCenterPoint();
    }
}
