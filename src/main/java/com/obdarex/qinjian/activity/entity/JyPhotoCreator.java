/*
 * Rebuilds JyPhoto objects for Android's Parcelable machinery: createFromParcel delegates to the
 * JyPhoto Parcel constructor, and newArray builds a JyPhoto array of the requested size.
 */
package com.obdarex.qinjian.activity.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class JyPhotoCreator implements Parcelable.Creator {
    JyPhotoCreator() {
    }

    public JyPhoto readPhoto(Parcel parcel) {
        return new JyPhoto(parcel);
    }

    public JyPhoto[] newPhotoArray(int size) {
        return new JyPhoto[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readPhoto(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newPhotoArray(size);
    }
}
