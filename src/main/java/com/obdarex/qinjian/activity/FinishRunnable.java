package com.obdarex.qinjian.activity;

/** The device was added: the adding screen closes. */
class FinishRunnable implements Runnable {
    private final AddNewQloveDeviceActivity activity;

    FinishRunnable(AddNewQloveDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
