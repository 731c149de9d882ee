package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a JyQLoveBigType from a Parcel, for its CREATOR.
 */
final class JyQLoveBigTypeCreator implements Parcelable.Creator<JyQLoveBigType> {
    @Override
    public JyQLoveBigType createFromParcel(Parcel source) {
        return new JyQLoveBigType(source);
    }

    @Override
    public JyQLoveBigType[] newArray(int size) {
        return new JyQLoveBigType[size];
    }
}
