/*
 * A single shared presenter passes answers from the session processor to one page. setListener
 * registers it for ack 36874, removeListener unregisters it, and requestData asks
 * RecommendGroupRequester with argument 0. onAck then merges each answer into one list. A page
 * should call setListener before requestData, because an answer that arrives while no listener is
 * set is dropped.
 */
package com.obdarex.qinjian.presenter;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ActivityList;
import com.obdarex.core.process.db.entity.RecommendItem;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.request.RecommendGroupRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the world's recommend page for the one page that shows it: the activities first (when
 * there are any), then the recommendation blocks. The listener hears only answers that come while
 * it is set.
 */
public class WorldRecommendPresenter implements AckListener {

    public interface RecommendListener {
        void onRecommendResult(boolean result, List<RecommendItem> list);
    }

    /**
     * getInstance creates this lazily under the class lock, so every caller shares one listener
     * slot, and a new setListener replaces the previous page's listener.
     */
    private static WorldRecommendPresenter instance;
    private RecommendListener listener;

    public static synchronized WorldRecommendPresenter getInstance() {
        if (instance == null) {
            instance = new WorldRecommendPresenter();
        }
        return instance;
    }

    public void setListener(RecommendListener listener) {
        this.listener = listener;
        SessionManager.getInstance().getProcessor().registerListener(36874, this);
    }

    public void removeListener() {
        listener = null;
        SessionManager.getInstance().getProcessor().unregisterListener(36874, this);
    }

    public void requestData() {
        RecommendGroupRequester.requestRecommend(0);
    }

    @Override
    public void onAck(ResponseEntity response) {
        // The listener is read into a local, so a removeListener between the null check and the
        // call cannot leave the call on a null reference.
        RecommendListener current = listener;
        if (current == null || !(response instanceof CallEvent)) {
            return;
        }
        CallEvent event = (CallEvent) response;
        List<RecommendItem> items = new ArrayList<RecommendItem>();
        // Slot 0 of the event's data holds the activities. The list starts with that block only
        // when it has entries, so 2 activities and 5 blocks from param give 6 items, and 0
        // activities give 5.
        ActivityList activities = (ActivityList) event.getData(0);
        if (activities != null && !activities.getActivities().isEmpty()) {
            items.add(activities);
        }
        if (event.param != null) {
            items.addAll((List<RecommendItem>) event.param);
        }
        // The success flag passes through as it came, and the list is never null: a failed event
        // with no param gives (false, empty list).
        current.onRecommendResult(event.isSuccess(), items);
    }
}
