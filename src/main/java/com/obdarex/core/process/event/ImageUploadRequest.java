/*
 * Response entity with type code 32771 carrying one GroupConfig, kept by reference and null until
 * set.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.httpentity.GroupConfig;

public class ImageUploadRequest extends ResponseEntity {
  private GroupConfig config;

  public ImageUploadRequest() {
    super(32771);
  }

  public GroupConfig getConfig() {
    return config;
  }

  public void setConfig(GroupConfig config) {
    this.config = config;
  }
}
