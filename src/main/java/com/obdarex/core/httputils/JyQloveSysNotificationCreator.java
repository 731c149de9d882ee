/*
 * Hands each parcel to JyQloveSysNotification's Parcel constructor, which does all the reading,
 * and makes arrays of the asked size for Parcelable arrays.
 */
package com.obdarex.core.httputils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a JyQloveSysNotification from a Parcel, for its CREATOR.
 */
final class JyQloveSysNotificationCreator implements Parcelable.Creator<JyQloveSysNotification> {
    @Override
    public JyQloveSysNotification createFromParcel(Parcel source) {
        return new JyQloveSysNotification(source);
    }

    @Override
    public JyQloveSysNotification[] newArray(int size) {
        return new JyQloveSysNotification[size];
    }
}
