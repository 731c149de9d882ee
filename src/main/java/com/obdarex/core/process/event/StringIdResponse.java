/*
 * Pairs a long id with a string value, both set by plain setters; the constructor hands
 * ResponseEntity the fixed code 28675. The value stays null until set.
 */
package com.obdarex.core.process.event;

public class StringIdResponse extends ResponseEntity {
    private long id;
    private String value;

    public StringIdResponse() {
        super(28675);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
