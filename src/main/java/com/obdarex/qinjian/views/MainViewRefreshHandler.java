package com.obdarex.qinjian.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Redraws the calendar item on the main thread once its event is set. */
class MainViewRefreshHandler extends Handler {
    private final CalendarItemMainView view;

    MainViewRefreshHandler(CalendarItemMainView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.refreshContent();
    }
}
