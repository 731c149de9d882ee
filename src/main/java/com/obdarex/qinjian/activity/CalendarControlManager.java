package com.obdarex.qinjian.activity;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveBigEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A device's big events: saving (a new one when there is none yet) and deleting. */
class CalendarControlManager {
    private static final Map<Long, CalendarControlManager> instances = new HashMap<>();
    private final long deviceUid;

    static synchronized CalendarControlManager getInstance(long deviceUid) {
        CalendarControlManager manager = instances.get(deviceUid);
        if (manager == null) {
            manager = new CalendarControlManager(deviceUid);
            instances.put(deviceUid, manager);
        }
        return manager;
    }

    private CalendarControlManager(long deviceUid) {
        this.deviceUid = deviceUid;
    }

    /** A text event (content type 1) of the given type at the given time. */
    void saveEvent(JyQLoveBigEvent event, String title, long time, int typeId) {
        if (event == null) {
            ContactController.addBigEvent(deviceUid, title, time, typeId, 1);
        } else {
            ContactController.updateBigEvent(event.getId(), deviceUid, title, typeId, 1, time);
        }
    }

    void deleteEvent(JyQLoveBigEvent event) {
        ContactController.deleteCalendarEvents(deviceUid, Collections.singletonList(String.valueOf(event.getId())));
    }
}
