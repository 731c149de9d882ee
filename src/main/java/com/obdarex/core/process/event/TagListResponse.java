/*
 * Carries a list of IdName tags, held by reference and null until setTags; the constructor hands
 * ResponseEntity the fixed code 4128.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.IdName;
import java.util.List;

public class TagListResponse extends ResponseEntity {
    private List<IdName> tags;

    public TagListResponse() {
        super(4128);
    }

    public List<IdName> getTags() {
        return tags;
    }

    public void setTags(List<IdName> tags) {
        this.tags = tags;
    }
}
