/*
 * Response entity with type code 8193 holding a LongSparseArray that maps long keys to ContactInfo
 * values. The array is passed by reference in both directions, not copied.
 */
package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.ContactInfo;

public class AlbumMapRequest extends ResponseEntity {
  private LongSparseArray<ContactInfo> contactMap;

  public AlbumMapRequest() {
    super(8193);
  }

  public LongSparseArray<ContactInfo> getContactMap() {
    return contactMap;
  }

  public void setContactMap(LongSparseArray<ContactInfo> contactMap) {
    this.contactMap = contactMap;
  }
}
