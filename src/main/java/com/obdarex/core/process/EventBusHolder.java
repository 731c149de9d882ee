/*
 * Shares one EventBus instance, built once when the class loads.
 */
package com.obdarex.core.process;

import de.greenrobot.event.EventBus;

public class EventBusHolder {
    private static EventBus bus = EventBus.builder().build();

    public static EventBus getBus() {
        return bus;
    }
}
