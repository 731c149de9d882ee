/*
 * Carries one id as a boxed Long under event id 4127, so it is null until set rather than 0.
 */
package com.obdarex.core.process.event;

public class IdOnlyResponse extends ResponseEntity {
    private Long id;

    public IdOnlyResponse() {
        super(4127);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
