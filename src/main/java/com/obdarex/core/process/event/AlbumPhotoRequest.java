/*
 * Response entity with type code 4126 that carries two views of photo data: a list of Contact
 * entries and a LongSparseArray mapping long keys to Group entries. Both are kept by reference and
 * start null.
 */
package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;

import java.util.List;

public class AlbumPhotoRequest extends ResponseEntity {
  private List<Contact> photos;
  private LongSparseArray<Group> photoMap;

  public AlbumPhotoRequest() {
    super(4126);
  }

  public List<Contact> getPhotos() {
    return photos;
  }

  public void setPhotos(List<Contact> photos) {
    this.photos = photos;
  }

  public LongSparseArray<Group> getPhotoMap() {
    return photoMap;
  }

  public void setPhotoMap(LongSparseArray<Group> photoMap) {
    this.photoMap = photoMap;
  }
}
