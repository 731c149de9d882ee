/*
 * Carries the outcome of an album action as a response entity whose type code the caller passes
 * in. It holds an album id and a target id, both 0 until set, plus a Contact and its ContactInfo.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContactInfo;

public class AlbumActionRequest extends ResponseEntity {
  private long albumId, targetId;
  private ContactInfo contactInfo;
  private Contact contact;

  public AlbumActionRequest(int rt) {
    super(rt);
  }

  public void setAlbumId(long albumId) {
    this.albumId = albumId;
  }

  public long getTargetId() {
    return targetId;
  }

  public void setTargetId(long targetId) {
    this.targetId = targetId;
  }

  public void setContact(Contact contact) {
    this.contact = contact;
  }

  public void setContactInfo(ContactInfo contactInfo) {
    this.contactInfo = contactInfo;
  }
}
