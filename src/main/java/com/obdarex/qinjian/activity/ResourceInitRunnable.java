/*
 * Running it only calls ResourceManager.getInstance() and discards the result, touching that
 * singleton on whichever thread runs this runnable.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.resource.ResourceManager;

class ResourceInitRunnable implements Runnable {
    private final QinJianBaseActivity activity;

    ResourceInitRunnable(QinJianBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ResourceManager.getInstance();
    }
}
