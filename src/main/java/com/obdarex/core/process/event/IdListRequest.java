/*
 * Response entity with type code 4119 carrying a list of long ids.
 */
package com.obdarex.core.process.event;

import java.util.List;

public class IdListRequest extends ResponseEntity {
  private List<Long> ids;

  public IdListRequest() {
    super(4119);
  }

  public void setIds(List<Long> ids) {
    this.ids = ids;
  }
}
