/*
 * Has no fields beyond the base event and is sent under event id 61457.
 */
package com.obdarex.core.process.event;

public class EmptyResponse extends ResponseEntity {
    public EmptyResponse() {
        super(61457);
    }
}
