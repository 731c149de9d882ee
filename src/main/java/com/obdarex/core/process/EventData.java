/*
 * Plain holder pairing a text value with a user id.
 */
package com.obdarex.core.process;

class EventData {
    public String text;
    public long userId;
}
