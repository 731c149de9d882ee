/*
 * Rebuilds objects from a Parcel by handing the Parcel to the JyChatVideo constructor that takes
 * one. It also makes arrays of the requested size whose slots all start null.
 */
package com.obdarex.core.process.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class JyChatVideoCreator implements Parcelable.Creator<JyChatVideo> {

    public JyChatVideo createFromParcel(Parcel in) {
        return readVideo(in);
    }

    public JyChatVideo[] newArray(int size) {
        return createVideoArray(size);
    }

    public JyChatVideo readVideo(Parcel in) {
        final JyChatVideo result = new JyChatVideo(in);
        return result;
    }

    public JyChatVideo[] createVideoArray(int size) {
        return new JyChatVideo[size];
    }
}
