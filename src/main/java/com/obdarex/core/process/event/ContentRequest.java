/*
 * Response entity with type code 8199 carrying one content string.
 */
package com.obdarex.core.process.event;

public class ContentRequest extends ResponseEntity {
  private String content;

  public ContentRequest() {
    super(8199);
  }

  public void setContent(String content) {
    this.content = content;
  }
}
