package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a JyQLoveBigEvent from a Parcel, for its CREATOR.
 */
final class JyQLoveBigEventCreator implements Parcelable.Creator<JyQLoveBigEvent> {
    @Override
    public JyQLoveBigEvent createFromParcel(Parcel source) {
        return new JyQLoveBigEvent(source);
    }

    @Override
    public JyQLoveBigEvent[] newArray(int size) {
        return new JyQLoveBigEvent[size];
    }
}
