/*
 * Parcelable.Creator that rebuilds each JyAlbumTag by passing the Parcel to the JyAlbumTag(Parcel)
 * constructor, and allocates JyAlbumTag arrays of the requested size, with every element null.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumTagCreator implements Parcelable.Creator<JyAlbumTag> {
    @Override
    public JyAlbumTag createFromParcel(Parcel source) {
        return createTag(source);
    }

    @Override
    public JyAlbumTag[] newArray(int size) {
        return createTagArray(size);
    }

    public JyAlbumTag[] createTagArray(int size) {
        return new JyAlbumTag[size];
    }

    public JyAlbumTag createTag(Parcel source) {
        return new JyAlbumTag(source);
    }
}
