/*
 * A Parcelable factory: createFromParcel delegates to JyQLoveDeviceInfo's Parcel constructor, and
 * newArray sizes arrays for parcelled array reads.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a JyQLoveDeviceInfo from a Parcel, for its CREATOR.
 */
final class JyQLoveDeviceInfoCreator implements Parcelable.Creator<JyQLoveDeviceInfo> {
    @Override
    public JyQLoveDeviceInfo createFromParcel(Parcel source) {
        return new JyQLoveDeviceInfo(source);
    }

    @Override
    public JyQLoveDeviceInfo[] newArray(int size) {
        // Returns null slots for the caller to fill.
        return new JyQLoveDeviceInfo[size];
    }
}
