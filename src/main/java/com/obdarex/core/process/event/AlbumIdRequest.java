/*
 * Response entity with type code 36867 that carries a single album id, 0 until set.
 */
package com.obdarex.core.process.event;

public class AlbumIdRequest extends ResponseEntity {
  private long albumId;

  public AlbumIdRequest() {
    super(36867);
  }

  public long getAlbumId() {
    return albumId;
  }

  public void setAlbumId(long albumId) {
    this.albumId = albumId;
  }
}
