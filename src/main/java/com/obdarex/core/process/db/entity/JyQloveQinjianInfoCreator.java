/*
 * A Parcelable factory: createFromParcel delegates to JyQloveQinjianInfo's Parcel constructor, and
 * newArray sizes arrays for parcelled array reads.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a JyQloveQinjianInfo from a Parcel, for its CREATOR.
 */
final class JyQloveQinjianInfoCreator implements Parcelable.Creator<JyQloveQinjianInfo> {
    @Override
    public JyQloveQinjianInfo createFromParcel(Parcel source) {
        return new JyQloveQinjianInfo(source);
    }

    @Override
    public JyQloveQinjianInfo[] newArray(int size) {
        // Returns null slots for the caller to fill.
        return new JyQloveQinjianInfo[size];
    }
}
