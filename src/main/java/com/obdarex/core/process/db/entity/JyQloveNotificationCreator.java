/*
 * A Parcelable factory: createFromParcel delegates to JyQloveNotification's Parcel constructor,
 * and newArray sizes arrays for parcelled array reads.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a JyQloveNotification from a Parcel, for its CREATOR.
 */
final class JyQloveNotificationCreator implements Parcelable.Creator<JyQloveNotification> {
    @Override
    public JyQloveNotification createFromParcel(Parcel source) {
        return new JyQloveNotification(source);
    }

    @Override
    public JyQloveNotification[] newArray(int size) {
        // Returns null slots for the caller to fill.
        return new JyQloveNotification[size];
    }
}
