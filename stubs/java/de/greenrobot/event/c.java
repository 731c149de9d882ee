package de.greenrobot.event;

/**
 * Replacement of the obfuscated de.greenrobot.event.c (an event bus facade the socket code builds
 * with c.b().a()): a small class wrapping a real EventBus 2.4.0. register/unregister hand on to
 * the bus, c(event) posts.
 */
public class c {

    private final EventBus bus;

    private c(EventBus bus) {
        this.bus = bus;
    }

    /** A builder of a new bus, separate from EventBus.getDefault(). */
    public static Builder b() {
        return new Builder();
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    /** Posts the event to the subscribers' onEvent methods. */
    public void c(Object event) {
        bus.post(event);
    }

    public static class Builder {
        private final EventBusBuilder builder = EventBus.builder();

        /** Builds the bus. */
        public c a() {
            return new c(builder.build());
        }
    }
}
