/*
 * Parcelable.Creator that rebuilds JyGroupAlbumPhoto objects from a Parcel through the class's
 * Parcel constructor, and allocates typed arrays of them.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupAlbumPhotoCreator implements Parcelable.Creator<JyGroupAlbumPhoto> {

    public JyGroupAlbumPhoto createFromParcel(Parcel p) {
        return createPhoto(p);
    }

    public JyGroupAlbumPhoto[] newArray(int size) {
        return createPhotoArray(size);
    }

    /**
     * Returns an array of the requested length whose slots all start as null.
     */
    public JyGroupAlbumPhoto[] createPhotoArray(int size) {
        return new JyGroupAlbumPhoto[size];
    }

    public JyGroupAlbumPhoto createPhoto(Parcel p) {
        return new JyGroupAlbumPhoto(p);
    }

}
