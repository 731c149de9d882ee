/*
 * Response entity with type code 4109 carrying two name lists, one of names to add and one of
 * names to remove, plus a long userId2.
 */
package com.obdarex.core.process.event;

import java.util.List;

public class ContactSyncRequest extends ResponseEntity {
  private List<String> addNames, removeNames;
  private long userId2;

  public ContactSyncRequest() {
    super(4109);
  }

  public void setUserId2(long userId2) {
    this.userId2 = userId2;
  }

  public void setAddNames(List<String> addNames) {
    this.addNames = addNames;
  }

  public void setRemoveNames(List<String> removeNames) {
    this.removeNames = removeNames;
  }
}
