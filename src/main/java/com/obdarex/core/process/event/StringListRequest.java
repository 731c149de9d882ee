/*
 * Response entity with type code 36869 holding a list of strings, kept and returned by reference.
 */
package com.obdarex.core.process.event;

import java.util.List;

public class StringListRequest extends ResponseEntity {
  private List<String> strings;

  public StringListRequest() {
    super(36869);
  }

  public List<String> getStrings() {
    return strings;
  }

  public void setStrings(List<String> strings) {
    this.strings = strings;
  }
}
