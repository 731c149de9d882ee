package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a JyQLoveContact from a Parcel, for its CREATOR.
 */
final class JyQLoveContactCreator implements Parcelable.Creator<JyQLoveContact> {
    @Override
    public JyQLoveContact createFromParcel(Parcel source) {
        return new JyQLoveContact(source);
    }

    @Override
    public JyQLoveContact[] newArray(int size) {
        return new JyQLoveContact[size];
    }
}
