/*
 * Hands out one shared counter that cycles through 1 to 127, with the single instance created
 * lazily under the class lock.
 */
package com.obdarex.socket.factory;

/**
 * 单例模式：一自增数字（1-127）
 *
 */
public class SequenceGenerator {

    private static SequenceGenerator instance;
    private Object lock = new Object();
    private volatile int id = 1;

    private SequenceGenerator() {
    }

    public static SequenceGenerator getInstance() {
        synchronized (SequenceGenerator.class) {
            if (instance == null) {
                instance  = new SequenceGenerator();
            }
        }
        return instance;
    }

    /**
     * Increments before returning, so the first call yields 2 and the call after 127 yields 1; the
     * lock keeps two callers from reading the same step.
     */
    public int nextId() {
        synchronized (lock) {
            id ++;
            if (id > 127) {
                id = 1;
            }
            return id;
        }
    }
}
