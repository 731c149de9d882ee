/*
 * Carries a name with a long value under event id 4103. The name is a field of this class, written
 * by setName.
 */
package com.obdarex.core.process.event;

public class NamedValueResponse extends ResponseEntity {
    private String name;
    private long value;

    public NamedValueResponse() {
        super(4103);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
