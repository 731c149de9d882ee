/*
 * Response entity with type code 4098 carrying a tag id and a list of Contact entries.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Contact;

import java.util.ArrayList;
import java.util.List;

public class TagRequest extends ResponseEntity {
  private long tagId;
  private List<Contact> tags;

  public TagRequest() {
    super(4098);
  }

  public long getTagId() {
    return tagId;
  }

  public void setTagId(long tagId) {
    this.tagId = tagId;
  }

  public List<Contact> getTags() {
    // Returns a shallow copy on each call, so callers cannot change the stored list through it. An
    // unset list gives null.
    return tags == null ? null : new ArrayList<>(tags);
  }

  public void setTags(List<Contact> tags) {
    this.tags = tags;
  }
}
