/*
 * Response entity with type code 4125 holding a list of IdName entries for albums, stored and
 * returned by reference.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.IdName;

import java.util.List;

public class AlbumListRequest extends ResponseEntity {
  private List<IdName> albums;

  public AlbumListRequest() {
    super(4125);
  }

  public List<IdName> getAlbums() {
    return albums;
  }

  public void setAlbums(List<IdName> albums) {
    this.albums = albums;
  }
}
